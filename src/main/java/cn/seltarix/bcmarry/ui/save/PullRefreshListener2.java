package cn.seltarix.bcmarry.ui.save;

import android.widget.ListView;

/**
 * Reads fragment.presenter on each pull, so the presenter must exist before the list can be
 * pulled.
 */
class PullRefreshListener2 implements com.handmark.pulltorefresh.library.q<ListView> {

    final HomeFragment fragment;

    PullRefreshListener2(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void a(com.handmark.pulltorefresh.library.g<ListView> refreshView) {
        fragment.presenter.checkNetworkAndRequest();
    }

    @Override
    public void b(com.handmark.pulltorefresh.library.g<ListView> refreshView) {

    }
}
