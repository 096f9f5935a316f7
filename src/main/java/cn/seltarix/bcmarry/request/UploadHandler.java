/*
 * Dispatches FileUploader messages to UploadManager: 0 is progress, 1 a generic error, 2
 * completion, 3 a server error, 4 an unexpected response shown as a toast, and 5 the file length.
 * It also keeps the shared UploadManager.uploadCount in step, lowering it once for each finished
 * upload (what 1 to 4) and never below zero.
 */
package cn.seltarix.bcmarry.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import cn.seltarix.bcmarry.util.ToastUtils;

/**
 * 上传文件handler
 */
class UploadHandler extends Handler {
	/**
	 * Held weakly, so queued messages do not keep the manager alive.
	 */
	private final WeakReference<UploadManager> ownerRef;
	
	public UploadHandler(UploadManager manager){
		ownerRef = new WeakReference<UploadManager>(manager);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		final UploadManager owner = ownerRef.get();
		// Message 4 uses no manager, so it still runs after the manager is gone. For 1 to 3 the
		// count is still lowered, so a lost manager does not leave uploads counted as running.
		if(owner == null && msg.what != 4) {
			if(msg.what >= 1 && msg.what <= 3 && UploadManager.uploadCount>0) UploadManager.uploadCount--;
			return;
		}
		switch(msg.what) {
			case 0:
				//上传文件进度
				if(!owner.isTaskBusy()){
					Bundle bundle = msg.getData();
					String fileTag = bundle.getString("fileTag");
					long transferredSize = bundle.getLong("size");
					owner.notifyUploadProgress(fileTag, transferredSize);
				}
				break;
			case 1:
				//上传文件出错
				Bundle errBund = msg.getData();
				String errFileTag = errBund.getString("fileTag");
				// -2 marks an error that came after cancellation, and -1 any other failure.
				owner.notifyError(errFileTag, owner.isTaskBusy()?-2:-1, "上传异常");
				if(UploadManager.uploadCount>0) UploadManager.uploadCount--;
				break;
			case 2:
				//上传文件完成
				if(UploadManager.uploadCount>0) UploadManager.uploadCount--;
				Bundle finishedBundle = msg.getData();
				String finishedFile_Tag = finishedBundle.getString("fileTag");
				owner.notifyComplete(finishedFile_Tag);
				break;
			case 3:
				if(UploadManager.uploadCount>0) UploadManager.uploadCount--;
				Bundle errBundle = msg.getData();
				String errMsg = errBundle.getString("errMsg");
				int errNO = errBundle.getInt("errNO");
				String file_Tag = errBundle.getString("fileTag");
				owner.notifyError(file_Tag, errNO, errMsg);
				break;
			case 4:
				if(UploadManager.uploadCount>0) UploadManager.uploadCount--;
				Bundle excBundle = msg.getData();
				String response = excBundle.getString("response");
				ToastUtils.showToast("异常,response:"+response, Toast.LENGTH_SHORT);
				break;
			case 5:
				Bundle fileLengthMsg = msg.getData();
				long length = fileLengthMsg.getLong("fileLength");
				String Tag = fileLengthMsg.getString("fileTag");
				owner.notifyFileLength(Tag, length);
				break;
		}
	}
}
