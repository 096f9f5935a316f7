/*
 * Runs AudioPlayer.updateProgress on the handler's thread whenever PlayerProgressTask posts a
 * message. It holds the player weakly and drops messages once the player is collected.
 */
package cn.seltarix.bcmarry.request;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ProgressHandler extends Handler {

	private WeakReference<AudioPlayer> playerRef;
	
	public ProgressHandler(AudioPlayer play){
		playerRef = new WeakReference<AudioPlayer>(play);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AudioPlayer player = playerRef.get();
		if (player == null) {
			return;
		}
		player.updateProgress();
	}

}
