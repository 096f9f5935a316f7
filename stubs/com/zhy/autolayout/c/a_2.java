/*
 * Stand-in for AndroidAutoLayout's (com.zhy:autolayout) AutoLayoutHelper, under the names its callers use
 * (cn.seltarix.bcmarry.v.view.AutoRadioGroup / AutoRadioLayoutParams): new a_2(ViewGroup); a() = adjustChildren(), run
 * before the host's measure; static a(Context, AttributeSet) = getAutoLayoutInfo(), reading a child's px values.
 * Sizes given in px in the layout XML are scaled by screen size / design size, the design size coming from the manifest
 * <meta-data android:name="design_width"/"design_height">; without that meta-data px values are kept as written.
 */
package com.zhy.autolayout.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.c_2;

public class a_2
{
	private static final String ANDROID = "http://schemas.android.com/apk/res/android";
	private static int designWidth = -1, designHeight;

	private final ViewGroup host;

	public a_2(ViewGroup host)
	{
		this.host = host;
	}

	/** Applies each child's c_2 to it, scaled to this screen. */
	public void a()
	{
		Context context = host.getContext();
		if (designWidth < 0)
		{
			designWidth = 0;
			try
			{
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				if (meta != null)
				{
					designWidth = meta.getInt("design_width");
					designHeight = meta.getInt("design_height");
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
			}
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scaleX = designWidth > 0 ? (float) dm.widthPixels / designWidth : 1f;
		float scaleY = designHeight > 0 ? (float) dm.heightPixels / designHeight : 1f;
		for (int i = 0; i < host.getChildCount(); i++)
		{
			View child = host.getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp instanceof b_2)
			{
				c_2 info = ((b_2) lp).a();
				if (info != null) info.fillAttrs(child, scaleX, scaleY);
			}
		}
	}

	/** Reads the px values a child declares in its XML attributes. */
	public static c_2 a(Context context, AttributeSet attrs)
	{
		c_2 info = new c_2();
		info.width = px(attrs, "layout_width");
		info.height = px(attrs, "layout_height");
		info.textSize = px(attrs, "textSize");
		float margin = px(attrs, "layout_margin");
		float padding = px(attrs, "padding");
		String[] sides = {"Left", "Top", "Right", "Bottom"};
		for (int i = 0; i < 4; i++)
		{
			float m = px(attrs, "layout_margin" + sides[i]);
			info.margins[i] = Float.isNaN(m) ? margin : m;
			float p = px(attrs, "padding" + sides[i]);
			info.paddings[i] = Float.isNaN(p) ? padding : p;
		}
		return info;
	}

	/** The attribute's value if it is written in px (compiled XML gives e.g. "96.0px"), else NaN. */
	private static float px(AttributeSet attrs, String name)
	{
		String value = attrs == null ? null : attrs.getAttributeValue(ANDROID, name);
		if (value == null || !value.endsWith("px")) return Float.NaN;
		try
		{
			return Float.parseFloat(value.substring(0, value.length() - 2));
		}
		catch (NumberFormatException e)
		{
			return Float.NaN;
		}
	}
}
