/*
 * Toggles following for the user this row was bound to, sending the presenter that user's ID and
 * its current follow flag.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.bean.User;

class FollowButtonListener implements View.OnClickListener {
	final FansUserAdapter adapter;

	final User user;

	FollowButtonListener(FansUserAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View arg0) {
		adapter.activity.presenter.toggleFollow(user.getUserID(), user.getIsFollow());
	}
}
