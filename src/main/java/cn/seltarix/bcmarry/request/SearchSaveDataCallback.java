/*
 * Routes the outcome of the search POST back to SearchSaveDataRequest. Success forwards the server
 * body to its callback. An IOException calls sendSearchError with the minId, type and searchText
 * saved at construction, so the error reply describes the same page request.
 */
package cn.seltarix.bcmarry.request;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

import java.io.IOException;

class SearchSaveDataCallback implements FailureCallback {
    final SearchSaveDataRequest owner;
    final int minId;
    final int type;
    final String searchText;

    SearchSaveDataCallback(SearchSaveDataRequest owner, int minId, int type, String searchText) {
        this.owner = owner;
        this.minId = minId;
        this.type = type;
        this.searchText = searchText;
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        owner.sendSearchError(minId, type, searchText);
    }

    @Override
    public void onSuccess(String json) {
        owner.callback.onResult(json);
    }
}
