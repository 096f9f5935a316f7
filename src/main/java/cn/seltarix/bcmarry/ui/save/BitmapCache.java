/*
 * An LruCache whose capacity is counted in kilobytes: sizeOf casts each key to String and each
 * value to Bitmap, and charges the bitmap's byte count divided by 1024.
 */
package cn.seltarix.bcmarry.ui.save;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache extends LruCache {
    final CircleFragment owner;

    BitmapCache(CircleFragment fragment, int maxSize) {
        super(maxSize);
        owner = fragment;
    }

    // Entry size in kilobytes
    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }
}
