/*
 * Callback pair for an OkHttp call: one method reports an IO failure and the other delivers a
 * string result.
 */
package cn.seltarix.bcmarry.net.callback;

import okhttp3.Call;

import java.io.IOException;

public interface FailureCallback {
    void onFailure(Call call, IOException e);

    void onSuccess(String result);
}
