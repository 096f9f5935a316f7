/*
 * An LruCache of bitmaps keyed by string that counts each entry in whole kilobytes, so maxSize is
 * a kilobyte budget; a 40000-byte bitmap counts as 39.
 */
package cn.seltarix.bcmarry.view.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

/** 
* 类名: CircleThumbCache.java </br> 
*  
* 描述: 圈子动态页的图片LruCache，按KB计算大小</br>
*/
class CircleThumbCache extends LruCache<String, Bitmap>

{
	
	final CircleNewsActivity activity;
	
	CircleThumbCache(CircleNewsActivity activity, int maxSize) {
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
