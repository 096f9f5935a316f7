/*
 * Stand-in for Android-PullToRefresh's (com.handmark.pulltorefresh.library, not served by any reachable registry)
 * PullToRefreshListView: a PullToRefreshBase around a ListView, usable from layout XML (the ListView takes the tag's
 * attributes, with its own id android.R.id.list). As in the library, the ListView gets a loading header and a loading
 * footer, shown while refreshing from that end; so the first adapter row is at list position 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends PullToRefreshBase<ListView>
{
	private ProgressBar headerLoading;
	private ProgressBar footerLoading;

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs)
	{
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		headerLoading = new ProgressBar(context);
		footerLoading = new ProgressBar(context);
		listView.addHeaderView(loadingFrame(context, headerLoading), null, false);
		listView.addFooterView(loadingFrame(context, footerLoading), null, false);
		return listView;
	}

	private static FrameLayout loadingFrame(Context context, ProgressBar loading)
	{
		FrameLayout frame = new FrameLayout(context);
		loading.setVisibility(View.GONE);
		frame.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return frame;
	}

	public void setAdapter(ListAdapter adapter)
	{
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart()
	{
		ListView listView = getRefreshableView();
		if (listView.getChildCount() == 0) return true;
		// position 0 is the loading header, which takes no height: the list may start at position 1
		return listView.getFirstVisiblePosition() <= 1
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd()
	{
		ListView listView = getRefreshableView();
		int count = listView.getChildCount();
		if (count == 0) return true;
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	@Override
	protected void onRefreshing(boolean atStart)
	{
		(atStart ? headerLoading : footerLoading).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onReset()
	{
		headerLoading.setVisibility(View.GONE);
		footerLoading.setVisibility(View.GONE);
	}
}
