/*
 * Drives the save step's screen: the oath text, audio recording and playback controls, a thumbnail
 * of the picked video, and an upload progress bar. onCreateView inflates the binding and gets the
 * host activity and its presenter if the no-argument constructor was used. It then builds a
 * SaveRecorder that receives every click and calls back into the show, reset and update methods
 * here. The shared state lives on SaveActivity: its save object holds the oath, video path and
 * thumbnail, and its byte counters feed updateProgress.
 */
package cn.seltarix.bcmarry.ui.save;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.binding.FragmentSaveSecondBinding;
import cn.seltarix.bcmarry.presenter.SavePresenter;
import cn.seltarix.bcmarry.presenter.SaveRecorder;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SaveActivity;

import java.io.File;
import java.io.IOException;

/**
 * The two-argument constructor trips the ValidFragment lint check; Android recreates fragments
 * through the no-argument constructor, which is why onCreateView can fill the fields from the
 * host.
 */
@SuppressLint("ValidFragment")
public class SaveFragment extends Fragment implements View.OnClickListener {

    private FragmentSaveSecondBinding binding;
    private SaveRecorder presenter;
    /**
     * Set true in setVideoFile and false on the re-video button; onClick uses it to choose between
     * opening the picker and playing the picked video.
     */
    private boolean videoSelected;
    private SaveActivity activity;
    private SavePresenter uploadModel;
    /**
     * Matches the literal 123 tested in onRequestPermissionsResult; if one changes, the other must
     * change with it.
     */
    public final int requestCode = 123;
    private Bitmap videoBitmap;
    /**
     * Cached row width in pixels; it stays 0 until the first updateRecordProgress call that sees a
     * laid-out row.
     */
    private float progressBarWidth;
    private VideoPickDialog selectVideoDialog;

    /**
     * Sets both fields; after the no-argument constructor onCreateView takes them from the host
     * activity.
     */
    public SaveFragment(SaveActivity activity, SavePresenter uploadModel) {
        this.activity = activity;
        this.uploadModel = uploadModel;
    }

    /**
     * Leaves activity and uploadModel null until onCreateView.
     */
    public SaveFragment() {
    }

    /**
     * Skips null and already recycled bitmaps, so it can be called on whatever thumbnail the save
     * object holds.
     */
    private void recycleBitmap(Bitmap bm) {
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }

    /**
     * Puts back the oath that onDestroyView stored, so the text survives the view being destroyed
     * and rebuilt.
     */
    private void showOath() {
        String oath = activity.getSave().getOath();
        if (oath != null) {
            binding.oathEditText.setText(oath);
        }
    }

    private void bindListeners() {
        binding.nextButton.setOnClickListener(this);
        binding.uploadVideoImage.setOnClickListener(this);
        binding.audioImage.setOnClickListener(this);
        binding.playAudioImage.setOnClickListener(this);
        binding.reAudioButton.setOnClickListener(this);
        binding.reVideoButton.setOnClickListener(this);
        binding.uploadButton.setOnClickListener(this);
        binding.oathEditText.addTextChangedListener(new TextLogWatcher(this));
    }


    /**
     * Nulls the field after recycling, so a later call does nothing.
     */
    private void releaseBitmap() {
        if (videoBitmap != null && !videoBitmap.isRecycled()) {
            videoBitmap.recycle();
            videoBitmap = null;
            System.gc();
        }
    }

    public void showVideoPathError() {
        ToastUtils.showToast(getString(R.string.videoLocalPathErr), Toast.LENGTH_SHORT);
    }

    public void showAudioPathError() {
        ToastUtils.showToast(getString(R.string.audioLocalPathErr), Toast.LENGTH_SHORT);
    }

    public void showGroupPhotoDeleted() {
        ToastUtils.showToast(getString(R.string.groupPhotoIsDeleted), Toast.LENGTH_SHORT);
    }

    public void showFingerPhotoDeleted() {
        ToastUtils.showToast(getString(R.string.fingerPhotoIsDeleted), Toast.LENGTH_SHORT);
    }

