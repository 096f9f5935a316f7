/*
 * Delivers the result of RegisterRequest's verification-code request to that request's listener.
 * On success the server's response string passes through unchanged. On failure a JSON error with
 * errNO -1 and action idCode is built instead, so the listener gets one string from either path.
 */
package cn.seltarix.bcmarry.request;

import okhttp3.Call;

import cn.seltarix.bcmarry.net.callback.FailureCallback;
import cn.seltarix.bcmarry.util.LogUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class IdCodeCallback implements FailureCallback {
    final RegisterRequest  request;

    IdCodeCallback(RegisterRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    	LogUtils.logDebug("发送验证码请求失败");
    	JSONObject data = new JSONObject();
		try {
			data.put("errNO", -1);
			data.put("errMsg", "请求失败");
			data.put("action", "idCode");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		request.listener.onResult(data.toString());
    }

    @Override
    public void onSuccess(String response) {
    	LogUtils.logDebug("发送验证码请求成功");
    	request.listener.onResult(response);
    }
}
