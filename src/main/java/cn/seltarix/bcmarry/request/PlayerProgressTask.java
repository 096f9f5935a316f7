/*
 * Timer task for AudioPlayer. On each tick it asks ProgressHandler to refresh the seek bar, but
 * only while audio plays and the user is not pressing the bar.
 */
package cn.seltarix.bcmarry.request;

import java.util.TimerTask;

class PlayerProgressTask extends TimerTask {

	final AudioPlayer player;
	
	PlayerProgressTask(AudioPlayer play){
		player = play;
	}
	
	@Override
	public void run() {
		if(player.player!=null&&player.seekBar!=null){
			if (player.player.isPlaying() && !player.seekBar.isPressed()) {
				player.progressHandler.sendEmptyMessage(0);
			}
		}

	}

}
