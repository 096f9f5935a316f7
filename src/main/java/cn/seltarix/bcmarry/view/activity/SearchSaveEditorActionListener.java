/*
 * Starts a fresh search with the search box text when the keyboard's search action fires.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchSaveEditorActionListener implements TextView.OnEditorActionListener {

	final SearchSaveActivity activity;

	SearchSaveEditorActionListener(SearchSaveActivity activity) {
		this.activity = activity;
	}

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
    	// Returning true consumes the search action; any other action returns false and is left to
    	// default handling.
    	if(actionId == EditorInfo.IME_ACTION_SEARCH){  
			String key = activity.searchEdit.getText().toString();
			activity.presenter.searchFromStart(key);
			return true;  
		}
   
        return false;  
    }

}
