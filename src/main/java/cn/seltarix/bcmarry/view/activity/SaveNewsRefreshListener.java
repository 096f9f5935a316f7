package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.q;

/**
 * Refresh callbacks for the saved news list: a(...) does nothing and b(...) asks the presenter for
 * the next page.
 */
class SaveNewsRefreshListener implements q<ListView> {

	final SaveNewsActivity activity;

	SaveNewsRefreshListener(SaveNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g<ListView> refreshView) {
	}

	@Override
	public void b(g<ListView> refreshView) {
		activity.presenter.loadMore();
	}

}
