/*
 * Handles taps on a wish author's nickname in the topic detail list by writing only a debug log
 * line.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.util.LogUtils;

class WishNickNameClickListener implements View.OnClickListener {

	final TopicCommentAdapter adapter;

	WishNickNameClickListener(TopicCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		LogUtils.logDebug("tv_nickNameFrom_wish");
	}
}
