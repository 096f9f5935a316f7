/*
 * Turns upload result messages into calls on SingleFileUploader. what 1 reports a generic error
 * with errNO -1, 2 reports completion, and 3 reports an error carrying the errNO and errMsg sent
 * in the Bundle. Every message names its upload by the fileTag entry of its Bundle.
 */
package cn.seltarix.bcmarry.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 上传文件handler
 */
class FileUploadHandler extends Handler {
	/**
	 * Held weakly: if the uploader has been collected, the message is ignored.
	 */
	private final WeakReference<SingleFileUploader> ownerRef;
	
	public FileUploadHandler(SingleFileUploader manager){
		ownerRef = new WeakReference<SingleFileUploader>(manager);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SingleFileUploader owner = ownerRef.get();
		if (owner == null) {
			return;
		}
		// Any other what value matches no case and is ignored.
		switch(msg.what) {
			case 1:
				//上传文件出错
				Bundle errBund = msg.getData();
				String errFileTag = errBund.getString("fileTag");
				owner.notifyError(errFileTag, -1, "上传异常");
				break;
			case 2:
				//上传文件完成
				Bundle finishedBundle = msg.getData();
				String finishedFile_Tag = finishedBundle.getString("fileTag");
				owner.notifyComplete(finishedFile_Tag);
				break;
			case 3:
				Bundle errBundle = msg.getData();
				String errMsg = errBundle.getString("errMsg");
				int errNO = errBundle.getInt("errNO");
				String file_Tag = errBundle.getString("fileTag");
				owner.notifyError(file_Tag, errNO, errMsg);
				break;
		}
	}
}
