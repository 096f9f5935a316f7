/*
 * Posts a payment form for a save ID together with a user name and token, and reports the raw
 * result to this object's listener through PayCallback.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayRequest {

	/**
	 * Read by PayCallback to deliver the result.
	 */
	ResultCallback listener;
	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/pay";

	public PayRequest(ResultCallback listener) {
		this.listener = listener;
	}
	
	public void pay(String saveId,String userName,String userToken,int level){
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();// 请求时的post参数和参数值
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", "userName");
		param.put("value", userName);
		params.add(param);

		param = new HashMap<String, String>();
		param.put("key", "userToken");
		param.put("value", userToken);
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "saveID");
		param.put("value", saveId);
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "payType");
		// The payment type is fixed here; callers cannot choose another.
		param.put("value", "alipay");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "level");
		// The int level is sent as its decimal text; for example 3 becomes "3".
		param.put("value", level + "");
		params.add(param);

		HttpUtils.postForm(url, params,new PayCallback(this));
	}
}
