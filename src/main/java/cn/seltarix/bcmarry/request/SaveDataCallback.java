/*
 * Completes a SaveDataRequest call. Success forwards the response text. Failure calls
 * sendErrorResponse with the minId captured when the request was sent.
 */
package cn.seltarix.bcmarry.request;

import okhttp3.Call;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

class SaveDataCallback implements FailureCallback {
    final SaveDataRequest  request;

    final int minId;

    SaveDataCallback(SaveDataRequest request,int minId) {
        this.request = request;
        this.minId = minId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    	request.sendErrorResponse(minId);
    }

    @Override
    public void onSuccess(String response) {
    	request.listener.onResult(response);
    }
}
