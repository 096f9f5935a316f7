/*
 * Delivers the result of RegisterRequest's user-name check to its listener. On failure the JSON
 * error carries errNO -1 and action userNameIsExit, and also sets the userNameIsExit field to 0.
 * That field therefore has a value even when the call never reached the server.
 */
package cn.seltarix.bcmarry.request;

import okhttp3.Call;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class UserNameCheckCallback implements FailureCallback {
    final RegisterRequest  request;

    UserNameCheckCallback(RegisterRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    	JSONObject data = new JSONObject();
		try {
			data.put("errNO", -1);
			data.put("errMsg", "请求失败");
			data.put("action", "userNameIsExit");
			data.put("userNameIsExit", 0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		request.listener.onResult(data.toString());
    }

    @Override
    public void onSuccess(String response) {
    	request.listener.onResult(response);
    }
}
