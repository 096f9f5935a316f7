/*
 * Receives upload outcomes for a TopicChangePresenter; both callbacks have empty bodies, so
 * completion and errors change nothing.
 */
package cn.seltarix.bcmarry.presenter;

import cn.seltarix.bcmarry.request.FileUploadListener;

class UploadCallback implements FileUploadListener {
    final TopicChangePresenter owner;

    UploadCallback(TopicChangePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(int errNO, String errMsg) {
    }
}
