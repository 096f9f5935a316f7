/*
 * Kilobyte-weighted LRU cache of bitmaps, keyed by an integer id.
 */
package cn.seltarix.bcmarry.view.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

class VideoBitmapCache extends LruCache<Integer, Bitmap> {

	final SearchSaveActivity activity;

	VideoBitmapCache(SearchSaveActivity activity, int maxSize) {
		super(maxSize);
		this.activity = activity;
	}

	@Override
	protected int sizeOf(Integer id, Bitmap value) {
		return bitmapSizeKb(id, value);
	}

	protected int bitmapSizeKb(Integer id, Bitmap value) {
		// A 640x360 ARGB_8888 frame is 921,600 bytes and is weighed as exactly 900.
		return value.getByteCount() / 1024;
	}
}
