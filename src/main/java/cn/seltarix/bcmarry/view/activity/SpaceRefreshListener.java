package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.q;

/**
 * a(...) re-requests the user's info. b(...) asks spacePresenter for the next page.
 */
class SpaceRefreshListener implements q<ListView> {

	final SpaceActivity activity;

	SpaceRefreshListener(SpaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g<ListView> refreshView) {
		activity.requestUserInfo();
	}

	@Override
	public void b(g<ListView> refreshView) {
		activity.spacePresenter.loadMore();
	}

}
