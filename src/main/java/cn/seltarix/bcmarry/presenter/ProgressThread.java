/*
 * Polls the recorder's MediaPlayer while the static playing flag is set. It posts the position and
 * duration to the recorder's handler as message 997, which RecordHandler turns into progress
 * updates and end-of-playback handling.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;

class ProgressThread extends Thread{
    private final SaveRecorder recorder;

    ProgressThread(SaveRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        try {
            // A short pause before the first read of the player.
            sleep(5);
            // The loop runs until playing is cleared, as stopPlayback does.
            while (SaveRecorder.playing) {
                int totalDuration = recorder.mediaPlayer.getDuration();
                int currentDuration = recorder.mediaPlayer.getCurrentPosition();
                Message message = new Message();
                //更新进度
                Bundle bundle = new Bundle();
                bundle.putInt("currentPosition", currentDuration);
                bundle.putInt("duration",totalDuration);
                message.setData(bundle);
                message.what = 997;
                if (!recorder.handler.hasMessages(997)) {//只在队列中没有进度消息时发送
                    recorder.handler.sendMessage(message);
                }
            }


        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
