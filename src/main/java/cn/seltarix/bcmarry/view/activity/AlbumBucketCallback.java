/*
 * Receives the loaded album buckets, shows them through the activity's adapter and keeps the same
 * list in activity.buckets, which the item click listener indexes by row position.
 */
package cn.seltarix.bcmarry.view.activity;

import cn.seltarix.bcmarry.bean.PhotoUpImageBucket;
import cn.seltarix.bcmarry.util.AlbumLoadCallback;

import java.util.List;

/** 
* 类名: AlbumBucketCallback.java </br> 
*  
* 描述: 相册界面，相册目录的回调</br>
*/
class AlbumBucketCallback implements AlbumLoadCallback {

	final AlbumsActivity activity;

	AlbumBucketCallback(AlbumsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAlbumsLoaded(List<PhotoUpImageBucket> buckets) {
		
		activity.adapter.setData(buckets);
		activity.adapter.notifyDataSetChanged();
		activity.buckets = buckets;// 存储图片列表
	}

}
