/*
 * Routes the login HTTP outcome back to LoginRequest. A failure reuses
 * LoginRequest.sendErrorResponse, so a network error and a missing MAC address produce the same
 * error JSON. A success passes the raw response to the listener.
 */
package cn.seltarix.bcmarry.request;

import okhttp3.Call;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

class LoginCallback implements FailureCallback {
    final LoginRequest  request;

    LoginCallback(LoginRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    	request.sendErrorResponse();
    }

    @Override
    public void onSuccess(String response) {
    	request.listener.onResult(response);
    }
}
