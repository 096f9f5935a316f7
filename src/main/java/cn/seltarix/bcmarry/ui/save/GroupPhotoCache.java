/*
 * Bitmap LRU cache keyed by Integer that weighs each entry in kilobytes, so the maxSize given to
 * the constructor is a budget in KB.
 */
package cn.seltarix.bcmarry.ui.save;

import android.graphics.Bitmap;
import android.util.LruCache;

class GroupPhotoCache extends LruCache {

    final HomeFragment fragment;

    GroupPhotoCache(HomeFragment fragment ,int maxSize) {
        super(maxSize);
        this.fragment = fragment;
    }

    protected int sizeInKb(Integer key, Bitmap value) {
            // Integer division rounds down. A bitmap of 1536 bytes weighs 1, and one under 1024
            // bytes weighs 0 against the budget.
            return value.getByteCount()/1024;
        }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeInKb((Integer)key,(Bitmap)value);
    }
}
