/*
 * Stand-in for AndroidAutoLayout's (com.zhy:autolayout, not served by any reachable registry) AutoLayoutActivity: a
 * support FragmentActivity (callers use getSupportFragmentManager) whose layouts get the Auto* version of each plain
 * LinearLayout, RelativeLayout and FrameLayout tag.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

public class AutoLayoutActivity extends FragmentActivity
{
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs)
	{
		if ("LinearLayout".equals(name)) return new AutoLinearLayout(context, attrs);
		if ("RelativeLayout".equals(name)) return new AutoRelativeLayout(context, attrs);
		if ("FrameLayout".equals(name)) return new AutoFrameLayout(context, attrs);
		return super.onCreateView(name, context, attrs);
	}
}
