/*
 * Passes the comment this row was bound to into the presenter's toggleFollow when the row's follow
 * label is tapped.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.bean.TopicComment;

class FollowClickListener implements View.OnClickListener {

	final TopicCommentAdapter outer;
	
	final TopicComment  comment;
	
	FollowClickListener(TopicCommentAdapter outer, TopicComment comment) {
		this.outer = outer;
		this.comment = comment;
	}

	@Override
	public void onClick(View arg0) {

		outer.activity.presenter.toggleFollow(comment);
	}
}
