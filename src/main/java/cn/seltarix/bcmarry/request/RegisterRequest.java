/*
 * Runs three registration steps against separate endpoints: checking a user name, asking for a
 * verification code and submitting the account. Each method builds an ordered list of key/value
 * maps for HttpUtils.postForm and attaches its own callback. All three callbacks report to the one
 * listener held here, and each of their failure replies carries a different action value.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterRequest {

	ResultCallback listener;
	private final String userNameCheckUrl = "http://" + HttpUtils.HOST + ":11011/BCMarry/userNameIsExit";
	private final String idCodeUrl = "http://" + HttpUtils.HOST + ":11011/BCMarry/idCode";
	private final String registUrl = "http://" + HttpUtils.HOST + ":11011/BCMarry/regist";
	
	public RegisterRequest(ResultCallback listener) {
		this.listener = listener;
	}
	
	public void checkUserName(String userName){
		// Each map is one form field: "key" holds the field name and "value" holds its text.
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();// 请求时的post参数和参数值

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", "userName");
		param.put("value", userName);
		params.add(param);

		HttpUtils.postForm(userNameCheckUrl, params,new UserNameCheckCallback(this));
	}
	
	public void requestIdCode(String phone,String code){
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();// 请求时的post参数和参数值

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", "action");
		param.put("value", "regist");
		params.add(param);

		param = new HashMap<String, String>();
		param.put("key", "code");
		param.put("value", code);
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "phone");
		param.put("value", phone);
		params.add(param);
		// Logs a masked placeholder rather than the code itself.
		LogUtils.logDebug("code=***");
		
		HttpUtils.postForm(idCodeUrl, params,new IdCodeCallback(this));
	}
	
	public void regist(String userName,String passWord,String phone,int sex,String day){
		// The password is replaced by StringUtil.encrypt's output before it is added to the form.
		String pwd = StringUtil.encrypt(passWord);
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();// 请求时的post参数和参数值
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("key", "userName");
		param.put("value", userName);
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "passWord");
		param.put("value",pwd);
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "phone");
		param.put("value", phone);
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "sex");
		// sex is sent as its decimal text, so 1 becomes "1"; day is sent as given under the name
		// birthday.
		param.put("value", sex + "");
		params.add(param);
		
		param = new HashMap<String, String>();
		param.put("key", "birthday");
		param.put("value", day);
		params.add(param);
		HttpUtils.postForm(registUrl, params,new RegisterCallback(this));
		
	}
}
