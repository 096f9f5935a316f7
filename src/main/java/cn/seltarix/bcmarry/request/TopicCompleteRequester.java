/*
 * Tells the server, through a form POST to changeTopicComplete, whether a topic's upload is
 * complete. TopicCompleteCallback passes the reply to the listener given at construction.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

public class TopicCompleteRequester {
	
	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/changeTopicComplete";
	ResultCallback listener;
	
	public TopicCompleteRequester(ResultCallback listener){
		this.listener = listener;
	}

	public void submitTopicComplete(int userId, String userToken, int topicId, int isUploadComplete){
		// Each field is a map holding a key and a value, sent in this order: userID, userToken,
		// topicID, isUploadComplete.
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> userIdParam = new HashMap<String, String>();
		userIdParam.put("key", "userID");
		userIdParam.put("value", userId+"");
		params.add(userIdParam);
		
		HashMap<String, String> userTokenParam = new HashMap<String, String>();
		userTokenParam.put("key", "userToken");
		userTokenParam.put("value", userToken);
		params.add(userTokenParam);
		
		HashMap<String, String> topicIdParam = new HashMap<String, String>();
		topicIdParam.put("key", "topicID");
		topicIdParam.put("value", topicId+"");
		params.add(topicIdParam);
		
		HashMap<String, String> isUploadCompleteParam = new HashMap<String, String>();
		isUploadCompleteParam.put("key", "isUploadComplete");
		// Sent as decimal text: for example, 1 becomes "1". The method places no limit on the
		// value.
		isUploadCompleteParam.put("value", isUploadComplete+"");
		params.add(isUploadCompleteParam);
		
		// The listener receives either the server's reply or the callback's failure JSON.
		HttpUtils.postForm(url, params, new TopicCompleteCallback(this));
	}
}
