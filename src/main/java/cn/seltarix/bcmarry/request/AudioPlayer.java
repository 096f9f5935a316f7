/*
 * Plays an audio file from a local path or from the server through a MediaPlayer, and keeps an
 * optional SeekBar in step with playback. A Timer task fires every second and, while audio plays
 * and the bar is not pressed, posts to ProgressHandler, which calls updateProgress on the
 * handler's thread. playLocal and playRemote reset the player and start asynchronous preparation,
 * and onPrepared starts playback. stop releases the player and cancels the timer, and the next
 * play call rebuilds both.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.util.HttpUtils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import cn.seltarix.bcmarry.util.LogUtils;

public class AudioPlayer implements OnBufferingUpdateListener,
		OnCompletionListener, OnPreparedListener
{
	public MediaPlayer player;
	private Timer timer = new Timer();
	TimerTask progressTask = new PlayerProgressTask(this);
	SeekBar seekBar;
	ProgressHandler progressHandler;
	private PlayerListener listener;
	
	public AudioPlayer(SeekBar seekbar){
		seekBar = seekbar;
		progressHandler = new ProgressHandler(this);
		initPlayer();
		// Polling starts at construction with no delay and a one-second period, before anything
		// plays; PlayerProgressTask skips the ticks while nothing is playing.
		timer.schedule(progressTask, 0L, 1000L);
	}

	private void initPlayer(){
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
		} catch (Exception e) {
			// 初始化失败时忽略
		}
	}
	
	final void updateProgress(){
		int position = player.getCurrentPosition();
		int duration = player.getDuration();
		if (duration > 0&&seekBar!=null) {
			// Scales the position to the bar's range: for example, max 100 with position 30000 ms
			// of 120000 ms gives 25.
			long pos = seekBar.getMax() * position / duration;
			seekBar.setProgress((int) pos);
		}
	}

	public void playLocal(Context context, String path)
	{
		try {
			if(player==null){
				initPlayer();
			}
			LogUtils.logDebug("playLocal");
			// reset puts a reused player back into the idle state, so setDataSource can be called
			// again.
			player.reset();
			// After stop the timer is null, so polling is restarted here before the new source
			// plays.
			if(timer==null){
				restartTimer();
			}
			player.setDataSource(context, Uri.parse(path));
            player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void setListener(PlayerListener listener){
		this.listener = listener;
	}

	public void playRemote(String hdfsURL)
	{
		try {
			if(player==null){
				initPlayer();
			}
			player.reset();
			if(timer==null){
				restartTimer();
			}
			// Streams from the downAudio endpoint on HttpUtils.HOST and passes hdfsURL as a query
			// parameter.
			player.setDataSource("http://" + HttpUtils.HOST + ":11011/BCMarry/downAudio?hdfsURL="+hdfsURL);
			player.prepareAsync();// 准备播放
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer player)
	{
		LogUtils.logDebug("mediaPlayer   onPrepared");
		// Playback starts as soon as preparation ends, before the listener is told.
		player.start();
		if(listener!=null){
			listener.onPrepared();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		LogUtils.logDebug("mediaPlayer   onCompletion");
		if(listener!=null){
			listener.onCompletion();
		}
	}


	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		if(seekBar!=null){
			// 设置当前的缓冲进度
			seekBar.setSecondaryProgress(percent);
			// 得到当前音频的位置
			int currentprogress = seekBar.getMax()* player.getCurrentPosition() / player.getDuration();
		}
	}
	
	public void stop(){
		if(player!=null){
			// The player is stopped and released and then nulled, so the play methods know to
			// build a new one.
			player.stop();
			player.release();
			player = null;
		}
		if(timer!=null){
			timer.cancel();
			timer = null;
		}
		if(listener!=null){
			listener.onStop();
		}
	}

	/**
	 * A cancelled java.util.Timer accepts no new tasks, so both the timer and its task are created
	 * anew.
	 */
	private void restartTimer(){
		timer = new Timer();
		progressTask = new PlayerProgressTask(this);
		timer.schedule(progressTask, 0L, 1000L);
	}
}
