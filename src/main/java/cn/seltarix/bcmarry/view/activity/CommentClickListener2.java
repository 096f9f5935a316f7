/*
 * Click handler for a comment row: with no logged-in user it opens login; otherwise a type 0
 * comment written by someone else starts a reply through the presenter with this row's holder, and
 * the user's own comments or other types do nothing.
 */
package cn.seltarix.bcmarry.view.activity;

import android.view.View;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.SaveComment;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

class CommentClickListener2 implements View.OnClickListener
{
	
	final CommentAdapter outer;
	final SaveComment comment;
	final ViewHolder holder;
	
	
	
	CommentClickListener2(CommentAdapter outer, SaveComment comment,
			ViewHolder holder)
	{
		this.holder = holder;
		this.outer = outer;
		this.comment = comment;
	}
	
	
	
	@Override
	public void onClick(View view)
	{
		User user = MyApp.getInstance().getLoginUser();
		if(user == null)
		{
			outer.activity.openLogin();
		}
		else
		{
			if(comment.getUserIDFrom() != user.getUserID())
			{
				if(comment.getType() == 0)
				{
					outer.activity.presenter.replyTo(holder, comment);
				}
			}
		}
	}
}
