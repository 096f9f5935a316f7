/*
 * Relays the result of the password reset to PasswordRecovery's callback. On success it passes the
 * server body unchanged. On failure it sends a JSON object with errNO -1, an error message, action
 * "findPassWord" and the phone number, which is echoed from the constructor.
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

class ResetPasswordCallback implements FailureCallback {
    final PasswordRecovery owner;
    final String phone;

    ResetPasswordCallback(PasswordRecovery owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errNO", -1);
            jsonObject.put("errMsg", "请求失败");
            jsonObject.put("action", "findPassWord");
            jsonObject.put("phone", phone);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This is called even if a put threw, so the receiver always hears back.
        owner.callback.onResult(jsonObject.toString());
    }

    @Override
    public void onSuccess(String result) {
        owner.callback.onResult(result);
    }
}
