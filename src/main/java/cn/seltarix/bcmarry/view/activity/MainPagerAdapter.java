package cn.seltarix.bcmarry.view.activity;

import android.support.v4.a.aa;
import android.support.v4.a.ak;
import android.support.v4.a.aw;

import java.util.List;

class MainPagerAdapter extends aw
{

	final MainActivity activity;
	private List<aa> fragments;

	
	/**
	 * The fragment list is kept by reference, not copied, so later changes to it change the pages
	 * served.
	 */
	public MainPagerAdapter(MainActivity activity, ak fm, List fragments)
	{
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}
	
	
	@Override
	public aa a(int position)
	{
		return fragments.get(position);
	}
	
	
	@Override
	public int b()
	{
		return fragments.size();
	}
	
}
