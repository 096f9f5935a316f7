/*
 * Drives the audio and video part of a save. It records audio through a bound AudioService, plays
 * it back with a MediaPlayer, opens recorded video in an external player, and starts the file
 * uploads through SavePresenter. RecordHandler receives timer and progress messages from this
 * class and from ProgressThread and calls back into it on the handler's thread. The upload
 * callbacks and the service connection read its package-private fields directly. release has to
 * run when the screen goes away, to stop recording and playback and to unbind the service.
 */
package cn.seltarix.bcmarry.presenter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.service.AudioService;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.view.activity.SaveActivity;
import cn.seltarix.bcmarry.ui.save.SaveFragment;

import java.io.File;
import java.io.IOException;

public class SaveRecorder {

    SaveFragment view;
    SaveActivity saveActivity;
    /**
     * Message codes 997 to 1000 drive playback progress, the button lock and the recording timer.
     */
    RecordHandler handler;
    /**
     * Static, so ProgressThread can poll it from its own thread and every instance shares it. It
     * is set before playback starts and cleared by stopPlayback or by a failed start.
     */
    static boolean playing;
    /**
     * Non-null only between startPlayback and stopPlayback. ProgressThread reads it while playing
     * is set.
     */
    MediaPlayer mediaPlayer;
    SavePresenter uploader;
    private AudioServiceConnection serviceConnection;
    private Intent serviceIntent;
    /**
     * Null until AudioServiceConnection receives the binder, and null again after release.
     */
    AudioService audioService;
    private boolean recording;
    private MarryDbHelper userStore;
    /**
     * Wall-clock start of the current recording. RecordHandler subtracts it from the current time
     * on each tick.
     */
    static long recordStartTime;

    public SaveRecorder(SaveActivity saveActivity, SavePresenter uploader, SaveFragment view) {
        this.saveActivity = saveActivity;
        this.uploader = uploader;
        this.view = view;
        handler = new RecordHandler(this);
        userStore = new MarryDbHelper(view.getContext());
        // Binding starts here, so every recorder holds a service binding until release.
        bindAudioService();
    }

    void setProgress(int max) {
        view.setUploadMax(max);
    }

    void showRecordTime(long recordTime) {
        view.updateRecordProgress(recordTime);
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice on the same bitmap does nothing
     * the second time.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * OK runs the given listener; Cancel only closes the dialog.
     */
    private void showDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog alertDialog = new AlertDialog.Builder(saveActivity)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .create();
        alertDialog.show();
    }

    /**
     * Moves on when at least one of oath, recorded audio or recorded video is present. An empty
     * oath is not written, so a previously stored oath is kept.
     */
    public void checkOathAndNext(String oath) {
        boolean isOk = false;
        if (!StringUtil.isEmpty(oath)) {
            saveActivity.getSave().setOath(oath);
            isOk = true;
        }
        if (!StringUtil.isEmpty(saveActivity.getSave().getAudioLocalPath())) {
            isOk = true;
        }
        if (!StringUtil.isEmpty(saveActivity.getSave().getVideoLocalPath())) {
            isOk = true;
        }
        if (isOk) {
            saveActivity.showThirdFragment();
        } else {
            view.showMustChooseOne();
        }
    }

    void updatePlayButton(boolean enable) {
        view.setUploadClickable(enable);
    }

    void setDurationView(int position) {
        view.setUploadProgress(position);
    }

    private void openVideo(String path) {
        // The raw path goes through Uri.parse and is offered to any app that handles a video/mp4
        // view.
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        intent1.setDataAndType(Uri.parse(path), "video/mp4");
        view.startActivity(intent1);
    }

    /**
     * Binds and also starts the service. audioService is filled later, asynchronously, by
     * AudioServiceConnection, so it stays null until that callback runs.
     */
    private void bindAudioService() {
        serviceConnection = new AudioServiceConnection(this);
        serviceIntent = new Intent();
        serviceIntent.setComponent(new ComponentName(saveActivity, AudioService.class));
        saveActivity.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        saveActivity.startService(serviceIntent);
    }

