/*
 * Records microphone audio to a new timestamped file under the app's "audio" directory while
 * holding a screen-dim wake lock. startNewRecording builds the path, creates the recorder when
 * none exists, and prepares it. Only if prepare succeeds does it start recording and take the wake
 * lock. stopAndRelease undoes these steps in stop, reset, release order. The recorder, file path
 * and wake-lock count are shared fields, so getFilePath and getRecordedLength refer to the most
 * recently started file. Clients reach the service through the binder from onBind.
 */
package cn.seltarix.bcmarry.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.PowerManager;

import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioService extends Service {

    private PowerManager.WakeLock wakeLock;
    private MediaRecorder recorder;
    private String filePath;
    // 电源锁获取次数，释放时逐次释放
    private int wakeLockCount = 0;


    /**
     * MediaRecorder needs the source, then the output format, then the encoder, set in this order;
     * only IllegalStateException is caught, and the recorder is left unprepared.
     */
    private void initRecorder() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");// 保持屏幕常亮
        wakeLock.acquire();
        LogUtils.logDebug("亮屏,acquireCount=" + wakeLockCount);
        wakeLockCount++;
    }

    private void releaseWakeLock() {
        if (wakeLock != null){
            while (wakeLockCount > 0){
                wakeLockCount--;
                wakeLock.release();
            }
        }
    }

    public void prepare(){
        if (recorder != null){
            try {
                recorder.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed prepare releases and nulls the recorder, which is what makes
                // startNewRecording return before calling start.
                releaseRecorder();
            }
        }
    }

    public void startRecording() {
        if (recorder != null){
            recorder.start();
        }
    }

    public void stopRecording() {
        if (recorder != null){
            recorder.stop();
        }
    }

    public void resetRecorder() {
            if (recorder != null){
                recorder.reset();
            }
    }

    public void releaseRecorder() {
            if (recorder != null){
                recorder.release();
            }
            // Nulling the field turns later stop, reset and release calls into no-ops and makes
            // the next startNewRecording build a fresh recorder.
            recorder = null;
        }

    public String getFilePath() {
        return filePath;
    }

    public int getRecordedLength(){
        return FileUtils.getVideoDuration(this, filePath);
    }

    public void startNewRecording(){
        // The 17-digit millisecond timestamp keeps names distinct for recordings started in
        // different milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String fileName = "AUDIO_" + dateFormat.format(new Date()) + ".mp3";
        filePath = FileUtils.getAppDirectory(this, "audio") + fileName;
        FileUtils.ensureDirectory(FileUtils.getAppDirectory(this, "audio"));
        // An existing recorder is reused as it is; only when none exists is a new one built with
        // the new path as its output file.
        if (recorder == null) {
            initRecorder();
        }
        prepare();
        if (recorder == null) {
            return;
        }
        startRecording();
        acquireWakeLock();
    }

    public void stopAndRelease(){
        stopRecording();
        resetRecorder();
        releaseRecorder();
        releaseWakeLock();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AudioBinder(this, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        releaseWakeLock();
        releaseRecorder();
        super.onDestroy();

    }
}
