/*
 * Stand-in for AndroidAutoLayout's (com.zhy:autolayout, not served by any reachable registry) AutoFrameLayout: a
 * FrameLayout, usable from layout XML, whose children's px sizes are scaled to the screen before each measure
 * (see com.zhy.autolayout.c.a_2).
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zhy.autolayout.c.a_2;
import com.zhy.autolayout.c.b_2;

public class AutoFrameLayout extends FrameLayout
{
	private final a_2 helper = new a_2(this);

	public AutoFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (!isInEditMode()) helper.a();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static class LayoutParams extends FrameLayout.LayoutParams implements b_2
	{
		private final c_2 info;

		public LayoutParams(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			info = a_2.a(context, attrs);
		}

		@Override
		public c_2 a()
		{
			return info;
		}
	}
}
