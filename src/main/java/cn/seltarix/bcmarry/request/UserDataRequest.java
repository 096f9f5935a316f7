/*
 * Requests a user's data by posting userID and userToken, and reports the outcome to the listener
 * held here through UserDataCallback.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDataRequest{

	/**
	 * Package-visible so UserDataCallback can deliver the result.
	 */
	ResultCallback listener;
	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/getUserData";

	public UserDataRequest(ResultCallback listener) {
		this.listener = listener;
	}
	
	public void fetchUserData(int userID,String userToken){
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();// 请求时的post参数和参数值

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", "userID");
		// The int id goes as decimal text; userToken is sent as given.
		param.put("value", userID + "");
		params.add(param);

		param = new HashMap<String, String>();
		param.put("key", "userToken");
		param.put("value", userToken);
		params.add(param);
		
		
		HttpUtils.postForm(url, params,new UserDataCallback(this));
	}
}