    public void showAudioDeleted() {
        ToastUtils.showToast(getString(R.string.audioIsDeleted), Toast.LENGTH_SHORT);
    }

    public void showVideoDeleted() {
        ToastUtils.showToast(getString(R.string.videoIsDeleted), Toast.LENGTH_SHORT);
    }

    public void showNotAVideo() {
        ToastUtils.showToast(getString(R.string.notAVideo), Toast.LENGTH_SHORT);
    }

    /**
     * Also hides the progress image, because the recording that was too short is not kept.
     */
    public void showAudioTooShort() {
        ToastUtils.showToast(getString(R.string.audioTimeShort), Toast.LENGTH_SHORT);
        binding.progressImage.setVisibility(View.GONE);
    }

    public void showProgress() {
        binding.videoUploadProgressBar.setVisibility(View.VISIBLE);
    }

    public void showUploadFinished() {
        ToastUtils.showToast(getString(R.string.uploadFinish), Toast.LENGTH_SHORT);
    }

    public void showAudioStartIcon() {
        binding.audioImage.setImageDrawable(getResources().getDrawable(R.drawable.audio_begin));
    }

    public void showAudioStopIcon() {
        binding.audioImage.setImageDrawable(getResources().getDrawable(R.mipmap.audio_stop));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =
                (FragmentSaveSecondBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_save_second, container, false);
        // A null activity means the no-argument constructor ran, so the host activity is cast to
        // SaveActivity and its presenter is used.
        if (activity == null) {
            activity = (SaveActivity) getActivity();
            uploadModel = activity.getPresenter();
        }
        // The presenter is built only after the binding and both fields are set, because its
        // callbacks touch views and the activity.
        presenter = new SaveRecorder(activity, uploadModel, this);
        bindListeners();
        showOath();
        // Restoring runs after the listeners are bound, so the views it fills from the saved files
        // can be used right away.
        presenter.restoreAudioFile();
        presenter.restoreVideoFile();
        activity.setTitle(getString(R.string.register_save));
        return binding.getRoot();
    }

