/*
 * Computes the crop off the UI thread, stores it in croppedBitmap, then posts CutPicUpdateRunnable
 * to show it on the UI thread.
 */
package cn.seltarix.bcmarry.view.activity;

/** 
* 类名: CutPicThread.java </br> 
*  
* 描述: 裁切图片界面，获取裁切结果并显示的子线程</br>
*/
class CutPicThread extends Thread {

	final CutPicActivity activity;
	
	CutPicThread(CutPicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.croppedBitmap = activity.cropView.getOutput();
		
		activity.runOnUiThread(new CutPicUpdateRunnable(this));//UI线程(主线程)中运行UI操作
	}
}
