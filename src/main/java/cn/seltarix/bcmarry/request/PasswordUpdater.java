/*
 * Requests a password change. It reads the device MAC address, passes both passwords through
 * StringUtil.encrypt, and posts them with the user name, token and MAC to the updatePsw endpoint.
 * A missing MAC and a network failure both end in sendFailureResponse, so the listener gets the
 * same JSON shape for either.
 */
package cn.seltarix.bcmarry.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.MacAddressHelper;
import cn.seltarix.bcmarry.util.StringUtil;

public class PasswordUpdater {

	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/updatePsw";
	ResultCallback listener;
	private Context context;
	/**
	 * Created on first use in updatePassword and reused on later calls.
	 */
	private MacAddressHelper userInfo;
	
	public PasswordUpdater(ResultCallback listener, Context context){
		this.listener = listener;
		this.context = context;
	}
	
	/**
	 * Builds the failure reply (errNO -1, a fixed message and action updatePassWord) and gives it
	 * to the listener as a string. It is called here when no MAC is found, and from
	 * PasswordCallback on a network failure.
	 */
	final void sendFailureResponse(){
		LogUtils.logDebug("发送更新密码请求失败");
		JSONObject response = new JSONObject();
		try {
			response.put("errNO", -1);
			response.put("errMsg", "请求失败");
			response.put("action", "updatePassWord");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		listener.onResult(response.toString());
	}
	
	public void updatePassword(String userName, String oldPswd, String newPswd, String userToken){
		if(userInfo==null) userInfo = new MacAddressHelper(context);
		String mac = userInfo.getMacAddress();
		// Without a MAC the server is never contacted; the listener gets the failure reply at
		// once, on the calling thread.
		if(mac==null) {
			sendFailureResponse();
			return;
		}
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> usernameParam = new HashMap<String, String>();
		usernameParam.put("key", "userName");
		usernameParam.put("value", userName);
		params.add(usernameParam);
		
		HashMap<String, String> oldPswdParam = new HashMap<String, String>();
		oldPswdParam.put("key", "oldPassWord");
		// Both the old and the new password are sent as StringUtil.encrypt output, not as the raw
		// text.
		oldPswdParam.put("value", StringUtil.encrypt(oldPswd));
		params.add(oldPswdParam);
		
		HashMap<String, String> newPswdParam = new HashMap<String, String>();
		newPswdParam.put("key", "newPassWord");
		newPswdParam.put("value", StringUtil.encrypt(newPswd));
		params.add(newPswdParam);
		
		HashMap<String, String> userTokenParam = new HashMap<String, String>();
		userTokenParam.put("key", "userToken");
		userTokenParam.put("value", userToken);
		params.add(userTokenParam);
		
		HashMap<String, String> macParam = new HashMap<String, String>();
		macParam.put("key", "mac");
		macParam.put("value", mac);
		params.add(macParam);
		
		// The fields are sent in this order: userName, oldPassWord, newPassWord, userToken, mac.
		HttpUtils.postForm(url, params, new PasswordCallback(this));
	}
}
