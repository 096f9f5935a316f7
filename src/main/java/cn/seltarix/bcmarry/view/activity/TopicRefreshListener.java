/*
 * Connects the detail screen's pull-to-refresh list to its presenter: a pull down calls
 * refreshComments, and a pull up logs a debug line and calls loadMoreComments.
 */
package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

import cn.seltarix.bcmarry.util.LogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TopicRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
    final TopicDetailActivity activity;

    TopicRefreshListener(TopicDetailActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        activity.presenter.refreshComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        LogUtils.logDebug("onPullUpToRefresh");
        activity.presenter.loadMoreComments();
    }
}
