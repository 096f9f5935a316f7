package cn.seltarix.bcmarry.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 上传文件handler
 */
class FileUploadHandler extends Handler {
	private SingleFileUploader owner;
	
	public FileUploadHandler(SingleFileUploader manager){
		WeakReference<SingleFileUploader> ownerRef = new WeakReference<SingleFileUploader>(manager);
		owner = ownerRef.get();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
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
