/*
 * Opens AlbumItemActivity for the tapped album, passing the selection mode, the selection limit,
 * the tapped bucket and the images already picked, and waits for a result under request code 1.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/** 
* 类名: AlbumItemClickListener2.java </br> 
*  
* 描述: 相册列表界面的，item的点击Listener</br>
*/
class AlbumItemClickListener2 implements AdapterView.OnItemClickListener {

	final AlbumsActivity activity;
	
	AlbumItemClickListener2(AlbumsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		final Intent intent = new Intent(activity, AlbumItemActivity.class);
		final Bundle bundle = new Bundle();
		
		bundle.putInt("selectType", activity.selectType);
		bundle.putInt("maxCount", activity.maxCount);
		// The position indexes activity.buckets, so that list must hold the same buckets the
		// adapter shows.
		bundle.putSerializable("imagelist", (Serializable) activity.buckets.get(position));
		bundle.putSerializable("selectImages", activity.selectedImages);
		
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 1);
	}
}
