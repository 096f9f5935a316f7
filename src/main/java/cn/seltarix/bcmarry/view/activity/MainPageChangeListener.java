package cn.seltarix.bcmarry.view.activity;

import android.support.v4.view.dr;

/**
 * Forwards the selected page index unchanged to the activity's selectFragment; the other two
 * callbacks do nothing.
 */
class MainPageChangeListener implements dr
{
	
	final MainActivity activity;
	
	
	
	MainPageChangeListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	
	
	@Override
	public void b(int state)
	{
	
	}
	
	
	
	@Override
	public void a(int position, float positionOffset,
			int positionOffsetPixels)
	{
	
	}
	
	
	
	@Override
	public void a(int position)
	{
		activity.selectFragment(position);
	}
}
