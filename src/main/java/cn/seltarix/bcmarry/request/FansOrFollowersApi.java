/*
 * Fetches a page of fans or followers for a user from the getFansOrFollowers service, always
 * posting token, user id, type, paging id and count as form key/value pairs. The reply goes
 * through FansOrFollowersCallback to the listener given at construction.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

public class FansOrFollowersApi {
    private final String url = "http://" + HttpUtils.HOST + ":11011/service/getFansOrFollowers";
    ResultCallback listener;

    public FansOrFollowersApi(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * The mintFollowID argument is posted under the key minFollowID. The token is added to the
     * list before the user id, and the list keeps that insertion order.
     */
    public void fetchFansOrFollowers(int userID, String userToken, int type, int mintFollowID, int getCount) {
        List<HashMap<String, String>> params = new ArrayList<>();

        HashMap<String, String> param2 = new HashMap<>();
        param2.put("key", "userToken");
        param2.put("value", userToken);
        params.add(param2);

        HashMap<String, String> param1 = new HashMap<>();
        param1.put("key", "userID");
        param1.put("value", userID + "");
        params.add(param1);

        HashMap<String, String> param3 = new HashMap<>();
        param3.put("key", "type");
        param3.put("value", type + "");
        params.add(param3);

        HashMap<String, String> param4 = new HashMap<>();
        param4.put("key", "minFollowID");
        param4.put("value", mintFollowID + "");
        params.add(param4);

        HashMap<String, String> param5 = new HashMap<>();
        param5.put("key", "getCount");
        param5.put("value", getCount + "");
        params.add(param5);

        // Unlike CircleNewsApi, no type or paging id is passed to the callback, so a failure reply
        // here cannot say which page was requested.
        HttpUtils.postForm(url, params, new FansOrFollowersCallback(this));
    }
}
