/*
 * Passes the result of the sendTopic POST to SendTopicRequest's callback as JSON text: the server
 * body on success, or an object with errNO -1 and action sendTopic built on an IOException. Each
 * branch of sendTopic creates a fresh instance of this class.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class SendTopicCallback implements FailureCallback {
    final SendTopicRequest owner;

    SendTopicCallback(SendTopicRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        JSONObject json = new JSONObject();
        try {
            json.put("errNO", -1);
            json.put("errMsg", "请求失败");
            json.put("action", "sendTopic");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        this.owner.callback.onResult(json.toString());
    }

    @Override
    public void onSuccess(String json) {
        this.owner.callback.onResult(json);
    }
}
