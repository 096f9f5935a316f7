/*
 * Asks the getIsWishToTopic service about one user and one topic, posting the topic id and user id
 * as strings. The reply, or an error JSON on network failure, reaches the listener through
 * WishToTopicCallback.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

public class WishToTopicApi {

    private final String url = "http://" + HttpUtils.HOST + ":11011/service/getIsWishToTopic";
    ResultCallback listener;

    public WishToTopicApi(ResultCallback listener) {
        this.listener = listener;
    }


    /**
     * Both ids are ints turned into strings by concatenation; no token is sent with this request.
     */
    public void checkWishToTopic(int userID, int topicID) {
        List<HashMap<String, String>> params = new ArrayList<>();
        HashMap<String, String> param1 = new HashMap<>();
        param1.put("key", "topicID");
        param1.put("value", topicID + "");
        params.add(param1);
        HashMap<String, String> param3 = new HashMap<>();
        param3.put("key", "userID");
        param3.put("value", userID + "");
        params.add(param3);
        HttpUtils.postForm(url, params, new WishToTopicCallback(this));
    }


}
