/*
 * Asks the getIsWishToSave service about one user and one saved item, posting only the save id and
 * user id. The reply, or an error JSON on network failure, reaches the listener through
 * WishToSaveCallback.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

/**
 * 检测是否关注某个保存的消息
 */

public class WishToSaveApi {

    private final String url = "http://" + HttpUtils.HOST + ":11011/service/getIsWishToSave";
    ResultCallback listener;

    public WishToSaveApi(ResultCallback listener) {
        this.listener = listener;
    }


    /**
     * saveID is posted as given, while userID is turned into a string. No token is included in
     * this request.
     */
    public void checkWishToSave(int userID, String saveID) {
        List<HashMap<String, String>> params = new ArrayList<>();
        HashMap<String, String> param1 = new HashMap<>();
        param1.put("key", "saveID");
        param1.put("value", saveID);
        params.add(param1);
        HashMap<String, String> param3 = new HashMap<>();
        param3.put("key", "userID");
        param3.put("value", userID + "");
        params.add(param3);
        HttpUtils.postForm(url, params, new WishToSaveCallback(this));
    }




}
