/*
 * Listens for download-complete broadcasts for VersionUpdater. When the finished download is the
 * one the updater started, it posts message 1 to the updater's handler.
 */
package cn.seltarix.bcmarry.request;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载完成广播接收器
 */
class DownloadCompleteReceiver extends BroadcastReceiver {

	final VersionUpdater owner;
	
	DownloadCompleteReceiver(VersionUpdater updater){
		owner = updater;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// -1 is used when the intent carries no download ID.
		long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
		// Cleared for any completed download, whether or not the ID matches.
		owner.downloading = false;
		if(downloadID==VersionUpdater.downloadId){
			owner.handler.sendEmptyMessage(1);
		}
	}
}
