/*
 * Relays the result of the follow request to FollowApi's callback. On success it passes the server
 * body as it is. On failure it sends a JSON object with errNO -1, an error message and action
 * "follow".
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

class FollowCallback implements FailureCallback {
    final FollowApi owner;

    FollowCallback(FollowApi owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errNO", -1);
            jsonObject.put("errMsg", "请求失败");
            jsonObject.put("action", "follow");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // This is reached even if building the object threw, so the receiver is called on both
        // paths.
        owner.callback.onResult(jsonObject.toString());
    }

    @Override
    public void onSuccess(String result) {
        owner.callback.onResult(result);
    }
}
