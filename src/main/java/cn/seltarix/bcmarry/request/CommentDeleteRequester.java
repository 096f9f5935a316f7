/*
 * Sends a form POST with the user's credentials and the comment to delete to the deleteSaveComment
 * endpoint. CommentDeleteCallback hands the outcome to the listener given at construction.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

public class CommentDeleteRequester {

	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/deleteSaveComment";
	/**
	 * Package-visible so that CommentDeleteCallback can pass results to it.
	 */
	ResultCallback listener;
	
	public CommentDeleteRequester(ResultCallback listener){
		this.listener = listener;
	}
	
	public void deleteComment(int userId, String userToken, int commentType, int commentId, String saveId){
		// Each form field is a map holding a key entry and a value entry, and the list keeps the
		// fields in the order they are added.
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> userIdParam = new HashMap<String, String>();
		userIdParam.put("key", "userID");
		// Ints are sent as decimal text: for example, 42 becomes "42".
		userIdParam.put("value", userId+"");
		params.add(userIdParam);
		
		HashMap<String, String> userTokenParam = new HashMap<String, String>();
		userTokenParam.put("key", "userToken");
		userTokenParam.put("value", userToken);
		params.add(userTokenParam);
		
		HashMap<String, String> typeParam = new HashMap<String, String>();
		typeParam.put("key", "type");
		typeParam.put("value", commentType+"");
		params.add(typeParam);
		
		HashMap<String, String> commentIdParam = new HashMap<String, String>();
		commentIdParam.put("key", "commentID");
		commentIdParam.put("value", commentId+"");
		params.add(commentIdParam);
		
		HashMap<String, String> saveIdParam = new HashMap<String, String>();
		saveIdParam.put("key", "saveID");
		saveIdParam.put("value", saveId);
		params.add(saveIdParam);
		
		// The comment ID and type also go to the callback, so a failure reply can still name the
		// comment it was about.
		HttpUtils.postForm(url, params, new CommentDeleteCallback(this, commentId, commentType));
	}
}
