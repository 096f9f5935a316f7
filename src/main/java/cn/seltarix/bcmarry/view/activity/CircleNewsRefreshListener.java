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
	 * Refresh callbacks for the circle news list. b asks the presenter for the next page.
	 */
	final CircleNewsActivity activity;
	
	CircleNewsRefreshListener(CircleNewsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
	}
	
	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
		activity.presenter.loadMore();
	}

}
