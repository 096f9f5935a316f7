/*
 * Receives a getSaveComment outcome. A reply string goes straight to the owner's listener, while a
 * network failure is routed through the owner's sendFailure with the type and paging id captured
 * when the request was made.
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

class SaveCommentCallback implements FailureCallback {

    final SaveCommentApi owner;
    final int type;
    final int minCommentID;

    SaveCommentCallback(SaveCommentApi owner, int type, int minCommentID) {
        this.owner = owner;
        this.type = type;
        this.minCommentID = minCommentID;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        owner.sendFailure(type, minCommentID);
    }

    @Override
    public void onSuccess(String result) {
        owner.listener.onResult(result);
    }
}
