/*
 * Handles taps on a comment's head portrait in the topic detail list by only writing a debug log
 * line.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.util.LogUtils;

class HeadPortraitClickListener implements View.OnClickListener {

	final TopicCommentAdapter adapter;

	HeadPortraitClickListener(TopicCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		LogUtils.logDebug("头像");
	}
}
