/*
 * LruCache for the news screen weighed in whole kilobytes by integer division, so a bitmap under
 * 1024 bytes counts as 0; keys must be Strings and values Bitmaps.
 */
package cn.seltarix.bcmarry.view.activity;

import android.graphics.Bitmap;
import android.util.LruCache;

class SaveNewsImageCache extends LruCache
{
	
	final SaveNewsActivity activity;
	
	
	
	SaveNewsImageCache(SaveNewsActivity activity, int maxSize)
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
