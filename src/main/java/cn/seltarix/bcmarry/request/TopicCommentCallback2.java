/*
 * Reports the outcome of the topicComment POST to TopicCommentRequest2's callback as a JSON
 * string. On success the server body is forwarded. On an IOException it builds errNO -1 with
 * action topicComment plus the tag and type captured from the request, so the caller can tell
 * which comment failed.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class TopicCommentCallback2 implements FailureCallback {
    final TopicCommentRequest2 owner;
    final String tag;
    final int type;

    TopicCommentCallback2(TopicCommentRequest2 owner, String tag, int type) {
        this.owner = owner;
        this.tag = tag;
        this.type = type;
    }

    @Override
    public void onFailure(okhttp3.Call result, IOException e) {
        JSONObject json = new JSONObject();
        try {
            json.put("errNO", -1).put("errMsg", "请求失败").put("tag", tag).put("type", type).put("action", "topicComment");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        owner.callback.onResult(json.toString());
    }

    @Override
    public void onSuccess(String result) {
        owner.callback.onResult(result);
    }
}
