/*
 * LRU cache of bitmaps keyed by an integer id, with each entry weighed in kilobytes, so maxSize is
 * a kilobyte budget.
 */
package cn.seltarix.bcmarry.view.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

class GroupPhotoBitmapCache extends LruCache<Integer, Bitmap> {

	final SearchSaveActivity activity;

	GroupPhotoBitmapCache(SearchSaveActivity activity, int maxSize) {
		super(maxSize);
		this.activity = activity;
	}

	@Override
	protected int sizeOf(Integer id, Bitmap value) {
		return bitmapSizeKb(id, value);
	}

	protected int bitmapSizeKb(Integer id, Bitmap value) {
		// Integer division truncates: a 100x100 ARGB_8888 bitmap is 40,000 bytes and counts as 39.
		return value.getByteCount() / 1024;
	}
}
