package cn.seltarix.bcmarry.view.activity;

import cn.seltarix.bcmarry.R;

/** 
* 类名: CutPicUpdateRunnable.java </br> 
*  
* 描述: 裁切子线程完成后，更新UI的Runnable</br>
*/
class CutPicUpdateRunnable implements Runnable {

	final CutPicThread thread;
	
	CutPicUpdateRunnable(CutPicThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		// isCropFinished becomes true only after the preview shows the cropped bitmap.
		thread.activity.previewImage.setImageBitmap(thread.activity.croppedBitmap);
		thread.activity.isCropFinished = true;
		thread.activity.actionText.setText(thread.activity.getString(R.string.finish));
	}
}
