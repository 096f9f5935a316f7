/*
 * Plays one video chosen by the launching intent. Type 1 streams from a download URL built from
 * HttpUtils.HOST and the hdfsPath extra, type 2 plays the file at localPath, and any other type
 * finishes the activity. initVideo attaches a media controller and registers this activity for
 * prepare, completion, error and touch events. onPrepared hides the progress bar and picks the
 * screen orientation from the video's shape. onPause, onStart and onResume share savedPosition so
 * that coming back seeks to the paused point instead of restarting.
 */
package cn.seltarix.bcmarry.view.activity;

import cn.seltarix.bcmarry.util.HttpUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;

import com.zhy.autolayout.AutoLayoutActivity;

public class PlayVideoActivity extends AutoLayoutActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener {

	private int type;
	private VideoView videoView;
	private String localPath;
	private MediaController mediaController;
	private String hdfsPath;
	private ProgressBar progressBar;
	private MediaPlayer mediaPlayer;
	/**
	 * -1 means no position is pending. Any value of zero or more is a millisecond offset waiting
	 * for onResume to restore it.
	 */
	private int savedPosition = -1;

	/**
	 * 设置播放器的界面样式
	 * 
	 * @param conf
	 */
	private void setVideoLayout(int conf) {
		int ALIGN_BOTTOM = 12;
		int ALIGN_TOP = 10;
		int ALIGN_LEFT = 9;
		int ALIGN_RIGHT = 11;
		if (Configuration.ORIENTATION_PORTRAIT == conf) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(ALIGN_BOTTOM);
			lp.addRule(ALIGN_TOP);
			lp.addRule(ALIGN_LEFT);
			lp.addRule(ALIGN_RIGHT);
			videoView.setLayoutParams(lp);
		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		type = intent.getExtras().getInt("type");
		if (type == 1) {
			hdfsPath = intent.getExtras().getString("hdfsPath");
		} else if (type == 2) {
			localPath = intent.getExtras().getString("localPath");
		} else {
			// finish does not stop onCreate, so initVideo still runs. Its type check keeps it from
			// setting up the player in that case.
			finish();
		}
	}

	public void initVideo() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		videoView = (VideoView) this.findViewById(R.id.videoView);
		if (type == 1 || type == 2) {
			mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);
			mediaController.show(0);
			videoView.setOnPreparedListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnTouchListener(this);

			Uri videoUri = Uri.parse("http://" + HttpUtils.HOST + ":11011/BCMarry/downVideo?hdfsURL=" + hdfsPath);
			if (type == 1) {
				videoView.setVideoURI(videoUri);
			} else if (type == 2) {
				videoView.setVideoPath(localPath);
			}
			setVideoLayout(Configuration.ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onCompletion(MediaPlayer
	mediaPlayer) {// 播放完毕执行此方法

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		setContentView(R.layout.activity_playvideo);
		readIntent();
		initVideo();
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {// 异常错误执行此方法
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.e("text", "发生未知错误");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log.e("text", "媒体服务器死机");
			break;
		default:
			Log.e("text", "onError+" + what);

		}
		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_IO:
			Log.e("text", "文件或网络相关的IO操作错误");
			break;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			Log.e("text", "比特流编码标准或文件不符合相关规范");
			break;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			Log.e("text", "操作超时");
			break;
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			Log.e("text", "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
			break;
		default:
			Log.e("text", "onError+" + extra);
		}
		// Returning false reports the error as unhandled, so MediaPlayer then calls onCompletion.
		return false;
	}

	protected void onPause() {
		super.onPause();
		// Recorded before pausing so that onStart skips the automatic start and onResume can seek
		// back to this point.
		savedPosition = videoView.getCurrentPosition();
		if (mediaPlayer != null) {
			Log.d("tag", "pause");
			mediaPlayer.pause();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {// 准备完毕执行此方法
		this.mediaPlayer = mediaPlayer;
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();
		progressBar.setVisibility(View.GONE);
		// Example: 1280 by 720 asks for landscape, while 720 by 1280 or a square 720 by 720 asks
		// for portrait.
		if (videoWidth > videoHeight) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	protected void onResume() {
		super.onResume();
		Log.d("tag", "onResume");
		// onStart runs before this and skipped start because a position was saved. Example: paused
		// at 15000 ms, the view seeks to 15000, then the marker resets to -1 so the next start
		// plays normally.
		if (savedPosition >= 0) {
			videoView.seekTo(savedPosition);
			savedPosition = -1;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// videoView is null only after onDestroy. Playback starts here automatically only when no
		// position is pending.
		if (videoView != null) {
			if (savedPosition == -1) {
				videoView.start();
			}
			videoView.setFocusable(true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the video view still handles it.
		return false;
	}

}
