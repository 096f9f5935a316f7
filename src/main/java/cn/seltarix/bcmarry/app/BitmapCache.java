/*
 * An LRU bitmap cache with integer keys that counts each entry's size in kilobytes, so maxSize
 * must also be given in KB.
 */
package cn.seltarix.bcmarry.app;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache extends LruCache<Integer, Bitmap> {
	final MyApp app;

	BitmapCache(MyApp app, int maxSize) {
		super(maxSize);
		this.app = app;
	}

	protected int getBitmapSizeKb(Integer key, Bitmap bitmap) {
		// Integer division rounds down, so a bitmap under 1024 bytes counts as 0 KB.
		return bitmap.getByteCount() / 1024;
	}

	@Override
	protected int sizeOf(Integer key, Bitmap value) {
		return getBitmapSizeKb(key, value);
	}

}
