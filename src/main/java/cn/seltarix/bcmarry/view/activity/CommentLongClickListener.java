/*
 * Opens the delete dialog when a logged-in user long-presses a type 0 comment they wrote or one on
 * a topic they own.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.bean.User;

/** 
* 类名: CommentLongClickListener.java 
*  
* 描述: 专题详情页中，长按评论Listener
*/
class CommentLongClickListener implements View.OnLongClickListener {

	final TopicCommentAdapter outer;
	
	final TopicComment  comment;
	
	CommentLongClickListener(TopicCommentAdapter outer, TopicComment comment) {
		this.outer = outer;
		this.comment = comment;
	}

	@Override
	public boolean onLongClick(View arg0) {
		final User user = MyApp.getInstance().getLoginUser();
		if (user != null) {
			final int myID = user.getUserID();
			// 判断评论者及专题创建者
			if (comment.getType() == 0 && (comment.getUserIDFrom() == myID || outer.activity.topic.getUserID() == myID)) {
				// The input is hidden and the pop window set up with this comment's ID and type
				// before deleteDialog is shown.
				outer.activity.hideCommentInput();
				outer.activity.initCommentPopWindow(comment.getCommentID(), comment.getType());
				outer.activity.deleteDialog.show();
			}
		}
		// Returning true consumes the long press in every case, logged out included.
		return true;
	}
}
