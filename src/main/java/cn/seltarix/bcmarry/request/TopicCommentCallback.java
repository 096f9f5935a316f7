/*
 * Completes a TopicCommentRequest call. Success forwards the response text. Failure calls
 * sendErrorResponse with the type and minCommentId captured at send time, so a network failure and
 * a missing MAC address produce the same reply.
 */
package cn.seltarix.bcmarry.request;

import okhttp3.Call;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

class TopicCommentCallback implements FailureCallback {
    final TopicCommentRequest  request;

    final int type;
    final int minCommentId;
    
    TopicCommentCallback(TopicCommentRequest request,int type,int minCommentId) {
        this.request = request;
        this.type=type;
        this.minCommentId=minCommentId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    	request.sendErrorResponse(type, minCommentId);
    }

    @Override
    public void onSuccess(String response) {
    	request.listener.onResult(response);
    }
}
