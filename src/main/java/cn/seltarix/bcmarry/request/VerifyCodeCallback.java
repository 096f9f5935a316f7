/*
 * Relays the result of the code-verification request to PasswordRecovery's callback and logs a
 * debug line on each outcome. On success it forwards the server body unchanged. On failure it
 * sends a JSON object with errNO -1, an error message and action "idCode".
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.net.callback.FailureCallback;
import cn.seltarix.bcmarry.util.LogUtils;

class VerifyCodeCallback implements FailureCallback {
    final PasswordRecovery owner;

    VerifyCodeCallback(PasswordRecovery owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // The log line is written before the JSON is built and the receiver is called.
        LogUtils.logDebug("发送验证码请求失败");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errNO", -1);
            jsonObject.put("errMsg", "请求失败");
            jsonObject.put("action", "idCode");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        owner.callback.onResult(jsonObject.toString());
    }

    @Override
    public void onSuccess(String result) {
        // Logging happens first, then the server body goes to the receiver as it is.
        LogUtils.logDebug("发送验证码请求成功");
        owner.callback.onResult(result);
    }
}
