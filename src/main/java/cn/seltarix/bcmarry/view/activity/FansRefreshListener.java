package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** 
* 类名: FansRefreshListener.java </br> 
*  
* 描述: Fans的刷新Listener</br>
*/
class FansRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * a reloads the list from the start via refresh, and b appends the next page via loadMore.
	 */
	final FansOrFollowersActivity activity;
	
	FansRefreshListener(FansOrFollowersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		activity.presenter.refresh();
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		activity.presenter.loadMore();
	}
}
