/*
 * Passes the reply of a visibility change to VisibleRequester's listener. On a network failure it
 * passes instead a JSON string with errNO -1, a fixed message and the action changeVisible.
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

class VisibleCallback implements FailureCallback {

	final VisibleRequester owner;
	
	VisibleCallback(VisibleRequester requester){
		owner = requester;
	}
	
	@Override
	public void onFailure(okhttp3.Call call, IOException e) {
		JSONObject res = new JSONObject();
		try {
			res.put("errNO", -1);
			res.put("errMsg", "请求失败");
			res.put("action", "changeVisible");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		owner.listener.onResult(res.toString());
	}

	@Override
	public void onSuccess(String response) {
		owner.listener.onResult(response);
	}

}
