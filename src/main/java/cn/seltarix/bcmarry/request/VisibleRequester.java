/*
 * Sends the user's profile visibility settings in one form POST to the changeVisible endpoint, and
 * VisibleCallback hands the reply to the listener given at construction. Each of the seven flags
 * covers one item: user name, full name, oath, group photo, finger photo, audio and video.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

public class VisibleRequester {

	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/changeVisible";
	/**
	 * Package-visible so that VisibleCallback can read it.
	 */
	ResultCallback listener;
	
	public VisibleRequester(ResultCallback listener){
		this.listener = listener;
	}
	
	/**
	 * The flags are ints rather than booleans and are sent as their decimal text. The method
	 * checks no range, so the server decides what each value means.
	 */
	public void changeVisible(String userName, String userToken, int isUserNameVisible, int isFullNameVisible, 
			int isOathVisible, int isGroupPhotoVisible, int isFingerPhotoVisible, int isAudioVisible, int isVideoVisible){
		// Fields go as key/value maps in this order: the two credentials first, then the seven
		// flags in parameter order.
		List<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
		
		HashMap<String, String> userNameParam = new HashMap<String, String>();
		userNameParam.put("key", "userName");
		userNameParam.put("value", userName);
		params.add(userNameParam);
		
		HashMap<String, String> userTokenParam = new HashMap<String, String>();
		userTokenParam.put("key", "userToken");
		userTokenParam.put("value", userToken);
		params.add(userTokenParam);
		
		HashMap<String, String> isUserNameVisibleParam = new HashMap<String, String>();
		isUserNameVisibleParam.put("key", "isUserNameVisible");
		// For example, isUserNameVisible 0 becomes the form value "0".
		isUserNameVisibleParam.put("value", isUserNameVisible+"");
		params.add(isUserNameVisibleParam);
		
		HashMap<String, String> isFullNameVisibleParam = new HashMap<String, String>();
		isFullNameVisibleParam.put("key", "isFullNameVisible");
		isFullNameVisibleParam.put("value", isFullNameVisible+"");
		params.add(isFullNameVisibleParam);
		
		HashMap<String, String> isOathVisibleParam = new HashMap<String, String>();
		isOathVisibleParam.put("key", "isOathVisible");
		isOathVisibleParam.put("value", isOathVisible+"");
		params.add(isOathVisibleParam);
		
		HashMap<String, String> isGroupPhotoVisibleParam = new HashMap<String, String>();
		isGroupPhotoVisibleParam.put("key", "isGroupPhotoVisible");
		isGroupPhotoVisibleParam.put("value", isGroupPhotoVisible+"");
		params.add(isGroupPhotoVisibleParam);
		
		HashMap<String, String> isFingerPhotoVisibleParam = new HashMap<String, String>();
		isFingerPhotoVisibleParam.put("key", "isFingerPhotoVisible");
		isFingerPhotoVisibleParam.put("value", isFingerPhotoVisible+"");
		params.add(isFingerPhotoVisibleParam);
		
		HashMap<String, String> isAudioVisibleParam = new HashMap<String, String>();
		isAudioVisibleParam.put("key", "isAudioVisible");
		isAudioVisibleParam.put("value", isAudioVisible+"");
		params.add(isAudioVisibleParam);
		
		HashMap<String, String> isVideoVisibleParam = new HashMap<String, String>();
		isVideoVisibleParam.put("key", "isVideoVisible");
		isVideoVisibleParam.put("value", isVideoVisible+"");
		params.add(isVideoVisibleParam);
		
		// The outcome comes back only through VisibleCallback; this method returns nothing.
		HttpUtils.postForm(url, params, new VisibleCallback(this));
	}
}
