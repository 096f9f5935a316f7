/*
 * Tracks the video file upload for SaveRecorder. It stores the file size and the uploaded bytes on
 * the activity and refreshes the progress view after each change. On completion the uploaded count
 * is set to the full length, and the finished notice is shown when the uploader's progress is 0.
 */
package cn.seltarix.bcmarry.presenter;

import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.request.UploadListener;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;

class VideoUploadCallback implements UploadListener {
    final SaveRecorder owner;

    VideoUploadCallback(SaveRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        LogUtils.logDebug("视频文件上传完成");
        if (owner.uploader != null) {
            if (owner.uploader.getUploadProgress() == 0) {
                owner.view.showUploadFinished();
            }
        }
        // Setting uploaded to the stored length makes the video share of the progress read
        // complete.
        owner.saveActivity.setVideoUploaded(owner.saveActivity.getVideoLength());
        owner.view.updateProgress();
    }



    @Override
    public void onError(int code, String message) {
        // Silent for code -2 and after the activity is destroyed. Other codes are appended to the
        // video failure toast.
        if (!owner.saveActivity.isActivityDestroyed() && code != -2) {
            ToastUtils.showToast(owner.view.getString(R.string.videoUploadFail) + "（" + code + "）", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onFileLength(long fileLength) {
        LogUtils.logDebug("视频文件大小：" + fileLength);
        owner.saveActivity.setVideoLength(fileLength);
    }

    @Override
    public void onProgress(long progress) {
        owner.saveActivity.setVideoUploaded(progress);
        owner.view.updateProgress();
    }
}