    /**
     * Re-checks the saved audio path. An existing file has its duration shown and its size stored
     * as the upload total. A missing file triggers a notice and clears the path.
     */
    public void restoreAudioFile() {
        String audioLocalPath = saveActivity.getSave().getAudioLocalPath();
        if (!StringUtil.isEmpty(audioLocalPath)) {
            File audioFile = new File(audioLocalPath);
            if (audioFile.exists()) {
                int videoDuration = FileUtils.getVideoDuration(view.getContext(), audioLocalPath);
                // For example, 65400 ms becomes 65 s before formatting.
                view.showUploadError(DateUtil.formatDuration(videoDuration / 1000));//把毫秒转为秒
                long fileLength = audioFile.length();
                saveActivity.setAudioLength(fileLength);
            } else {
                view.showAudioDeleted();
                saveActivity.getSave().setAudioLocalPath(null);
            }
        }
    }

    /**
     * Removes the stored upload record for the logged-in user and this file path. Empty paths are
     * ignored.
     */
    public void saveUserSetting(String filePath) {
        if (!StringUtil.isEmpty(filePath)) {
            User loginUser = userStore.getLoginUser();
            String userName = loginUser.getUserName();
            userStore.deleteUpload(userName, filePath);
        }
    }

    /**
     * Same check as for the audio. An existing video file is handed to the view and its size
     * stored; a missing one is reported and its path cleared.
     */
    public void restoreVideoFile() {
        String videoLocalPath = saveActivity.getSave().getVideoLocalPath();
        if (!StringUtil.isEmpty(videoLocalPath)) {
            File videoFile = new File(videoLocalPath);
            if (videoFile.exists()) {
                view.setVideoFile(videoFile);
                long fileLength = videoFile.length();
                saveActivity.setVideoLength(fileLength);
            } else {
                view.showVideoDeleted();
                saveActivity.getSave().setVideoLocalPath(null);
            }
        }
    }

    /**
     * Does nothing when no player exists. playing is cleared and pending 997 messages are removed
     * before the player is released, so the polling loop ends and queued progress updates are
     * dropped.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            playing = false;
            handler.removeMessages(997);
            mediaPlayer.pause();//暂停
            mediaPlayer.release();//释放MediaPlayer对象
            view.showPlayIcon();
            view.setUploadProgress(0);
            mediaPlayer = null;
        }
    }

    /**
     * Posts the next recording tick 20 ms ahead unless one is already queued. While RecordHandler
     * handles a tick, that message has left the queue, so its call here queues the following one.
     */
    final void scheduleProgressUpdate() {
        if (handler != null) {
            if (!handler.hasMessages(1000)) {
                handler.sendEmptyMessageDelayed(1000, 20);
            }
        }
    }

    /**
     * Stops the timer, then the recorder. The duration is getRecordedLength divided by 1000, so a
     * value of 800 gives 0 and the file is deleted as too short. A value of 2500 gives 2, which is
     * stored on the save together with the file size as the upload total.
     */
    final void stopRecording() {
        recording = false;
        handler.removeMessages(1000);
        if (audioService != null) {
            audioService.stopAndRelease();
            LogUtils.logDebug("停止录音");
            String audioFilePath = audioService.getFilePath();
            if (audioFilePath != null) {
                File audioFile = new File(audioFilePath);
                int time = audioService.getRecordedLength() / 1000;
                if (time == 0) {
                    if (audioFile.exists()) {
                        audioFile.delete();
                    }
                    view.showAudioStartIcon();
                    view.hideAudioTime();
                    view.showAudioTooShort();
                } else {
                    LogUtils.logDebug("audioFilePath= " + audioFilePath);
                    saveActivity.getSave().setAudioLocalPath(audioFilePath);
                    saveActivity.getSave().setAudioTime(time);
                    view.showUploadError(DateUtil.formatDuration(time));
                    saveActivity.setAudioLength(audioFile.length());
                    view.updateProgress();
                }
            }
        }
    }

