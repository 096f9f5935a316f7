/*
 * Tells the fans or followers activity which row was tapped by passing the ID of the user bound to
 * that row.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.bean.User;

class UserItemClickListener implements View.OnClickListener {
	final FansUserAdapter adapter;

	final User user;

	UserItemClickListener(FansUserAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View arg0) {
		adapter.activity.onUserItemClick(user.getUserID());
	}
}
