/*
 * Forwards player events to SaveDetailPresenter2: preparing switches the activity to its playing
 * state and sets audioPlaying, while stop and completion both show the stopped state and clear it.
 */
package cn.seltarix.bcmarry.presenter;

import cn.seltarix.bcmarry.request.PlayerListener;

class PlayerStateForwarder implements PlayerListener {
    final SaveDetailPresenter2 owner;

    PlayerStateForwarder(SaveDetailPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared() {
        owner.activity.showPlayingState();
        owner.audioPlaying = true;
    }

    @Override
    public void onStop() {
        owner.activity.showStoppedState();
        owner.audioPlaying = false;
    }

    @Override
    public void onCompletion() {
        owner.activity.showStoppedState();
        owner.audioPlaying = false;
    }
}
