/*
 * Requests the count of all married users with a POST that has no form fields. The reply, or
 * MarryCountCallback's failure object, goes to the ResultCallback.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;

public class MarryCountApi {

    private final String url = "http://" + HttpUtils.HOST + ":11011/BCMarry/allMarryedCount";
    ResultCallback callback;

    public MarryCountApi(ResultCallback callback) {
        this.callback = callback;
    }

    public void fetchAllMarryedCount() {
        // params is null because this request carries no form fields.
        HttpUtils.postForm(url, null, new MarryCountCallback(this));
    }
}
