/*
 * Dialog bound to one comment's id and type; a click on the view with id tv_delete passes both to
 * the presenter's sendPraise, and clicks from any other view are ignored.
 */
package cn.seltarix.bcmarry.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.seltarix.bcmarry.R;

class DeleteCommentDialog extends Dialog implements android.view.View.OnClickListener
{
	
	final SaveDetailActivity activity;
	
	private int commentId;
	private int commentType;



	public DeleteCommentDialog(SaveDetailActivity activity, Context context, int theme, int commentId, int commentType)
	{
		super(context, theme);
		this.activity = activity;

		this.commentId = commentId;
		this.commentType = commentType;
	}



	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.tv_delete:
				activity.presenter.sendPraise(commentId, commentType);
				break;
		}
	}

}
