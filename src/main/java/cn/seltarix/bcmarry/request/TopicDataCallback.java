/*
 * Reports a TopicDataRequest result to its listener. minId, orderBy and userId are captured when
 * the request is sent. A failed call then yields a JSON error with errNO -1, action getTopicData
 * and those three values; for example, minId 0, orderBy 1 and userId 7 appear as "minID":0,
 * "orderBy":1 and "userID":7.
 */
package cn.seltarix.bcmarry.request;

import okhttp3.Call;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class TopicDataCallback implements FailureCallback {
    final TopicDataRequest  request;

    final int minId;
    final int orderBy;
    final int userId;
    
    TopicDataCallback(TopicDataRequest request,int minId,int orderBy,int userId) {
        this.request = request;
        this.minId=minId;
        this.orderBy=orderBy;
        this.userId=userId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    	JSONObject data = new JSONObject();
		try {
			data.put("errNO", -1);
			data.put("errMsg", "请求失败");
			data.put("action", "getTopicData");
			data.put("minID", minId);
			data.put("orderBy", orderBy);
			data.put("userID",userId);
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
