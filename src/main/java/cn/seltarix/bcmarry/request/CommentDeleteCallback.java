/*
 * Passes the result of a comment-delete request to the requester's listener as a JSON string. On a
 * network failure it builds its own reply with errNO -1, a fixed error message, the comment ID and
 * type, and the action name. The listener can therefore parse failures the same way as server
 * replies.
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

class CommentDeleteCallback implements FailureCallback {

	final int commentID;
	final int type;
	final CommentDeleteRequester owner;
	
	CommentDeleteCallback(CommentDeleteRequester requester, int commentId, int commentType){
		owner = requester;
		commentID = commentId;
		type = commentType;
	}
	
	@Override
	public void onFailure(okhttp3.Call call, IOException e) {
		JSONObject res = new JSONObject();
		try {
			res.put("errNO", -1);
			res.put("errMsg", "请求失败");
			res.put("commentID", commentID);
			res.put("type", type);
			res.put("action", "deleteSaveComment");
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
