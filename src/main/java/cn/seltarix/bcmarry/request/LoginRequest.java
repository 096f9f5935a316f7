/*
 * Logs a user in by posting the user name, the encrypted password and the device MAC address.
 * Every outcome reaches the ResultCallback as one JSON string. login posts through
 * HttpUtils.postForm with a LoginCallback, which calls back into sendErrorResponse or the
 * listener.
 */
package cn.seltarix.bcmarry.request;

import android.content.Context;

import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.MacAddressHelper;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {

	/**
	 * Package-visible so LoginCallback can hand it the server response.
	 */
	ResultCallback listener;
	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/login";
	private MacAddressHelper macProvider;
	private Context context;

	public LoginRequest(ResultCallback listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Builds the error reply with errNO -1 and action login. It is used both before anything is
	 * sent and by LoginCallback.onFailure, so the listener cannot tell the two cases apart.
	 */
	final void sendErrorResponse() {
		JSONObject data = new JSONObject();
		try {
			data.put("errNO", -1);
			data.put("errMsg", "请求失败");
			data.put("action", "login");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onResult(data.toString());
	}

	public void login(User user) {
		// Created on the first login and reused afterwards, because context is fixed for this
		// object.
		if (macProvider == null) {
			macProvider = new MacAddressHelper(context);
		}
		String mac = macProvider.getMacAddress();
		if (mac == null) {
			sendErrorResponse();
			return;
		}

		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();// 请求时的post参数和参数值

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", "userName");
		param.put("value", user.getUserName());
		params.add(param);

		param = new HashMap<String, String>();
		param.put("key", "passWord");
		param.put("value", StringUtil.encrypt(user.getPassWord()));
		params.add(param);

		param = new HashMap<String, String>();
		param.put("key", "mac");
		param.put("value", mac);
		params.add(param);

		HttpUtils.postForm(url, params, new LoginCallback(this));
	}
}
