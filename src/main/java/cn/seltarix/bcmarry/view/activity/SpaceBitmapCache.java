/*
 * Kilobyte-weighted LRU cache of bitmaps, keyed by string.
 */
package cn.seltarix.bcmarry.view.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

class SpaceBitmapCache extends LruCache<String, Bitmap> {

	final SpaceActivity activity;

	SpaceBitmapCache(SpaceActivity activity, int maxSize) {
		super(maxSize);
		this.activity = activity;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return bitmapSizeKb(key, value);
	}

	protected int bitmapSizeKb(String key, Bitmap value) {
		// Bitmaps under 1024 bytes weigh 0 and so do not count against maxSize.
		return value.getByteCount() / 1024;
	}
}
