package cn.seltarix.bcmarry.view.activity;

import android.support.v4.view.ViewPager;

/**
 * Forwards the selected page index unchanged to the activity's selectTab; the other two
 * callbacks do nothing.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener
{
	
	final MainActivity activity;
	
	
	
	MainPageChangeListener(MainActivity activity)
	{
		this.activity = activity;
	}
	
	
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
	
	}
	
	
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels)
	{
	
	}
	
	
	
	@Override
	public void onPageSelected(int position)
	{
		activity.selectTab(position);
	}
}
