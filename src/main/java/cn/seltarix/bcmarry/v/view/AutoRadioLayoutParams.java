/*
 * RadioGroup layout params that, besides the standard attribute parsing, take a c_2 from
 * a_2.a(context, attrs) once at construction and return that same object from a(), the b_2 method.
 */
package cn.seltarix.bcmarry.v.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import com.zhy.autolayout.c.a_2;
import com.zhy.autolayout.c.b_2;
import com.zhy.autolayout.c_2;

/**
 * 带自动适配信息的RadioGroup布局参数
 * 
 *
 */
public class AutoRadioLayoutParams extends RadioGroup.LayoutParams implements b_2
{

	private c_2 autoLayoutInfo;



	public AutoRadioLayoutParams(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.autoLayoutInfo = a_2.a(context, attrs);
	}



	@Override
	public c_2 a()
	{
		return autoLayoutInfo;
	}

}
