/*
 * Turns messages from SaveRecorder and ProgressThread into recorder calls on the thread that
 * created it. 997 updates playback progress and stops at the end, 998 and 999 toggle the play
 * button, and 1000 drives the recording timer.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.util.LogUtils;

import java.lang.ref.WeakReference;

class RecordHandler extends Handler {

    //WeakReference 弱引用
    private final WeakReference<SaveRecorder> ownerRef;

    /**
     * Holds the recorder weakly, so queued messages do not keep it alive.
     */
    public RecordHandler(SaveRecorder activityContext) {
        ownerRef = new WeakReference<>(activityContext);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the recorder has been collected are dropped.
        SaveRecorder owner = ownerRef.get();
        if (owner == null) {
            return;
        }
        switch (msg.what) {
            // 播放进度
            case 997:
                Bundle bundle = msg.getData();
                int currentPosition = bundle.getInt("currentPosition");
                int duration = bundle.getInt("duration");
                owner.setProgress(duration);
                owner.setDurationView(currentPosition);
                // Playback counts as finished within 100 ms of the end. For example, duration 5000
                // and position 4920 leave 80, so playback stops and pending 997 messages are
                // removed.
                if (duration - currentPosition < 100) {
                    LogUtils.logDebug("播完了");
                    owner.stopPlayback();
                    removeMessages(997);
                }
                break;
            // 短暂禁用按钮，300毫秒后恢复
            case 998:
                owner.updatePlayButton(false);
                // The re-enable is queued as a separate message, so the button stays locked for
                // the delay.
                sendEmptyMessageDelayed(999, 300);
                break;
            case 999:
                owner.updatePlayButton(true);
                break;
            // 录音计时，到达时长上限时自动停止
            case 1000:
                long currentRecordTime = System.currentTimeMillis() - SaveRecorder.recordStartTime;
                owner.showRecordTime(currentRecordTime);
                owner.scheduleProgressUpdate();
                // Each tick schedules the next one. Recording stops once fewer than 30 ms remain
                // to 181000; for example, at 180975 ms elapsed, 25 ms remain.
                if (181000 - currentRecordTime < 30) {
                    owner.stopRecording();
                }
                break;
        }
    }
}
