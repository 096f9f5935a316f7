/*
 * Fetches comments on a saved item from the getSaveComment service, adding the device's MAC
 * address as an extra form parameter. The MAC helper is created from the stored Context on the
 * first fetch. When no address is available, no request is sent and sendFailure reports an error
 * at once. Network failures come back through SaveCommentCallback, which calls the same
 * sendFailure, so both paths give the listener the same error shape.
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
import cn.seltarix.bcmarry.util.MacAddressHelper;

/**
 * 功能：从网络上获取某个保存的评论
 */

public class SaveCommentApi {
    /**
     * Stays null until the first fetchSaveComments call, then is reused for later fetches on this
     * instance.
     */
    private MacAddressHelper macReader;
    private final String url = "http://" + HttpUtils.HOST + ":11011/service/getSaveComment";
    ResultCallback listener;
    private Context context;


    public SaveCommentApi(ResultCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Package-private so that SaveCommentCallback can reuse it. The error JSON echoes type and
     * minCommentID and sets isWished to -1, so the listener gets the same fields whether the MAC
     * lookup or the network failed.
     */
    final void sendFailure(int type, int minCommentID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errNO", -1);
            jsonObject.put("errMsg", "请求失败");
            jsonObject.put("action", "getSaveComment");
            jsonObject.put("type", type);
            jsonObject.put("minCommentID", minCommentID);
            jsonObject.put("isWished", -1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        listener.onResult(jsonObject.toString());

    }

    public void fetchSaveComments(String saveID, int minCommentID, int getCount, int type) {
        // The helper is created here rather than in the constructor, so the Context is first used
        // on the first fetch.
        if (macReader == null) {
            macReader = new MacAddressHelper(context);
        }
        String mac = macReader.getMacAddress();
        // A null address ends the call before any request is built, and the listener's onResult
        // runs before fetchSaveComments returns.
        if (mac == null) {
            sendFailure(type, minCommentID);
            return;
        }
        List<HashMap<String, String>> params = new ArrayList<>();
        HashMap<String, String> param = new HashMap<>();
        param.put("key", "saveID");
        param.put("value", saveID);
        params.add(param);
        HashMap<String, String> param2 = new HashMap<>();
        param2.put("key", "minCommentID");
        param2.put("value", minCommentID + "");
        params.add(param2);
        HashMap<String, String> param3 = new HashMap<>();
        param3.put("key", "getCount");
        param3.put("value", getCount + "");
        params.add(param3);
        HashMap<String, String> param4 = new HashMap<>();
        param4.put("key", "type");
        param4.put("value", type + "");
        params.add(param4);
        HashMap<String, String> param5 = new HashMap<>();
        param5.put("key", "mac");
        param5.put("value", mac);
        params.add(param5);
        // type and minCommentID go to the callback so that a network failure can be reported
        // through sendFailure with the same values.
        HttpUtils.postForm(url, params, new SaveCommentCallback(this, type, minCommentID));


    }

}
