/*
 * Stand-in for Android-PullToRefresh's (com.handmark.pulltorefresh.library, not served by any reachable registry)
 * PullToRefreshBase: a vertical LinearLayout holding the refreshable view. Pulling down while the view shows its start
 * (or up while it shows its end), far enough, starts a refresh in the directions the Mode allows and calls the
 * listener's onPullDownToRefresh / onPullUpToRefresh; setRefreshing() starts a pull-down refresh from code. The view
 * stays refreshing (no further pulls) until onRefreshComplete(). Only the members the app calls are here.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout
{
	public enum Mode
	{
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeaderLoadingLayout()
		{
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout()
		{
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View>
	{
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final int touchSlop;
	private final int pullThreshold;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing;
	private boolean showIndicator = true;
	private boolean beingDragged;
	private Mode pullDirection;
	private float initialY;

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullThreshold = (int) (64 * context.getResources().getDisplayMetrics().density);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first item at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last item at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	/** Shows the loading state at the start (pull-down) or the end (pull-up). */
	protected abstract void onRefreshing(boolean atStart);

	/** Hides the loading state. */
	protected abstract void onReset();

	public final T getRefreshableView()
	{
		return refreshableView;
	}

	public final Mode getMode()
	{
		return mode;
	}

	public final void setMode(Mode mode)
	{
		this.mode = mode;
	}

	/** This stand-in draws no indicator arrows; the flag is only kept. */
	public void setShowIndicator(boolean showIndicator)
	{
		this.showIndicator = showIndicator;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener)
	{
		onRefreshListener = listener;
	}

	public final boolean isRefreshing()
	{
		return refreshing;
	}

	/** Starts a pull-down refresh as if the user had pulled: shows the loading state and calls onPullDownToRefresh. */
	public final void setRefreshing()
	{
		if (!refreshing) startRefresh(Mode.PULL_FROM_START);
	}

	/** Ends the current refresh, so the list can be pulled again. */
	public final void onRefreshComplete()
	{
		if (refreshing)
		{
			refreshing = false;
			onReset();
		}
	}

	private void startRefresh(Mode direction)
	{
		refreshing = true;
		onRefreshing(direction == Mode.PULL_FROM_START);
		if (onRefreshListener != null)
		{
			if (direction == Mode.PULL_FROM_START)
				onRefreshListener.onPullDownToRefresh(this);
			else
				onRefreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (mode == Mode.DISABLED || refreshing) return false;
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				initialY = event.getY();
				beingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - initialY;
				if (dy > touchSlop && mode.showHeaderLoadingLayout() && isReadyForPullStart())
				{
					pullDirection = Mode.PULL_FROM_START;
					beingDragged = true;
				}
				else if (dy < -touchSlop && mode.showFooterLoadingLayout() && isReadyForPullEnd())
				{
					pullDirection = Mode.PULL_FROM_END;
					beingDragged = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				beingDragged = false;
				break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (mode == Mode.DISABLED || refreshing) return false;
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				initialY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (beingDragged)
				{
					// The content follows the finger at half speed, only in the pull's direction.
					float dy = (event.getY() - initialY) / 2;
					scrollTo(0, (int) (pullDirection == Mode.PULL_FROM_START ? -Math.max(dy, 0) : -Math.min(dy, 0)));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (beingDragged)
				{
					beingDragged = false;
					boolean farEnough = Math.abs(getScrollY()) >= pullThreshold;
					scrollTo(0, 0);
					if (farEnough && event.getActionMasked() == MotionEvent.ACTION_UP) startRefresh(pullDirection);
				}
				return true;
		}
		return false;
	}
}
