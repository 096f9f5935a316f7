package cn.seltarix.bcmarry.presenter;

import cn.seltarix.bcmarry.ui.save.ConfirmListener;

class VideoReadyForwarder implements ConfirmListener {
    final SaveDetailPresenter2 owner;

    VideoReadyForwarder(SaveDetailPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Playback is requested before the view is told that it has started.
        owner.activity.playMedia(1, owner.save.getVideoUrl(), null);
        owner.activity.onMediaPlayStarted();
    }
}
