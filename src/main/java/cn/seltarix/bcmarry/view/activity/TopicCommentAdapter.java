/*
 * Binds TopicComment rows on the topic detail screen. bindItem goes to the empty resetComment and
 * refreshItem to bindComment, which attaches fresh listeners, sets a rotating default portrait,
 * then the cached or downloaded avatar, and picks the wish or comment layout from
 * presenter.getListType(). Time labels come from daysAgo, and the comment listeners reach the
 * activity through this adapter's activity field.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

import java.util.Calendar;
import java.util.Date;

class TopicCommentAdapter extends CommentAdapter {

	final TopicDetailActivity activity;
	/**
	 * The calendar is built once with the adapter, and today is refreshed on every time label. Every
	 * row reuses this one calendar, so binding must stay on a single thread.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int today = calendar.get(Calendar.DAY_OF_YEAR);

	@Override
	public void bindItem(ViewHolder holder, Object arg1) {
		this.resetComment(holder, (TopicComment) arg1);
	}

	@Override
	public void refreshItem(ViewHolder holder, Object item) {
		this.bindComment(holder, (TopicComment) item);
	}

	public void resetComment(ViewHolder holder, TopicComment comment) {

	}

	public void bindComment(ViewHolder holder, TopicComment comment) {

		// New listeners are made on every bind so each holds this row's current comment and
		// holder, not the item a recycled row showed before.
		holder.setOnClickListener(R.id.rlt_saveCommentItem, new CommentClickListener(this, comment, holder), 0);
		holder.setOnLongClickListener(R.id.rlt_saveCommentItem, new CommentLongClickListener(this, comment), 0);

		holder.setOnClickListener(R.id.tv_follow, new FollowClickListener(this, comment), 0);

		holder.setOnClickListener(R.id.imv_headPortrait, new HeadPortraitClickListener(this), 0);

		holder.setOnClickListener(R.id.tv_nickNameFrom, new NickNameClickListener(this), 0);

		holder.setOnClickListener(R.id.tv_nickNameFrom_wish, new WishNickNameClickListener(this), 0);

		// 设置默认头像
		switch (holder.getPosition() % 3) {
		// Position modulo 3 rotates three default portraits, e.g. position 7 gives
		// portraitBitmap1; each loadPortraitN runs before its field is read.
		case 0: {
			activity.loadPortrait0();
			holder.setImageBitmap(R.id.imv_headPortrait, activity.portraitBitmap0, 0);
			break;
		}
		case 1: {
			activity.loadPortrait1();
			holder.setImageBitmap(R.id.imv_headPortrait, activity.portraitBitmap1, 0);
			break;
		}
		case 2: {
			activity.loadPortrait2();
			holder.setImageBitmap(R.id.imv_headPortrait, activity.portraitBitmap2, 0);
			break;
		}
		default:
			break;

		}
		// An empty URL or the literal string "null" keeps the default portrait; a cache miss keeps
		// it while presenter.loadImage fetches.
		String headPortraitUrl = comment.getHeadPortraitUrl();
		if (!StringUtil.isEmpty(headPortraitUrl) && !"null".equals(headPortraitUrl)) {

			final Bitmap bitmap = activity.imageCache.get(headPortraitUrl);
			if (bitmap != null) {
				holder.setImageBitmap(R.id.imv_headPortrait, bitmap, 0);
			} else {
				activity.presenter.loadImage(1, headPortraitUrl, (ImageView) holder.getView(R.id.imv_headPortrait));
			}
		}
		// 评论样式
		if (activity.presenter.getListType() == 1) {// 切换到愿望板块
			// List type 1 shows the wish layout and hides the comment one; the other branch does
			// the reverse, so a recycled row ends with exactly one visible.
			holder.getView(R.id.rlt_comment).setVisibility(View.GONE);
			holder.getView(R.id.linear_wish).setVisibility(View.VISIBLE);

			holder.setText(R.id.tv_nickNameFrom_wish, comment.getNickNameFrom(), 0);

			// commentTime holds epoch milliseconds as text; Long.valueOf throws
			// NumberFormatException if it is not a number.
			long time = Long.valueOf(comment.getCommentTime());
			int diff1 = daysAgo(time);

			// 评论时间
			if (diff1 == 0) {
				holder.setText(R.id.tv_commentTime_wish, DateUtil.formatTime(new Date(time)), 0);
			} else if (diff1 == 1) {
				holder.setText(R.id.tv_commentTime_wish, activity.getString(R.string.yesterdayLine) + DateUtil.formatTime(new Date(time)), 0);
			} else {
				holder.setText(R.id.tv_commentTime_wish, DateUtil.formatFullDate(new Date(time)), 0);
			}
			// 设置关注的字样
			final User user = MyApp.getInstance().getLoginUser();
			if (user != null && comment.getUserIDFrom() == user.getUserID()) {
				// INVISIBLE keeps the label's space on the viewer's own wish; a logged-out viewer
				// always sees the follow text.
				holder.getView(R.id.tv_follow).setVisibility(View.INVISIBLE);
			} else {
				holder.getView(R.id.tv_follow).setVisibility(View.VISIBLE);
				// 设置关注的状态
				if (user != null && comment.getIsFollow() != 0) {
					holder.setText(R.id.tv_follow, activity.getString(R.string.unfollow), 0);
				} else {
					holder.setText(R.id.tv_follow, activity.getString(R.string.follow), 0);
				}
			}

		} else {// 切换到评论板块

			TextView nickNameFrom = (TextView) holder.getView(R.id.tv_nickNameFrom);
			TextView commentText = (TextView) holder.getView(R.id.tv_commentText);

			holder.getView(R.id.rlt_comment).setVisibility(View.VISIBLE);
			holder.getView(R.id.linear_wish).setVisibility(View.GONE);

			nickNameFrom.setText(comment.getNickNameFrom());

			// A recipient ID of 0 gives the plain comment; otherwise the text is replyHint, the
			// recipient's nickname, colon, then the comment.
			SpannableString spanString = null;
			if (comment.getUserIDTo() == 0) {// 没有回复的人
				spanString = new SpannableString(comment.getCommentText());
			} else {// 回复的人不为empty
				String nickNameTo = comment.getNickNameTo();
				// Names over 20 characters keep their first 20 plus the ellipsis, and the spans
				// below cover that shortened name.
				if (nickNameTo.length() > 20) {
					nickNameTo = nickNameTo.substring(0, 20) + activity.ellipsis;
				}
				String commentText1 = comment.getCommentText();
				spanString = new SpannableString(activity.replyHint + nickNameTo + activity.colon + commentText1);
				// Both spans start at the end of replyHint, e.g. a 3-character hint and a
				// 4-character name give the range 3 to 7, end exclusive.
				spanString.setSpan(new ClickSpan(activity, new NickNameToClickListener(this)), activity.replyHint.length(),
						activity.replyHint.length() + nickNameTo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				ForegroundColorSpan span = new ForegroundColorSpan(activity.getResources().getColor(R.color.textColor_saveDetail_nickName));
				spanString.setSpan(span, activity.replyHint.length(), activity.replyHint.length() + nickNameTo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			}
			commentText.setText(spanString);
			// LinkMovementMethod lets the text view pass taps to clickable spans; the transparent
			// highlight hides the background a tapped span would get.
			commentText.setMovementMethod(LinkMovementMethod.getInstance());
			commentText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));

			long time = Long.valueOf(comment.getCommentTime());
			int diff = daysAgo(time);

			// 评论时间
			if (diff == 0) {
				holder.setText(R.id.tv_commentTime, DateUtil.formatTime(new Date(time)), 0);
			} else if (diff == 1) {
				holder.setText(R.id.tv_commentTime, activity.getString(R.string.yesterday) + DateUtil.formatTime(new Date(time)), 0);
			} else {
				holder.setText(R.id.tv_commentTime, DateUtil.formatDate(new Date(time)), 0);
			}
		}
	}

	/**
	 * Returns days before today: in the same year the day-of-year difference, and for last year
	 * that year's length is added, e.g. day 365 of a 365-day year seen on day 1 gives 1 + 365 -
	 * 365 = 1. Two or more years back gives Integer.MAX_VALUE and a future year Integer.MIN_VALUE,
	 * both reaching the date branch.
	 */
	private int daysAgo(long time) {
		Calendar now = Calendar.getInstance();
		today = now.get(Calendar.DAY_OF_YEAR);
		calendar.setTimeInMillis(time);
		int years = now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
		if (years == 0) {
			return today - calendar.get(Calendar.DAY_OF_YEAR);
		}
		if (years == 1) {
			return today + calendar.getActualMaximum(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
		}
		return years > 0 ? Integer.MAX_VALUE : Integer.MIN_VALUE;
	}

	public TopicCommentAdapter(TopicDetailActivity activity, Context context, int resource, int textViewId) {
		super(context, resource, textViewId);
		this.activity = activity;
	}
}
