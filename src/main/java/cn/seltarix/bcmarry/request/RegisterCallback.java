/*
 * Turns the outcome of the registration POST into a JSON string for the owning RegisterRequest's
 * listener. A network failure becomes a locally built error object, and a success passes the
 * server's body through unchanged. Both paths write a debug log line first.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.callback.FailureCallback;
import cn.seltarix.bcmarry.util.LogUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterCallback implements FailureCallback {
    final RegisterRequest owner;

    RegisterCallback(RegisterRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        LogUtils.logDebug("发送注册请求失败");
        // Built in the same shape as a server error so the listener parses a single format; action
        // is fixed to regist.
        JSONObject json = new JSONObject();
        try {
            json.put("errNO", -1);
            json.put("errMsg", "请求失败");
            json.put("action", "regist");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        this.owner.listener.onResult(json.toString());
    }

    @Override
    public void onSuccess(String json) {
        LogUtils.logDebug("发送注册请求成功");
        this.owner.listener.onResult(json);
    }
}
