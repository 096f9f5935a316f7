package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * onPullDownToRefresh does nothing. onPullUpToRefresh fetches the next page for whatever text is in
 * the search box at that moment, which may differ from the last submitted search.
 */
class SearchSaveRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final SearchSaveActivity activity;

	SearchSaveRefreshListener(SearchSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String key = activity.searchEdit.getText().toString();
		activity.presenter.loadMoreSaves(key);
	}

}
