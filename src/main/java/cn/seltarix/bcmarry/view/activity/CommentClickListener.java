/*
 * Handles a tap on a topic comment row: a logged-out user is sent to login, and a logged-in user
 * tapping someone else's type 0 comment starts a reply with this row's holder.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

/** 
* 类名: CommentClickListener.java </br> 
*  
* 描述: 专题详情页中点击评论Listener</br>
*/
class CommentClickListener implements View.OnClickListener {

	final TopicCommentAdapter outer;
	
	final TopicComment  comment;
	
	final ViewHolder holder;

	CommentClickListener(TopicCommentAdapter outer, TopicComment comment, ViewHolder holder) {
		this.outer = outer;
		this.comment = comment;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The user is read at click time, so a login made after the row was bound counts.
		final User user = MyApp.getInstance().getLoginUser();
		if (user == null) {// 用户未登录
			outer.activity.openLogin();
		} else if (!(comment.getUserIDFrom() == user.getUserID())) {
			if (comment.getType() == 0) {// 点击评论
				outer.activity.presenter.onReplyClick(holder, comment);
			}
		}

	}
}
