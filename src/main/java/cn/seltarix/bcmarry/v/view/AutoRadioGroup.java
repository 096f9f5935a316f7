/*
 * RadioGroup that builds AutoRadioLayoutParams for children inflated from XML and, outside the
 * layout editor, calls its a_2 helper's a() before each measure pass.
 */
package cn.seltarix.bcmarry.v.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.zhy.autolayout.c.a_2;

/**
 * 自动尺寸适配
 * 
 *
 */
public class AutoRadioGroup extends RadioGroup
{

	private a_2 autoLayoutHelper = new a_2(this);



	public AutoRadioGroup(Context context)
	{
		super(context);
	}



	public AutoRadioGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}



	@Override
	public AutoRadioLayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new AutoRadioLayoutParams(getContext(), attrs);
	}



	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The helper call is skipped in the layout editor's preview; otherwise it runs on every
		// measure, always ahead of super.onMeasure.
		if(isInEditMode())
		{} 
		else
		{
			this.autoLayoutHelper.a();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