    /**
     * Each click first posts 998 so RecordHandler briefly locks the button. When not recording,
     * Android 6.0 and later go through the permission check and older versions start at once;
     * while recording, the click stops it.
     */
    public void onRecordClick() {
        handler.sendEmptyMessage(998);
        if (!recording) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkRecordPermission();
            } else {
                startRecording();
            }
        } else {
            stopRecording();
        }
    }

    public void onPlayClick() {
        if (!playing) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    /**
     * Starts recording when RECORD_AUDIO is granted. Otherwise it requests the permission directly
     * with code 123, or, when no rationale should be shown, opens a dialog whose OK button repeats
     * the request.
     */
    private void checkRecordPermission() {
        int hasRecordPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasRecordPermission = saveActivity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        }
        if (hasRecordPermission == PackageManager.PERMISSION_DENIED) {
            if (!view.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {// 用户选中了“不再提示该权限”，这时应该引导用户手动开权限
                LogUtils.logDebug("设置了不再提醒");
                showDialog(saveActivity.getString(R.string.needToAudioPermission), new PermissionDialogListener(this));
            } else {
                // 申请录音权限
                view.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 123);
            }
        } else {
            startRecording();
        }
    }

    /**
     * Needs audioService to be connected already. The start time is set before the first tick is
     * scheduled, so the first elapsed value is near 0.
     */
    public void startRecording() {
        audioService.startNewRecording();
        recording = true;
        recordStartTime = System.currentTimeMillis();
        scheduleProgressUpdate();
        view.showAudioStopIcon();
    }

    /**
     * playing is set before ProgressThread starts so its loop runs. On IOException the path is
     * treated as unusable: the player is released, the file deleted, the path cleared and the
     * audio view reset.
     */
    private void startPlayback() {
        try {
            playing = true;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(saveActivity.getSave().getAudioLocalPath());
            mediaPlayer.prepare();// 预加载音频
            mediaPlayer.start();// 开始播放
            view.showStopPlayIcon();
            new ProgressThread(this).start();

        } catch (IOException e) {
            e.printStackTrace();
            playing = false;
            mediaPlayer.release();
            mediaPlayer = null;
            view.showAudioPathError();
            FileUtils.deleteFile(saveActivity.getSave().getAudioLocalPath());
            saveActivity.getSave().setAudioLocalPath(null);
            view.resetAudioView();
        }
    }

    public void onVideoPlayClick() {
        LogUtils.logDebug("播放视频");
        String videoLocalPath = saveActivity.getSave().getVideoLocalPath();
        // An empty video path resets the video view instead of launching a player.
        if (StringUtil.isEmpty(videoLocalPath)) {
            view.showVideoPathError();
            view.resetVideoView();
        } else {
            openVideo(videoLocalPath);
        }
    }

    /**
     * Refused while the uploader reports an upload in progress. Each of the four local files that
     * still exists is registered with its type name and the save type. A file missing on disk is
     * reported and its path cleared instead. Only the audio upload carries the audio time; the
     * video uploads carry the video time.
     */
    public void uploadSave() {

        if (!uploader.isUploading()) {
            final Save currentSave = saveActivity.getSave();
            final String saveID = currentSave.getSaveID();
            final String audioLocalPath = currentSave.getAudioLocalPath();
            final String videoLocalPath = currentSave.getVideoLocalPath();
            final String groupPhotoLocalPath = currentSave.getGroupPhotoLocalPath();
            final String fingerPhotoLocalPath = currentSave.getFingerPhotoLocalPath();
            final int groupPhotoLocalType = currentSave.getSaveType();
            final int audioTime = currentSave.getAudioTime();
            final int videoTime = currentSave.getVideoTime();

            if (!StringUtil.isEmpty(groupPhotoLocalPath)) {
                File groupPhotoFile = new File(groupPhotoLocalPath);
                if (groupPhotoFile.exists()) {
                    uploader.uploadRegistration("groupPhoto", null, groupPhotoFile, saveID,
                            "groupPhoto", groupPhotoLocalType, 0, 0, new GroupPhotoUploadCallback(this));

                } else {
                    view.showGroupPhotoDeleted();
                    saveActivity.getSave().setGroupPhotoLocalPath(null);
                }
            }
            if (!StringUtil.isEmpty(fingerPhotoLocalPath)) {
                File fingerPhotoFile = new File(fingerPhotoLocalPath);
                if (fingerPhotoFile.exists()) {
                    uploader.uploadRegistration("fingerPhoto", null, fingerPhotoFile, saveID, "fingerPhoto", groupPhotoLocalType,
                            0, 0, new FingerPhotoUploadCallback(this));
                } else {
                    view.showFingerPhotoDeleted();
                    saveActivity.getSave().setFingerPhotoLocalPath(null);
                }
            }
            if (!StringUtil.isEmpty(audioLocalPath)) {
                File audioFile = new File(audioLocalPath);
                if (audioFile.exists()) {
                    uploader.uploadRegistration("audio", null, audioFile, saveID, "audio", groupPhotoLocalType,
                            audioTime, 0, new AudioUploadCallback(this));
                } else {
                    view.showAudioDeleted();
                    saveActivity.getSave().setAudioLocalPath(null);
                }
            }
            if (!StringUtil.isEmpty(videoLocalPath)) {
                File videoFile = new File(videoLocalPath);
                if (videoFile.exists()) {
                    // A video produces two uploads that share the same file and duration: the
                    // video itself and, under type videoBitmap, the save's video bitmap. Only this
                    // case shows the progress view.
                    view.showProgress();
                    uploader.uploadRegistration("video", null, videoFile, saveID, "video", groupPhotoLocalType,
                            0, videoTime, new VideoUploadCallback(this));
                    uploader.uploadRegistration("videoBitmap", currentSave.getVideoBitmap(), videoFile, saveID, "videoBitmap", groupPhotoLocalType,
                            0, videoTime, new VideoBitmapUploadCallback(this));
                } else {
                    view.showVideoDeleted();
                    saveActivity.getSave().setVideoLocalPath(null);
                }
            }
        } else {
            view.showFilesUploading();
        }
    }

    /**
     * A running recording and playback stop while the service is still bound, then it is unbound
     * and stopped. Nulling the fields makes a second call skip both.
     */
    public void release() {
        if (recording) {
            stopRecording();
        }
        stopPlayback();
        if (serviceConnection != null) {
            saveActivity.unbindService(serviceConnection);
            LogUtils.logDebug("停止录音服务了");
            serviceConnection = null;
        }
        if (serviceIntent != null) {
            saveActivity.stopService(serviceIntent);
            serviceIntent = null;
        }
        audioService = null;
    }

    /**
     * Cancels uploads, drops the stored upload record and stops playback so the player is
     * released. It then deletes the file and zeroes the audio time, length and uploaded counters
     * so overall progress no longer counts it. saveUserSetting and deleteFile run before the path
     * is cleared because both read it from the save.
     */
    public void onDeleteAudio() {
        uploader.cancelUpload();
        saveUserSetting(saveActivity.getSave().getAudioLocalPath());
        stopPlayback();
        view.resetAudioView();
        FileUtils.deleteFile(saveActivity.getSave().getAudioLocalPath());
        saveActivity.getSave().setAudioLocalPath(null);
        saveActivity.getSave().setAudioTime(0);
        saveActivity.setAudioLength(0);
        saveActivity.setAudioUploaded(0);
        view.updateProgress();
    }

    /**
     * Same as for audio, but the video file stays on disk. The bitmap is detached from the save
     * before it is recycled, so the save never holds a recycled bitmap.
     */
    public void onDeleteVideo() {
        uploader.cancelUpload();
        saveUserSetting(saveActivity.getSave().getVideoLocalPath());
        view.resetVideoView();
        saveActivity.getSave().setVideoLocalPath(null);
        saveActivity.getSave().setVideoTime(0);
        Bitmap bitmap = saveActivity.getSave().getVideoBitmap();
        saveActivity.getSave().setVideoBitmap(null);
        recycleBitmap(bitmap);
        saveActivity.setVideoLength(0);
        saveActivity.setVideoUploaded(0);
        view.updateProgress();
    }
}
