/*
 * Turns the outcome of a topic-comment deletion into one JSON string for the ResultCallback of the
 * owning TopicCommentDeleter. A success body is passed on unchanged. A transport failure becomes a
 * synthetic JSON object, so the receiver gets a string on both paths.
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

class DeleteCommentCallback implements FailureCallback {
    final TopicCommentDeleter owner;
    /**
     * These are kept only so they can be echoed into the failure JSON, which has no server reply
     * to take them from.
     */
    final int commentId;
    final int type;

    DeleteCommentCallback(TopicCommentDeleter owner, int commentID, int type) {
        this.owner = owner;
        commentId = commentID;
        this.type = type;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        JSONObject jsonObject = new JSONObject();
        try {
            // errNO -1 marks the failure and action names the request. For example, commentID 7
            // and type 1 give an object holding errNO -1, errMsg, commentID 7, type 1 and action
            // "deleteTopicComment".
            jsonObject.put("errNO", -1);
            jsonObject.put("errMsg", "请求失败");
            jsonObject.put("commentID", commentId);
            jsonObject.put("type", type);
            jsonObject.put("action", "deleteTopicComment");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This runs even when a put threw, so the receiver still gets whatever fields were added.
        owner.callback.onResult(jsonObject.toString());
    }

    @Override
    public void onSuccess(String result) {
        owner.callback.onResult(result);
    }
}
