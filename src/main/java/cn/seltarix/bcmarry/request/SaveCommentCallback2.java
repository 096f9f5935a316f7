/*
 * Delivers the result of the comment-save POST to SaveCommentRequest's callback as JSON text. It
 * keeps the tag and type that were given to saveComment. On an IOException the error object it
 * builds (errNO -1, action saveComment) echoes them, so the receiver can tell which pending
 * comment failed.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class SaveCommentCallback2 implements FailureCallback {
    final SaveCommentRequest sender;
    final String tag;
    final int type;

    SaveCommentCallback2(SaveCommentRequest sender, String tag, int type) {
        this.sender = sender;
        this.tag = tag;
        this.type = type;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        JSONObject json = new JSONObject();
        try {
            json.put("errNO", -1);
            json.put("errMsg", "请求失败");
            json.put("tag", this.tag);
            json.put("type", this.type);
            json.put("action", "saveComment");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        this.sender.callback.onResult(json.toString());
    }

    @Override
    public void onSuccess(String json) {
        this.sender.callback.onResult(json);
    }
}
