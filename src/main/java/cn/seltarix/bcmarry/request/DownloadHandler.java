/*
 * Drives VersionUpdater's download progress. Message 0 reports progress and reposts itself every
 * 100 ms, and message 1 ends polling, notifies completion and calls install.
 */
package cn.seltarix.bcmarry.request;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 下载进度handler
 */
class DownloadHandler extends Handler {

	/**
	 * Held weakly, so queued delayed messages do not keep the updater alive; once it is collected,
	 * messages are dropped.
	 */
	private WeakReference<VersionUpdater> ownerRef;
	
	public DownloadHandler(VersionUpdater updater){
		ownerRef =  new WeakReference<VersionUpdater>(updater);
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		VersionUpdater owner = ownerRef.get();
		if(owner==null){
			return;
		}
		if(msg.what==0){
			int progress = owner.queryProgress(owner.downloadId);
			owner.listener.onCode(progress);
			// 每隔100ms显示一次下载进度
			sendEmptyMessageDelayed(0, 100);
		}else if(msg.what==1){
			owner.unregister();
			// Removes the pending progress message, which would otherwise keep reposting itself.
			removeMessages(0);
			owner.listener.onComplete();
			owner.install();
		}
	}

}
