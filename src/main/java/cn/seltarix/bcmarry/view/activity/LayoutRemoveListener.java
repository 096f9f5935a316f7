/*
 * A global-layout callback on the detail header's root view that unregisters itself on its first
 * call and does nothing else.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.ViewTreeObserver;

class LayoutRemoveListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final TopicDetailActivity activity;
    LayoutRemoveListener(TopicDetailActivity tda)
    {
        activity = tda;
    }

    @Override
    public void onGlobalLayout()
    {
        activity.headerBinding.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
