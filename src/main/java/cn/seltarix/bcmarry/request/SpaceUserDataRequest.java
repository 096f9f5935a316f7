/*
 * Posts two ids to the space-user-data endpoint and reports the outcome to the listener held here
 * through SpaceUserDataCallback.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpaceUserDataRequest{

	ResultCallback listener;
	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/getSpaceUserData";

	public SpaceUserDataRequest(ResultCallback listener) {
		this.listener = listener;
	}
	
	public void fetchSpaceUserData(int userID,int actionUserID){
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();// 请求时的post参数和参数值

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", "userID");
		param.put("value", userID + "");
		params.add(param);

		param = new HashMap<String, String>();
		// The actionUserID argument is sent under the field name spaceUserID, while userID keeps
		// its own name. Both ints go as decimal text.
		param.put("key", "spaceUserID");
		param.put("value", actionUserID + "");
		params.add(param);

		HttpUtils.postForm(url, params,new SpaceUserDataCallback(this));
	}
}
