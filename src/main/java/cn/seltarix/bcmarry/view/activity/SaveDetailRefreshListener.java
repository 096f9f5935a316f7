package cn.seltarix.bcmarry.view.activity;

import android.widget.ListView;

class SaveDetailRefreshListener implements com.handmark.pulltorefresh.library.q<ListView>
{
	
	final SaveDetailActivity activity;
	
	
	
	SaveDetailRefreshListener(SaveDetailActivity activity)
	{
		this.activity = activity;
	}
	
	
	
	/**
	 * Pull gestures go straight to the presenter: this callback refreshes the list, the one below
	 * loads more.
	 */
	@Override
	public void a(com.handmark.pulltorefresh.library.g<ListView> view)
	{
		activity.presenter.refresh();
	}
	
	
	
	@Override
	public void b(com.handmark.pulltorefresh.library.g<ListView> view)
	{
		activity.presenter.loadMore();
	}
	
}
