/*
 * Posts six integer fields to the topic-data endpoint and hands the result to the listener through
 * TopicDataCallback. Each int is sent as its decimal text, so minReadCount 100 becomes "100".
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicDataRequest{

	/**
	 * Read by TopicDataCallback when the call completes.
	 */
	ResultCallback listener;
	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/getTopicData";

	public TopicDataRequest(ResultCallback listener) {
		this.listener = listener;
	}
	
	 /**
	  * All six arguments are sent, but getCount, minReadCount and spaceUserId are not kept for the
	  * failure reply, which repeats only minId, orderBy and userId.
	  */
	 public void fetchTopicData(int minId,int getCount, int minReadCount,int
			 spaceUserId,int userId,int orderBy){
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();// 请求时的post参数和参数值

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", "minID");
		param.put("value", minId + "");
		params.add(param);

		param = new HashMap<String, String>();
		param.put("key", "getCount");
		param.put("value", getCount + "");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "minReadCount");
		param.put("value", minReadCount + "");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "spaceUserID");
		param.put("value", spaceUserId + "");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "userID");
		param.put("value", userId + "");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "orderBy");
		param.put("value", orderBy + "");
		params.add(param);

		HttpUtils.postForm(url, params,new TopicDataCallback(this,minId,orderBy,userId));
	}
}
