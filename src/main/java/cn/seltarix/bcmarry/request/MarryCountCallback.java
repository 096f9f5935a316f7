/*
 * Relays the result of the count request to MarryCountApi's callback. On success it forwards the
 * server body. On failure it sends a JSON object with errNO -1, an error message and action
 * "allMarryedCount", so the receiver can tell which request failed.
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

class MarryCountCallback implements FailureCallback {
    final MarryCountApi owner;

    MarryCountCallback(MarryCountApi owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errNO", -1);
            jsonObject.put("errMsg", "请求失败");
            jsonObject.put("action", "allMarryedCount");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        owner.callback.onResult(jsonObject.toString());
    }

    @Override
    public void onSuccess(String result) {
        owner.callback.onResult(result);
    }
}
