/*
 * Handles taps on the comment author's nickname in the topic detail list by writing one debug log
 * line.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.util.LogUtils;

class NickNameClickListener implements View.OnClickListener {

	final TopicCommentAdapter adapter;

	NickNameClickListener(TopicCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		LogUtils.logDebug("tv_nickNameFrom");
	}
}
