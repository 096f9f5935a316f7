package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** 
* 类名: CircleNewsRefreshListener.java </br> 
*  
* 描述: 圈子动态页的，刷新Listener</br>
*/
class CircleNewsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>{

	/**
	 * Refresh callbacks for the circle news list. onPullUpToRefresh asks the presenter for the next page.
	 */
	final CircleNewsActivity activity;
	
	CircleNewsRefreshListener(CircleNewsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.presenter.loadMore();
	}

}
