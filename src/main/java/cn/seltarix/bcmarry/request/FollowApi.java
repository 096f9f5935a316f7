/*
 * Sends a request for one user to follow another as a form POST. The JSON reply, or the failure
 * object built by FollowCallback, goes to the ResultCallback given at construction. Each parameter
 * is a two-entry map holding "key" and "value", which is the list shape HttpUtils.postForm takes.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

/**
 * 关注
 */
public class FollowApi {
    private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/follow";
    /**
     * This is package-private so FollowCallback can reach it through its owner reference.
     */
    ResultCallback callback;

    public FollowApi(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 关注
     *
     * @param userID   当前用户
     * @param userIDTo 所要关注的用户
     */
    public void follow(int userID, String userToken, int userIDTo, int type) {
        List<HashMap<String, String>> params = new ArrayList<>();
        HashMap<String, String> param1 = new HashMap<>();
        param1.put("key", "userID");
        param1.put("value", "" + userID);
        params.add(param1);
        HashMap<String, String> param2 = new HashMap<>();
        param2.put("key", "userToken");
        param2.put("value", userToken);
        params.add(param2);
        HashMap<String, String> param3 = new HashMap<>();
        param3.put("key", "userIDTo");
        param3.put("value", "" + userIDTo);
        params.add(param3);
        HashMap<String, String> param4 = new HashMap<>();
        param4.put("key", "type");
        param4.put("value", "" + type);
        params.add(param4);
        // The parameters go in the order userID, userToken, userIDTo, type. The ints are sent as
        // decimal text, so userID 12 becomes "12".
        HttpUtils.postForm(url, params, new FollowCallback(this));
    }
}
