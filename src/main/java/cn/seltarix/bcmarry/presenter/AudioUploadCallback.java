/*
 * Tracks one audio file upload for SaveRecorder. It copies the uploader's reports into the
 * activity's audio total and uploaded byte counters and refreshes the progress view after each
 * change. onFileLength sets the total, onProgress sets the running count, and onComplete forces
 * the count up to the total.
 */
package cn.seltarix.bcmarry.presenter;

import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.request.UploadListener;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;

class AudioUploadCallback implements UploadListener {
    final SaveRecorder owner;

    AudioUploadCallback(SaveRecorder owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // The upload-finished notice appears only when the uploader reports a progress of 0.
        if (owner.uploader != null) {
            if (owner.uploader.getUploadProgress() == 0) {
                owner.view.showUploadFinished();
            }
        }
        LogUtils.logDebug("录音文件上传完成");
        // Setting uploaded to the full length makes the bar read complete even if the last
        // progress report fell short.
        owner.saveActivity.setAudioUploaded(owner.saveActivity.getAudioLength());
        owner.view.updateProgress();
    }


    @Override
    public void onError(int code, String message) {
        // Errors with code -2, or errors that arrive after the activity is destroyed, stay silent.
        // Any other error shows a toast with the code appended in full-width brackets, e.g.
        // "（404）".
        if (!owner.saveActivity.isActivityDestroyed() && code != -2) {
            ToastUtils.showToast(owner.view.getString(R.string.audioUploadFail) + "（" + code + "）", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFileLength(long fileLength) {
        owner.saveActivity.setAudioLength(fileLength);
    }

    @Override
    public void onProgress(long progress) {
        owner.saveActivity.setAudioUploaded(progress);
        owner.view.updateProgress();
    }
}
