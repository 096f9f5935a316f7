/*
 * Stand-in for AndroidAutoLayout's (com.zhy:autolayout) AutoLayoutHelper.AutoLayoutParams, under the name its callers use
 * (cn.seltarix.bcmarry.v.view.AutoRadioLayoutParams): layout params that carry the child's c_2 (AutoLayoutInfo).
 * a() = getAutoLayoutInfo().
 */
package com.zhy.autolayout.c;

import com.zhy.autolayout.c_2;

public interface b_2
{
	c_2 a();
}
