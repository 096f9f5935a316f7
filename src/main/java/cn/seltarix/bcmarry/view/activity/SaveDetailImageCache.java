/*
 * LruCache whose entries are weighed in whole kilobytes, so maxSize is a KB budget: a 100x100
 * ARGB_8888 bitmap is 40000 bytes, counted as 39.
 */
package cn.seltarix.bcmarry.view.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

class SaveDetailImageCache extends LruCache
{
	
	final SaveDetailActivity activity;
	
	
	
	SaveDetailImageCache(SaveDetailActivity activity, int maxSize)
	{
		super(maxSize);
		this.activity = activity;
	}
	
	
	
	protected int sizeOfBitmap(String key, Bitmap value)
	{
		return value.getByteCount() / 1024;
	}
	
	
	
	@Override
	protected int sizeOf(Object key, Object value)
	{
		return sizeOfBitmap((String)key, (Bitmap)value);
	}
	
}
