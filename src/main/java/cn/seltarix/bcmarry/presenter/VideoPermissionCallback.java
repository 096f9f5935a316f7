/*
 * When the user confirms the dialog that SharePresenter.playVideo shows for other network types,
 * this streams the save's video URL and then closes that dialog.
 */
package cn.seltarix.bcmarry.presenter;

import cn.seltarix.bcmarry.ui.save.ConfirmListener;

/**
 * 视频播放确认回调类
 */

class VideoPermissionCallback implements ConfirmListener{
    final SharePresenter presenter;//SharePresenter对象

    /**
     * 有参构造方法
     * @param presenter SharePresenter对象
     */
    VideoPermissionCallback(SharePresenter presenter){
        this.presenter=presenter;
    }

    /**
     * 确认后播放网络视频的方法
     */
    @Override
    public void onConfirm() {
        presenter.activity.playVideo(1, presenter.save.getVideoUrl(),null);
        presenter.activity.dismissGprsDialog();
    }
}
