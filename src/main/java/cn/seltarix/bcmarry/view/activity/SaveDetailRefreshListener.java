/*
 * Pull-to-refresh listener for the detail list: pulling down calls the presenter's loadPhotos,
 * pulling up calls its loadMore, both through the activity's presenter.
 */
package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SaveDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	
	final SaveDetailActivity activity;
	
	
	
	SaveDetailRefreshListener(SaveDetailActivity activity)
	{
		this.activity = activity;
	}
	
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> view)
	{
		activity.presenter.loadPhotos();
	}
	
	
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> view)
	{
		activity.presenter.loadMore();
	}
	
}
