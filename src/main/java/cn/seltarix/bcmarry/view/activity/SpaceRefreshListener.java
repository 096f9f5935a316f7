/*
 * Forwards both pull gestures of SpaceActivity's list to that activity. The listener holds only
 * the activity reference, so each pull calls through again with no state kept between pulls.
 */
package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * onPullDownToRefresh(...) re-requests the user's info. onPullUpToRefresh(...) asks spacePresenter for the next page.
 */
class SpaceRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final SpaceActivity activity;

	SpaceRefreshListener(SpaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.requestUserInfo();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.spacePresenter.loadMore();
	}

}