    public void showVideoSelectDialog() {
        selectVideoDialog = new VideoPickDialog(true, 0, activity.getSave().getVideoLocalPath(), this);
        selectVideoDialog.show(activity.getSupportFragmentManager(), "fragmentDialogSelectVideo");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                // An empty grantResults array counts as a denial, and so does a refusal; only a
                // grant starts recording.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.startRecording();
                } else {
                    ToastUtils.showToast(
                            getString(R.string.audioNotAllow),
                            Toast.LENGTH_SHORT);
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Takes the elapsed recording time in milliseconds. It shows the time as text and shrinks the
     * progress image across a span of 181000 ms.
     */
    public void updateRecordProgress(long time) {
        if (binding.audioingTimeText.getVisibility() != View.VISIBLE) {
            binding.audioingTimeText.setVisibility(View.VISIBLE);
        }
        binding.progressImage.setVisibility(View.VISIBLE);
        String playTime;
        // The cast applies before the division, so the integer division truncates: 1999 ms shows
        // as 1 second.
        playTime = DateUtil.formatSeconds((int) (time)/1000);
        binding.audioingTimeText.setText(playTime);
        // getWidth() returns 0 until layout has run, so the width is read again on each call until
        // it is non-zero.
        if (progressBarWidth == 0) {
            progressBarWidth = binding.audioingLayout.getWidth();
        }
        // 进度条宽度按剩余录音时间缩短
        int imageWidth = (int) ((181000L - time) * progressBarWidth / 181000L);
        // Past 181000 ms the formula goes negative, so the width is clamped to 0. Example with a
        // 362 px row at 90500 ms: (181000 − 90500) × 362 / 181000 = 181 px.
        if (imageWidth < 0) {
            imageWidth = 0;
        }
        ViewGroup.LayoutParams layoutParams = binding.progressImage.getLayoutParams();
        layoutParams.width = imageWidth;
        binding.progressImage.setLayoutParams(layoutParams);
    }

    /**
     * The file length goes to setVideoLength, which getMaxProgress sums into the upload total.
     */
    public void setVideoFile(File file) {
        String local = file.getAbsolutePath();
        LogUtils.logDebug("local=" + local);
        LogUtils.logDebug("length =" + file.length());
        // The byte length becomes part of the total in getMaxProgress, so the percentage changes
        // when a new video is picked.
        activity.setVideoLength(file.length());
        videoSelected = true;
        // The previous thumbnail is recycled before the new one replaces it in the save object.
        recycleBitmap(activity.getSave().getVideoBitmap());
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap videoImage;
        // The finally block releases the retriever even when setDataSource throws; the exception
        // still propagates and the method stops.
        try {
            media.setDataSource(local);
            videoImage = media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        activity.getSave().setVideoBitmap(videoImage);
        binding.uploadVideoImage.setImageBitmap(videoImage);
        binding.reVideoButton.setVisibility(View.VISIBLE);
        binding.playVideoImage.setVisibility(View.VISIBLE);
        binding.videoUploadProgressBar.setProgress(0);
        int imvWidth, imvHeight;
        int width = videoImage.getWidth();
        int height = videoImage.getHeight();
        // Landscape frames get the fixed width and a scaled height; others get the fixed height.
        // Example: 1920×1080 with a 300 px width gives 1080/1920 × 300 = 168 px high.
        if (width > height) {
            imvWidth = (int) getResources().getDimension(R.dimen.selectedVideo_imv_width);
            imvHeight = (int) ((height / (float) width) * imvWidth);
        } else {
            imvHeight = (int) getResources().getDimension(R.dimen.selectedVideo_imv_height);
            imvWidth = (int) ((width / (float) height) * imvHeight);
        }
        ViewGroup.LayoutParams layoutParams = binding.uploadVideoImage.getLayoutParams();
        layoutParams.height = imvHeight;
        layoutParams.width = imvWidth;
        binding.uploadVideoImage.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams paramsPlayVideo =
                (RelativeLayout.LayoutParams) binding.playVideoImage.getLayoutParams();
        int playBtnHeight = paramsPlayVideo.height;
        LogUtils.logDebug("playBtnHeight=" + playBtnHeight);
        LogUtils.logDebug("imvHeight=" + imvHeight);
        // Centres the play button on the thumbnail. With imvHeight 168 and a 60 px button the top
        // margin is 54.
        paramsPlayVideo.setMargins(0, (imvHeight - playBtnHeight) / 2, 0, 0);
        binding.playVideoImage.setLayoutParams(paramsPlayVideo);
        // Recomputes the percentage, because the total has just grown by the new video's length.
        updateProgress();
    }

    public void saveVideoInfo(String local, int length) {
        activity.getSave().setVideoLocalPath(local);
        activity.getSave().setVideoTime(length);
    }

    /**
     * Only the record image's clickability changes.
     */
    public void setUploadClickable(boolean clickable) {
        binding.audioImage.setClickable(clickable);
    }

    public void resetAudioView() {
        binding.selectedAudioLayout.setVisibility(View.GONE);
        binding.audioingLayout.setVisibility(View.VISIBLE);
        binding.audioingTimeText.setVisibility(View.INVISIBLE);
        binding.progressImage.setVisibility(View.GONE);
        binding.audioImage.setImageDrawable(getResources().getDrawable(R.drawable.audio_begin));
    }

    public void resetVideoView() {
        binding.uploadVideoImage.setImageDrawable(getResources().getDrawable(R.drawable.uploadvideo));
        binding.reVideoButton.setVisibility(View.GONE);
        binding.playVideoImage.setVisibility(View.GONE);
    }

    public void showStopPlayIcon() {
        binding.playAudioImage.setImageDrawable(getResources().getDrawable(R.mipmap.stop_play));
    }

    public void showPlayIcon() {
        binding.playAudioImage.setImageDrawable(getResources().getDrawable(R.mipmap.play));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each button forwards to the presenter. Only the re-video and upload cases also
            // change state or views here.
            case R.id.imv_audio:
                presenter.onRecordClick();
                break;
            case R.id.btn_next:
                presenter.checkOathAndNext(binding.oathEditText.getText().toString());
                break;
            case R.id.imv_playAudio:
                presenter.onPlayClick();
                break;
            case R.id.btn_reAudio:
                presenter.onDeleteAudio();
                break;
            case R.id.imv_uploadVideo:
                if (!videoSelected) {
                    showVideoSelectDialog();
                } else {
                    presenter.onVideoPlayClick();
                }
                break;
            case R.id.btn_reVideo:
                presenter.onDeleteVideo();
                // Cleared after the presenter deletes the video, so the next tap on the image
                // opens the picker again.
                videoSelected = false;
                break;
            case R.id.btn_upload:
                presenter.uploadSave();
                // The bar is shown right after starting the upload, before any progress callback
                // arrives.
                binding.videoUploadProgressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void showVideoTooLong() {
        ToastUtils.showToast(getString(R.string.videoTimeTooLong), Toast.LENGTH_SHORT);
    }

    public void showVideoTooShort() {
        ToastUtils.showToast(getString(R.string.videoTimeShort), Toast.LENGTH_SHORT);
    }

    public void showMustChooseOne() {
        ToastUtils.showToast(getString(R.string.mustChooseOne), Toast.LENGTH_SHORT);
    }

    /**
     * Sums the uploaded bytes of the five items against their total lengths. Integer division
     * truncates: 999 of 4000 bytes gives 24%. The same value goes to the bar, the label and the
     * activity.
     */
    public void updateProgress() {
        long uploaded = activity.getGroupPhotoUploaded() + activity.getFingerPhotoUploaded() +
                activity.getAudioUploaded() + activity.getVideoUploaded() + activity.getVideoBitmapUploaded();
        long total = getMaxProgress();
        // The multiplication is done in long, so large byte counts times 100 do not overflow an
        // int.
        long percent = uploaded * 100 / total;
        binding.videoUploadProgressBar.setProgress((int) percent);
        binding.uploadedPercentText.setText(percent + "%");
        activity.setUploadPercent((int) percent);
    }

    public long getMaxProgress() {
        return activity.getGroupPhotoLength() + activity.getFingerPhotoLength() + activity.getAudioLength() +
                activity.getVideoLength() + activity.getVideoBitmapLength();
    }

    public String getOath2() {
        return binding.oathEditText.getText().toString();
    }

    public void showFilesUploading() {
        ToastUtils.showToast(getString(R.string.filesIsUploading), Toast.LENGTH_SHORT);
    }

    public void setUploadProgress(int progress) {
        binding.audioProgressBar.setProgress(progress);
    }

    public void hideAudioTime() {
        binding.audioingTimeText.setVisibility(View.INVISIBLE);
    }

    public void setUploadMax(int max) {
        binding.audioProgressBar.setMax(max);
    }

    /**
     * Switches to the selected-audio layout and shows the error text where the audio time normally
     * appears. The audio bar is reset to 0 out of 100.
     */
    public void showUploadError(String error) {
        binding.audioingLayout.setVisibility(View.GONE);
        binding.selectedAudioLayout.setVisibility(View.VISIBLE);
        binding.audioTimeText.setText(error);
        binding.audioProgressBar.setProgress(0);
        binding.audioProgressBar.setMax(100);
    }

    @Override
    public void onStart() {
        // Asks the activity to show its preview each time the fragment starts, before the
        // superclass call.
        activity.showPreview();
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Saves the oath into the save object before the view goes away, so showOath can restore
        // it later.
        presenter.release();
        activity.getSave().setOath(binding.oathEditText.getText().toString());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.release();
        releaseBitmap();
        super.onDestroy();
    }
}
