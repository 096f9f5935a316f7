package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.q;

/**
 * a(...) does nothing. b(...) fetches the next page for whatever text is in the search box at that
 * moment, which may differ from the last submitted search.
 */
class SearchSaveRefreshListener implements q<ListView> {

	final SearchSaveActivity activity;

	SearchSaveRefreshListener(SearchSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g<ListView> refreshView) {
	}

	@Override
	public void b(g<ListView> refreshView) {
		String key = activity.searchEdit.getText().toString();
		activity.presenter.loadMore(key);
	}

}
