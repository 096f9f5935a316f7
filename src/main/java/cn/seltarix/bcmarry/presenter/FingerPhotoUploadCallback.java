/*
 * Tracks the finger photo upload for SaveRecorder. It stores the reported file size and uploaded
 * bytes on the activity and refreshes the progress view after each report. On completion the
 * uploaded count is set to the full length, and the finished notice is shown when the uploader's
 * progress reads 0.
 */
package cn.seltarix.bcmarry.presenter;

import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.request.UploadListener;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;

class FingerPhotoUploadCallback implements UploadListener {
    final SaveRecorder owner;

    FingerPhotoUploadCallback(SaveRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        LogUtils.logDebug("指纹照片上传完成");
        if (owner.uploader != null) {
            if (owner.uploader.getUploadProgress() == 0) {
                owner.view.showUploadFinished();
            }
        }

        owner.saveActivity.setFingerPhotoUploaded(owner.saveActivity.getFingerPhotoLength());
        owner.view.updateProgress();
    }



    @Override
    public void onError(int code, String message) {
        // Silent for code -2 and after the activity is destroyed. Otherwise it toasts the finger
        // photo failure text followed by the code in full-width brackets.
        if (!owner.saveActivity.isActivityDestroyed() && code != -2) {
            ToastUtils.showToast(owner.view.getString(R.string.fingerPhotoUploadFail) + "（" + code + "）", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onFileLength(long fileLength) {
        owner.saveActivity.setFingerPhotoLength(fileLength);
    }

    @Override
    public void onProgress(long progress) {
        // Each report overwrites the count rather than adding to it, so the value is the running
        // total from the uploader.
        owner.saveActivity.setFingerPhotoUploaded(progress);
        owner.view.updateProgress();
    }
}
