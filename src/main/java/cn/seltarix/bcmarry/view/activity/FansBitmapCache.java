/*
 * An LruCache of bitmaps keyed by string that weighs each entry in whole kilobytes, so maxSize is
 * a kilobyte budget; a 40000-byte bitmap counts as 39.
 */
package cn.seltarix.bcmarry.view.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

/** 
* 类名: FansBitmapCache.java </br> 
*  
* 描述: Fans的缓存对象</br>
*/
class FansBitmapCache extends LruCache<String, Bitmap> {

	final FansOrFollowersActivity activity;
	
	FansBitmapCache(FansOrFollowersActivity activity, int maxSize) {
		super(maxSize);
		this.activity = activity;
	}

	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		return bitmap.getByteCount() / 1024;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return sizeOfBitmap(key, value);
	}
}
