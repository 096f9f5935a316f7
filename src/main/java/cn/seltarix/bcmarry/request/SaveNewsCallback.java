/*
 * Reports a SaveNewsRequest result to its listener. The failure reply is built in this class
 * rather than in the request, so the type and minCommentId given at send time are kept here. That
 * reply carries errNO -1, action getSaveNews and those two values; for example, type 2 and
 * minCommentId 0 give "type":2 and "minCommentID":0.
 */
package cn.seltarix.bcmarry.request;

import okhttp3.Call;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class SaveNewsCallback implements FailureCallback {
    final SaveNewsRequest  request;

    final int type;
    final int minCommentId;
    
    SaveNewsCallback(SaveNewsRequest request,int type,int minCommentId) {
        this.request = request;
        this.type=type;
        this.minCommentId=minCommentId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    	JSONObject data = new JSONObject();
		try {
			data.put("errNO", -1);
			data.put("errMsg", "请求失败");
			data.put("action", "getSaveNews");
			data.put("type", type);
			data.put("minCommentID", minCommentId);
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
