/*
 * Passes a getIsWishToTopic outcome to the owning WishToTopicApi's listener as a JSON string. This
 * is the server's reply unchanged, or an error object built here.
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

class WishToTopicCallback implements FailureCallback {

    final WishToTopicApi owner;

    WishToTopicCallback(WishToTopicApi owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        // Error reply with errNO -1, a fixed message, the action getIsWishToTopic and isWished -1,
        // matching the shape WishToSaveCallback uses for its own action.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errNO", -1);
            jsonObject.put("errMsg", "请求失败");
            jsonObject.put("action", "getIsWishToTopic");
            jsonObject.put("isWished", -1);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        owner.listener.onResult(jsonObject.toString());
    }

    @Override
    public void onSuccess(String result) {
        owner.listener.onResult(result);
    }
}
