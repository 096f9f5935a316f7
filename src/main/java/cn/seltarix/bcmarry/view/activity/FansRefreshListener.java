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
	 * onPullDownToRefresh reloads the list from the start via reload, and onPullUpToRefresh appends the next page via loadNextPage.
	 */
	final FansOrFollowersActivity activity;
	
	FansRefreshListener(FansOrFollowersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.presenter.reload();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.presenter.loadNextPage();
	}
}
