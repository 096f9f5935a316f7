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
		// cropped becomes true only after the preview shows the cropped bitmap.
		thread.activity.imvPreview.setImageBitmap(thread.activity.croppedBitmap);
		thread.activity.cropped = true;
		thread.activity.btnConfirm.setText(thread.activity.getString(R.string.finish));
	}
}
