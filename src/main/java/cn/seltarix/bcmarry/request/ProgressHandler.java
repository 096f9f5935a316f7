package cn.seltarix.bcmarry.request;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ProgressHandler extends Handler {

	private WeakReference<AudioPlayer> playerRef;
	private AudioPlayer player;
	
	public ProgressHandler(AudioPlayer play){
		playerRef = new WeakReference<AudioPlayer>(play);
		player = playerRef.get();
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		player.updateProgress();
	}

}
