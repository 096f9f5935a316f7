package cn.seltarix.bcmarry.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Live search: every change of the search box starts the search again from the first page with
 * the new text. Replies to older texts are dropped by the presenter.
 */
class SearchTextWatcher implements TextWatcher {

	final SearchSaveActivity activity;

	SearchTextWatcher(SearchSaveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.presenter.searchFromStart(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
