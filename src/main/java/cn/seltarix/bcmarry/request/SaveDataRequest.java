/*
 * Requests save data by posting minID, getCount and the device MAC address, and reports each
 * outcome as one JSON string to the ResultCallback. A missing MAC address and a failed call both
 * end in sendErrorResponse, which repeats the requested minID.
 */
package cn.seltarix.bcmarry.request;

import android.content.Context;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.MacAddressHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveDataRequest {

	ResultCallback listener;
	private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/getSaveData";

	private MacAddressHelper macProvider;
	private Context context;
	public SaveDataRequest(ResultCallback listener,Context context) {
		this.listener = listener;
		this.context = context;
	}

	/**
	 * Builds the error reply with errNO -1 and action getSaveData. minId is added so the failure
	 * can be tied to its request; for example, a failed fetch with minId 20 reports "minID":20.
	 */
	final void sendErrorResponse(int minId) {
		JSONObject data = new JSONObject();
		try {
			data.put("errNO", -1);
			data.put("errMsg", "请求失败");
			data.put("action", "getSaveData");
			data.put("minID", minId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onResult(data.toString());
	}

	public void fetchSaveData(int minId, int getCount) {
		// Created lazily on the first fetch and reused for later ones.
		if (macProvider == null) {
			macProvider = new MacAddressHelper(context);
		}
		String mac = macProvider.getMacAddress();
		if (mac == null) {
			sendErrorResponse(minId);
			return;
		}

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
		param.put("key", "mac");
		param.put("value", mac);
		params.add(param);

		HttpUtils.postForm(url, params, new SaveDataCallback(this,minId));
	}
}
