/*
 * An LruCache of Bitmaps that counts each entry by its size in kilobytes, so the max size given to
 * the constructor is a KB budget, not an entry count.
 */
package cn.seltarix.bcmarry.view.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache extends LruCache
{
    final TopicDetailActivity activity;

    BitmapCache(TopicDetailActivity activity1, int i)
    {
        super(i);
        activity = activity1;
    }

    protected int bitmapSizeKb(String paramKey, Bitmap paramValue)
    {
        // Integer division rounds down: a 400x300 ARGB_8888 bitmap is 480000 bytes and counts as
        // 468, and a bitmap under 1024 bytes counts as 0.
        return paramValue.getByteCount() / 1024;
    }

    @Override
    protected int sizeOf(Object paramObject1, Object paramObject2)
    {
        return bitmapSizeKb((String)paramObject1, (Bitmap)paramObject2);
    }
}
