/*
 * Posts a form with the user name, ID, token and new nickname to the updateNickName endpoint.
 * NickNameCallback delivers the reply to the listener given at construction.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

public class NickNameUpdater {

	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/updateNickName";
	/**
	 * Package-visible so that NickNameCallback can read it.
	 */
	ResultCallback listener;
	
	public NickNameUpdater(ResultCallback listener){
		this.listener = listener;
	}
	
	public void updateNickName(int userID, String userName, String userToken, String nickName){
		// Fields are maps with key and value entries, sent in list order: userName, userID,
		// userToken, nickName.
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> userNameParam = new HashMap<String, String>();
		userNameParam.put("key", "userName");
		userNameParam.put("value", userName);
		params.add(userNameParam);
		
		HashMap<String, String> userIdParam = new HashMap<String, String>();
		userIdParam.put("key", "userID");
		// userID is sent as decimal text: for example, 7 becomes "7".
		userIdParam.put("value", userID+"");
		params.add(userIdParam);
		
		HashMap<String, String> userTokenParam = new HashMap<String, String>();
		userTokenParam.put("key", "userToken");
		userTokenParam.put("value", userToken);
		params.add(userTokenParam);
		
		HashMap<String, String> nickNameParam = new HashMap<String, String>();
		nickNameParam.put("key", "nickName");
		nickNameParam.put("value", nickName);
		params.add(nickNameParam);
		
		// The outcome comes back only through NickNameCallback; this method returns nothing.
		HttpUtils.postForm(url, params, new NickNameCallback(this));
		
	}

}
