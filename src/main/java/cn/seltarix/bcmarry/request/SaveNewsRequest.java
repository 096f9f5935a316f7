/*
 * Posts userID, userToken, type, minCommentID and getCount to the save-news endpoint, and hands
 * the raw result to the listener through SaveNewsCallback. No device MAC address is sent here,
 * unlike SaveDataRequest.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SaveNewsRequest{

	ResultCallback listener;
	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/getSaveNews";

	public SaveNewsRequest(ResultCallback listener) {
		this.listener = listener;
	}
	
	public void fetchSaveNews(int userId, String userToken, int type, int minCommentId, int getCount){
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();// 请求时的post参数和参数值

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", "userID");
		param.put("value", userId + "");
		params.add(param);

		param = new HashMap<String, String>();
		param.put("key", "userToken");
		param.put("value", userToken);
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "type");
		param.put("value", type + "");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "minCommentID");
		param.put("value", minCommentId + "");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "getCount");
		param.put("value", getCount + "");
		params.add(param);

		// type and minCommentId are also passed to the callback so a failure reply can repeat
		// them; userId, userToken and getCount are not repeated.
		HttpUtils.postForm(url, params ,new SaveNewsCallback(this,type,minCommentId));
	}
}
