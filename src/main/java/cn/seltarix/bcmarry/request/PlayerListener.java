/*
 * Receives AudioPlayer's prepared, stop and completion events.
 */
package cn.seltarix.bcmarry.request;

/**
 * 播放器监听器
 */
public interface PlayerListener {

	void onPrepared();
	void onStop();
	void onCompletion();
}
