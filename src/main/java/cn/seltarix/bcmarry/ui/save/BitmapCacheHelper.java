/*
 * An LruCache sized in kilobytes, so maxSize is a kilobyte budget. Integer division means a
 * 100x100 ARGB_8888 bitmap (40000 bytes) counts as 39, and anything under 1024 bytes counts as 0.
 */
package cn.seltarix.bcmarry.ui.save;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCacheHelper extends LruCache {
    final CircleFragment owner;

    BitmapCacheHelper(CircleFragment fragment, int maxSize) {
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
