/*
 * Long-press handler offering deletion: for a logged-in user and a type 0 comment where that user
 * is the author or the first or second user, it hides input, builds the delete dialog with the
 * comment's id and type, then shows the activity's deleteDialog.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.SaveComment;
import cn.seltarix.bcmarry.bean.User;

class CommentLongClickListener2 implements View.OnLongClickListener
{

	final CommentAdapter outer;
	final SaveComment comment;
	
	
	
	CommentLongClickListener2(CommentAdapter outer, SaveComment comment)
	{
		this.outer = outer;
		this.comment = comment;
	}
	
	
	
	@Override
	public boolean onLongClick(View v)
	{
		User user = MyApp.getInstance().getLoginUser();
		if(user != null)
		{
			int userId = user.getUserID();
			if(comment.getType() == 0)
			{
				if(comment.getUserIDFrom() == userId || comment.getFirstUserID() == userId
						|| comment.getSecondUserID() == userId)
				{
					outer.activity.hideInput();
					outer.activity.showDeleteDialog(comment.getCommentID(), comment.getType());
					outer.activity.deleteDialog.show();
				}
			}
		}
		// Returns true in every case, consuming the long press even when no dialog appears.
		return true;
	}
}
