package cn.seltarix.bcmarry.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.SaveComment;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

import java.util.Calendar;
import java.util.Date;

/**
 * Binds SaveComment rows, with all work in refreshItem since bindItem is empty. Each row gets a
 * placeholder avatar by position, replaced by a cached bitmap or loaded by the presenter, then
 * click and long-click listeners, then the wish or comment layout picked by the presenter's
 * current tab with a relative time label. calendar is shared and reset by commentDayOf for each
 * row.
 */
class CommentAdapter extends cn.seltarix.bcmarry.v.view.adapter.CommentAdapter<SaveComment>
{

	final SaveDetailActivity activity;
	
	private Calendar calendar;
	private int today;
	private int todayYear;
	
	
	
	public CommentAdapter(SaveDetailActivity activity, Context context,
			int placeHolder, int layout)
	{
		super(context, placeHolder, layout);
		
		// The reference day is taken once here, so labels stay relative to when the adapter was
		// built, not to when a row is drawn.
		calendar = Calendar.getInstance();
		today = calendar.get(Calendar.DAY_OF_YEAR);
		todayYear = calendar.get(Calendar.YEAR);
		this.activity = activity;
	}
	
	
	
	/**
	 * Returns the comment's day on a scale where the current year starts at day 1; earlier years
	 * subtract that year's actual length plus 366 per year between. E.g. built on Jan 1 (today 1),
	 * a comment on Dec 31 of a 365-day year gives 365 - 365 = 0, a difference of 1, shown as
	 * yesterday.
	 */
	private int commentDayOf(long commentTime)
	{
		calendar.setTimeInMillis(commentTime);
		int day = calendar.get(Calendar.DAY_OF_YEAR);
		int years = todayYear - calendar.get(Calendar.YEAR);
		if(years > 0)
		{
			day -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR) + 366 * (years - 1);
		}
		return day;
	}
	
	
	
	@Override
	public void bindItem(ViewHolder holder, SaveComment comment)
	{
	
	}
	
	
	
	@Override
	public void refreshItem(ViewHolder holder, SaveComment comment)
	{
		// Rows 0, 3, 6 share headPortrait0, rows 1, 4, 7 headPortrait1, the rest headPortrait2,
		// each loaded through the activity just before it is set.
		switch(holder.getPosition() % 3)
		{
		case 0:
			activity.loadHeadPortrait0();
			holder.setImageBitmap(R.id.imv_headPortrait, activity.headPortrait0, 0);
			break;
		case 1:
			activity.loadHeadPortrait1();
			holder.setImageBitmap(R.id.imv_headPortrait, activity.headPortrait1, 0);
			break;
		case 2:
			activity.loadHeadPortrait2();
			holder.setImageBitmap(R.id.imv_headPortrait, activity.headPortrait2, 0);
			break;
		}
		
		String headPortraitUrl = comment.getHeadPortraitUrl();
		// Empty URLs and the literal text "null" keep the placeholder; a cache hit replaces it at
		// once, a miss hands the image view to the presenter.
		if(!StringUtil.isEmpty(headPortraitUrl) && !"null".equals(headPortraitUrl))
		{
			Bitmap headPortrait = (Bitmap) activity.bitmapCache
					.get(headPortraitUrl);
			if(headPortrait != null)
			{
				holder.setImageBitmap(R.id.imv_headPortrait, headPortrait, 0);
			}
			else
			{
				activity.presenter.loadImage(
						3,
						headPortraitUrl,
						(ImageView) holder.getView(R.id.imv_headPortrait));
			}
		}
		
		holder.setOnClickListener(R.id.rlt_saveCommentItem, new CommentClickListener2(this,
				comment, holder), 0);
		holder.setOnLongClickListener(R.id.rlt_saveCommentItem, new CommentLongClickListener2(this,
				comment), 0);
		
		// Tab 1 (wishes) shows the wish layout and hides the comment layout, any other type the
		// reverse; both branches set both visibilities because rows are reused.
		if(activity.presenter.getCurrentTab() == 1)
		{
			holder.getView(R.id.rlt_comment).setVisibility(View.GONE);
			holder.getView(R.id.linear_wish).setVisibility(View.VISIBLE);
			holder.setText(R.id.tv_nickNameFrom_wish, comment.getNickNameFrom(), 0);
			// commentTime is a string of epoch milliseconds, and a non-numeric value throws
			// NumberFormatException; a difference below zero matches no branch and leaves the
			// reused row's previous label.
			long commentTime = Long.valueOf(comment.getCommentTime());
			int commentDay = commentDayOf(commentTime);
			if(today - commentDay == 0)
			{
				holder.setText(R.id.tv_commentTime_wish, DateUtil.formatTime(new Date(commentTime)), 0);
			}
			else if(today - commentDay == 1)
			{
				holder.setText(
						R.id.tv_commentTime_wish,
						activity.getString(R.string.yesterdayLine)
								+ DateUtil.formatTime(new Date(commentTime)), 0);
			}
			else if(today - commentDay > 1)
			{
				holder.setText(R.id.tv_commentTime_wish, DateUtil.formatFullDate(new Date(commentTime)), 0);
			}
		}
		else
		{
			TextView tvNickNameFrom = (TextView) holder.getView(R.id.tv_nickNameFrom);
			TextView tvCommentText = (TextView) holder.getView(R.id.tv_commentText);
			holder.getView(R.id.rlt_comment).setVisibility(View.VISIBLE);
			holder.getView(R.id.linear_wish).setVisibility(View.GONE);
			tvNickNameFrom.setText(comment.getNickNameFrom());
			// A reply reads replyPrefix + target nickname + colon + text, with nicknames over 20
			// chars cut to 20 plus ellipsis and only the nickname colored, e.g. a 2-char prefix
			// and 5-char name color offsets 2 to 7.
			int MAX_NICK_NAME_LENGTH = 20;
			SpannableString ss = null;
			if(comment.getUserIDTo() == 0)
			{
				ss = new SpannableString(comment.getCommentText());
			}
			else
			{
				String nickNameTo = comment.getNickNameTo();
				if(nickNameTo.length() > MAX_NICK_NAME_LENGTH)
				{
					nickNameTo = nickNameTo.substring(0, MAX_NICK_NAME_LENGTH) + activity.ellipsis;
				}
				String commentText = comment.getCommentText();
				String totalStr = activity.replyPrefix + nickNameTo + activity.colon
						+ commentText;
				ss = new SpannableString(totalStr);
				ForegroundColorSpan fcs = new ForegroundColorSpan(activity.getResources()
						.getColor(R.color.textColor_saveDetail_nickName));
				ss.setSpan(fcs, activity.replyPrefix.length(), activity.replyPrefix.length()
						+ nickNameTo.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tvCommentText.setText(ss);
			tvCommentText.setMovementMethod(LinkMovementMethod.getInstance());
			tvCommentText.setHighlightColor(activity.getResources().getColor(
					android.R.color.transparent));
			long commentTime = Long.valueOf(comment.getCommentTime());
			int commentDay = commentDayOf(commentTime);
			if(today - commentDay == 0)
			{
				holder.setText(R.id.tv_commentTime, DateUtil.formatTime(new Date(commentTime)), 0);
			}
			else if(today - commentDay == 1)
			{
				holder.setText(
						R.id.tv_commentTime,
						activity.getString(R.string.yesterday) + DateUtil.formatTime(new Date(
								commentTime)), 0);
			}
			else if(today - commentDay > 1)
			{
				
				holder.setText(R.id.tv_commentTime, DateUtil.formatDate(new Date(commentTime)), 0);
			}
		}
	}
	
}
