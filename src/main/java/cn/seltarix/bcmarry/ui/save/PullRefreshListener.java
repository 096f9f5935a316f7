package cn.seltarix.bcmarry.ui.save;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final CircleFragment owner;

    PullRefreshListener(CircleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        owner.reloadForCurrentUser();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up asks the owner's presenter for the next page, while pulling down reloads
        // through reloadForCurrentUser.
        owner.presenter.loadNextPage();
    }
}
