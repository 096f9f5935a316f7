/*
 * Relays audio player events to the share screen: once playback is prepared it shows the playing
 * state and sets the presenter's isPlaying flag, and on stop or completion it shows the stopped
 * state and clears the flag, which toggleAudio reads to choose between stopping and playing.
 */
package cn.seltarix.bcmarry.presenter;

import cn.seltarix.bcmarry.request.PlayerListener;

/**
 * 音频播放器回调类
 */

class AudioPlayerCallback implements PlayerListener{
    final SharePresenter presenter;//SharePresenter对象

    /**
     * 有参构造
     * @param presenter SharePresenter对象
     */
    AudioPlayerCallback(SharePresenter presenter){
        this.presenter=presenter;
    }

    /**
     * 开始播放的回调方法
     */
    @Override
    public void onPrepared() {
        presenter.activity.showAudioPlaying();
        presenter.isPlaying=true;
    }

    /**
     * 播放终止的回调方法
     */
    @Override
    public void onStop() {
        presenter.activity.showAudioStopped();
        presenter.isPlaying=false;
    }

    /**
     * 音频播放完成的回调方法
     */
    @Override
    public void onCompletion() {
        presenter.activity.showAudioStopped();
        presenter.isPlaying=false;
    }
}
