/*
 * Closes the albums screen when the view it is attached to is clicked.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

/** 
* 类名: AlbumsBackListener.java </br> 
*  
* 描述: 相册界面，点击后关闭页面的Listener</br>
*/
class AlbumsBackListener implements View.OnClickListener {

	final AlbumsActivity activity;

	AlbumsBackListener(AlbumsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
