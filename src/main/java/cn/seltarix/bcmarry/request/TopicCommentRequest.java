/*
 * Fetches a topic's comments by posting topicID, userID, minCommentID, getCount, type and the
 * device MAC address, then reports one JSON string to the ResultCallback. The MAC address is read
 * first. If it is null, nothing is sent and sendErrorResponse answers at once;
 * TopicCommentCallback uses the same method after a failed call.
 */
package cn.seltarix.bcmarry.request;

import android.content.Context;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.MacAddressHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicCommentRequest {

	ResultCallback listener;
	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/getTopicComment";

	private MacAddressHelper macProvider;
	private Context context;
	public TopicCommentRequest(ResultCallback listener,Context context) {
		this.listener = listener;
		this.context = context;
	}
	
	/**
	 * Builds the error reply with errNO -1, action getTopicComment, the requested type and
	 * minCommentID, and isWished set to -1. For example, type 1 and minCommentId 40 give "type":1
	 * and "minCommentID":40.
	 */
	final void sendErrorResponse(int type,int minCommentId){
		JSONObject data = new JSONObject();
		LogUtils.logDebug("ACTION_getTopicComment  请求失败");
		try {
			data.put("errNO", -1);
			data.put("errMsg", "请求失败");
			data.put("action", "getTopicComment");
			data.put("type", type);
			data.put("minCommentID", minCommentId);
			data.put("isWished", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onResult(data.toString());
	}
	
	public void fetchTopicComment(int topicId,int userId,int minCommentId,int getCount,int type){
		// Created on the first fetch and then reused; it depends on the context given to the
		// constructor.
		if (macProvider == null) {
			macProvider = new MacAddressHelper(context);
		}
		String mac = macProvider.getMacAddress();
		if (mac == null) {
			sendErrorResponse(type,minCommentId);
			return;
		}

		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();// 请求时的post参数和参数值
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("key", "topicID");
		param.put("value", topicId + "");
		params.add(param);

		param = new HashMap<String, String>();
		param.put("key", "userID");
		param.put("value", userId + "");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "minCommentID");
		param.put("value", minCommentId + "");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "getCount");
		param.put("value", getCount + "");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "type");
		param.put("value", type + "");
		params.add(param);

		param = new HashMap<String, String>();
		param.put("key", "mac");
		param.put("value", mac);
		params.add(param);

		// Only type and minCommentId go to the callback; topicId, userId and getCount are not
		// repeated on failure.
		HttpUtils.postForm(url, params,new TopicCommentCallback(this,type,minCommentId));
	}
}
