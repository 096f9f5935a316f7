/*
 * Drives the share screen for one Save: it submits the visibility flags to the server, loads the
 * screen's images on background threads, and plays the save's audio and video. Server responses
 * come back through onResult and are parsed on the handler's thread by ShareHandler, which calls
 * onShareResult; image results arrive through the same handler. onPause and onDestroy both stop
 * the audio, and onDestroy also recycles the two static bitmaps that ShareHandler keeps.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.AudioPlayer;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.VisibleRequester;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.NetworkUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.ShareActivity;

public class SharePresenter implements ResultCallback {
    Save save;//发布的原文对象
    /**
     * Set and cleared by AudioPlayerCallback as playback starts and ends; toggleAudio reads it to
     * choose between stopping and playing.
     */
    boolean isPlaying;//音频是否正在播放
    ImageLoader imageLoader;//加载图片的ImageLoader类
    ShareActivity activity;//ShareActivity对象
    /**
     * Static, so these are shared by every presenter instance and kept until releaseBitmaps
     * recycles them.
     */
    static Bitmap groupPhotoBitmap;//发布原文页面的集体照的Bitmap
    static Bitmap videoBitmap;//发布原文页面的视频的Bitmap
    private VisibleRequester shareSubmitter;//修改可见权限的请求类
    private AudioPlayer audioPlayer;//音频接口
    ShareHandler handler;//ShareHandler对象

    /**
     * 有参构造
     *
     * @param activity ShareActivity activity
     * @param save     Save save
     */
    public SharePresenter(ShareActivity activity, Save save) {
        this.activity = activity;
        this.save = save;
        // The helpers are made in the constructor, so the handler is bound to the constructing
        // thread and imageLoader is ready before any ShareImageThread runs.
        initHelpers();
    }

    /**
     * 接收requester传过来的信息
     *
     * @param responseCode 请求码
     * @param message      编撰的信息数据
     */
    final void onShareResult(int responseCode, String message) {
        switch (responseCode) {
            case 0: {
                // On success, the Save with its current visibility flags is written to the local
                // database before the activity is told.
                MarryDbHelper marryDbHelper = new MarryDbHelper(activity);
                marryDbHelper.upsertSave(save);

                activity.onCommitSuccess();
                break;
            }
            default:
                ToastUtils.showToast(activity.getString(R.string.commitFailMaohao) + responseCode, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * 初始化三个帮助类
     */
    private void initHelpers() {
        imageLoader = new ImageLoader(this);
        shareSubmitter = new VisibleRequester(this);
        handler = new ShareHandler(this);
    }

    /**
     * 释放两张位图的方法
     */
    private void releaseBitmaps() {
        // Each bitmap is recycled and nulled only if it is present and not yet recycled, so a
        // second call does nothing.
        if (!(groupPhotoBitmap == null) && !groupPhotoBitmap.isRecycled()) {
            groupPhotoBitmap.recycle();
            groupPhotoBitmap = null;
            System.gc();
        }

        if (!(videoBitmap == null) && !videoBitmap.isRecycled()) {
            videoBitmap.recycle();
            videoBitmap = null;
            System.gc();
        }
    }

    /**
     * 提交改变权限信息的方法
     */
    public void submitShare() {

        User user = MyApp.getInstance().getLoginUser();

        // With no logged-in user, nothing is sent and no result arrives.
        if (user != null) {
            shareSubmitter.changeVisible
                    (user.getUserName(),
                            user.getUserToken(),
                            save.getIsUserNameVisible(),
                            save.getIsFullNameVisible(),
                            save.getIsOathVisible(),
                            save.getIsGroupPhotoVisible(),
                            save.getIsFingerPhotoVisible(),
                            save.getIsAudioVisible(),
                            save.getIsVideoVisible());
        }
    }

    /**
     * 图片读取接口
     *
     * @param imageType 图片类型
     * @param localPath 图片地址
     * @param imageView ImageView ImageView
     */
    public void loadImage(int imageType, String localPath, ImageView imageView) {
        new ShareImageThread(this, imageType, imageView, localPath).start();
    }

    /**
     * 接收response请求发来的信息的方法
     *
     * @param value 编撰的信息数据
     */
    @Override
    public void onResult(String value) {
        // what 0 matches ShareHandler's case for server responses; 1 is used for loaded images.
        Message message = new Message();
        message.what = 0;
        Bundle data = new Bundle();
        data.putString("result", value);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * 用以播放音频的方法
     */
    public void toggleAudio() {
        // Nothing happens without a Save, or when the Save has no audio URL, even if a local audio
        // file exists.
        if (save != null && !StringUtil.isEmpty(save.getAudioUrl())) {
            // A new player is made after each stop, because stopping nulls the field.
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer(null);
                audioPlayer.setListener(new AudioPlayerCallback(this));
            }
            if (isPlaying) {
                audioPlayer.stop();
                audioPlayer = null;
            } else {
                //本地文件存在时优先播放本地的
                if (FileUtils.fileExists(save.getAudioLocalPath())) {
                    audioPlayer.playLocal(activity, save.getAudioLocalPath());
                } else {
                    audioPlayer.playRemote(save.getAudioUrl());
                }
            }
        }
    }

    /**
     * 用以播放视频的方法
     */
    public void playVideo() {
        if (save != null && !StringUtil.isEmpty(save.getVideoUrl())) {
            // A local copy is played first, with mode 2 and no URL; otherwise the network type
            // decides what happens.
            if (FileUtils.fileExists(save.getVideoLocalPath())) {
                activity.playVideo(2, null, save.getVideoLocalPath());
            } else {
                int currentNetworkType = NetworkUtil.getNetworkType(activity);
                // Type 0 shows a network error and type 1 streams at once. Any other type asks for
                // confirmation first, and VideoPermissionCallback streams the video once the user
                // confirms.
                switch (currentNetworkType) {
                    case 0: {
                        activity.showNetworkError();
                        break;
                    }
                    case 1: {
                        activity.playVideo(1, save.getVideoUrl(), null);
                        break;
                    }
                    default: {
                        activity.showGprsDialog(new VideoPermissionCallback(this));
                    }
                }
            }
        }
    }

    /**
     * activity结束掉用的方法
     */
    public void onDestroy() {
        // Audio is stopped here, as in onPause, before the static bitmaps are released.
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        releaseBitmaps();
    }

    /**
     * activity中断执行的方法
     */
    public void onPause() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }
}
