package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Refresh callbacks for the saved news list: onPullDownToRefresh does nothing and onPullUpToRefresh
 * asks the presenter for the next page.
 */
class SaveNewsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final SaveNewsActivity activity;

	SaveNewsRefreshListener(SaveNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.presenter.loadNextPage();
	}

}
