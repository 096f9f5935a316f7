/*
 * Forwards the payment request's server response to PayRequest's listener unchanged. On a failed
 * call it substitutes a JSON error with errNO -1 and action pay, so the listener gets one string
 * either way.
 */
package cn.seltarix.bcmarry.request;

import okhttp3.Call;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class PayCallback implements FailureCallback {
    final PayRequest  request;

    PayCallback(PayRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    	JSONObject data = new JSONObject();
		try {
			data.put("errNO", -1);
			data.put("errMsg", "请求失败");
			data.put("action", "pay");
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
