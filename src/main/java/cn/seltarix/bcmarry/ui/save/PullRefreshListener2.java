/*
 * Pull-to-refresh listener for the home list. A pull-down asks HomeFragment's presenter to check
 * the network and request data; pull-up is left empty.
 */
package cn.seltarix.bcmarry.ui.save;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final HomeFragment fragment;

    PullRefreshListener2(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.presenter.checkNetworkAndRequest();
    }

    /**
     * Does nothing; HomeFragment only enables PULL_FROM_START.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
