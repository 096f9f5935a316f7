/*
 * Relays a getCircleNews outcome to the CircleNewsApi listener. On network failure it builds an
 * error JSON that echoes the request's type and paging id, so the listener can tell which load
 * failed.
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

class CircleNewsCallback implements FailureCallback {

    final CircleNewsApi owner;
    /**
     * Captured when the request is made; each request gets its own callback, so overlapping
     * requests keep their own values.
     */
    final int type;
    final int minCommentID;

    CircleNewsCallback(CircleNewsApi owner, int type, int minCommentID) {
        this.owner = owner;
        this.type = type;
        this.minCommentID = minCommentID;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errNO", -1);
            jsonObject.put("errMsg", "请求失败");
            jsonObject.put("action", "getCircleNews");
            // For a request with type 1 and minNewsID 40, the failure JSON holds errNO -1, action
            // getCircleNews, type 1 and minCommentID 40.
            jsonObject.put("type", type);
            jsonObject.put("minCommentID", minCommentID);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        owner.listener.onResult(jsonObject.toString());
    }

    @Override
    public void onSuccess(String result) {
        owner.listener.onResult(result);
    }
}
