/*
 * Stand-in for AndroidAutoLayout's (com.zhy:autolayout, not served by any reachable registry) AutoLayoutInfo, under the
 * name its callers use (cn.seltarix.bcmarry.v.view.AutoRadioLayoutParams): the px sizes one child declares in its
 * layout XML (width, height, margins, paddings, text size), scaled to the screen when its parent is measured.
 */
package com.zhy.autolayout;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class c_2
{
	public float width = Float.NaN, height = Float.NaN, textSize = Float.NaN;
	/** left, top, right, bottom; NaN where the XML gives no px value */
	public final float[] margins = {Float.NaN, Float.NaN, Float.NaN, Float.NaN};
	public final float[] paddings = {Float.NaN, Float.NaN, Float.NaN, Float.NaN};

	/** Sets the scaled values on the view: horizontal values times scaleX, vertical ones and text size times scaleY. */
	public void fillAttrs(View view, float scaleX, float scaleY)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null)
		{
			if (!Float.isNaN(width)) lp.width = Math.round(width * scaleX);
			if (!Float.isNaN(height)) lp.height = Math.round(height * scaleY);
			if (lp instanceof ViewGroup.MarginLayoutParams)
			{
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.leftMargin = scale(margins[0], scaleX, mlp.leftMargin);
				mlp.topMargin = scale(margins[1], scaleY, mlp.topMargin);
				mlp.rightMargin = scale(margins[2], scaleX, mlp.rightMargin);
				mlp.bottomMargin = scale(margins[3], scaleY, mlp.bottomMargin);
			}
		}
		view.setPadding(scale(paddings[0], scaleX, view.getPaddingLeft()), scale(paddings[1], scaleY, view.getPaddingTop()),
				scale(paddings[2], scaleX, view.getPaddingRight()), scale(paddings[3], scaleY, view.getPaddingBottom()));
		if (!Float.isNaN(textSize) && view instanceof TextView)
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scaleY);
	}

	private static int scale(float px, float scale, int current)
	{
		return Float.isNaN(px) ? current : Math.round(px * scale);
	}
}
