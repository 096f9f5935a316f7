/*
 * Posts a topic id to the addTopicReadCount service and hands the outcome to a ReadCountCallback
 * built around this instance.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

public class TopicReadApi {

    private final String url = "http://" + HttpUtils.HOST + ":11011/service/addTopicReadCount";
    ResultCallback listener;

    public TopicReadApi(ResultCallback listener) {
        this.listener = listener;
    }


    /**
     * Only the topic id is sent; no user name, id or token goes with this request.
     */
    public void addReadCount(int topicID) {
        List<HashMap<String, String>> params = new ArrayList<>();
        HashMap<String, String> param2 = new HashMap<>();
        param2.put("key", "topicID");
        param2.put("value", topicID + "");
        params.add(param2);
        HttpUtils.postForm(url, params, new ReadCountCallback(this));
    }


}
