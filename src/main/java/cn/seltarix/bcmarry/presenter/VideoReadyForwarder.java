/*
 * Handles the confirm button of the activity's GPRS dialog by playing the save's video URL through
 * the activity, passing 1 and a null third argument.
 */
package cn.seltarix.bcmarry.presenter;

import cn.seltarix.bcmarry.ui.save.ConfirmListener;

class VideoReadyForwarder implements ConfirmListener {
    final SaveDetailPresenter2 owner;

    VideoReadyForwarder(SaveDetailPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Playback is requested before the GPRS dialog is dismissed.
        owner.activity.playVideo(1, owner.save.getVideoUrl(), null);
        owner.activity.dismissGprsDialog();
    }
}
