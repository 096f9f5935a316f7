/*
 * Pager adapter serving fragments straight from the list given at construction: page n is element
 * n and the count is the list size; the list is raw, so a non-Fragment element fails only when
 * returned.
 */
package cn.seltarix.bcmarry.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class MainPagerAdapter extends FragmentPagerAdapter
{

	final MainActivity activity;
	private List<Fragment> fragments;

	
	public MainPagerAdapter(MainActivity activity, FragmentManager fm, List fragments)
	{
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}
	
	
	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}
	
	
	@Override
	public int getCount()
	{
		return fragments.size();
	}
	
}
