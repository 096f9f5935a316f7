/*
 * Binds TopicComment rows on the circle news screen: the sender's nickname, an optional reply
 * target, either the comment text or a wish icon, a time label and a head portrait. bindItem goes
 * to the empty resetComment and refreshItem to bindComment. Avatars come from the activity's three
 * default portraits, its circleBitmapCache and, on a miss, presenter.loadImage.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.TopicComment;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

import java.util.Calendar;
import java.util.Date;

class CircleNewsCommentAdapter extends CommentAdapter {

	/**
	 * One calendar serves every row; today and thisYear are read once, when the adapter is built.
	 */
	private Calendar calendar = Calendar.getInstance();
	private int today = calendar.get(Calendar.DAY_OF_YEAR);
	private int thisYear = calendar.get(Calendar.YEAR);

	final CircleNewsActivity activity;

	@Override
	public void bindItem(ViewHolder holder, Object arg1) {
		this.resetComment(holder, (TopicComment) arg1);
	}

	/**
	 * Read once at construction; it must be non-null whenever a comment has a non-zero recipient,
	 * since bindComment then reads its ID.
	 */
	private User currentUser = MyApp.getInstance().getLoginUser();

	@Override
	public void refreshItem(ViewHolder holder, Object item) {
		this.bindComment(holder, (TopicComment) item);
	}

	public void resetComment(ViewHolder holder, TopicComment comment) {
	}

	@SuppressWarnings("deprecation")
	public void bindComment(ViewHolder holder, TopicComment comment) {
		/** 姓名来自 */
		holder.setText(R.id.tv_nickNameFrom, comment.getNickNameFrom(), 0);
		/** 回复谁 */
		if (comment.getUserIDTo() != 0 && comment.getUserIDTo() != currentUser.getUserID()) {
			// The reply target shows only for a non-zero recipient who is not the current user; a
			// reply to the viewer hides both labels.
			holder.getView(R.id.tv_answer).setVisibility(View.VISIBLE);
			holder.getView(R.id.tv_nickNameTo).setVisibility(View.VISIBLE);
			holder.setText(R.id.tv_nickNameTo, comment.getNickNameTo(), 0);
		} else {
			holder.getView(R.id.tv_answer).setVisibility(View.GONE);
			holder.getView(R.id.tv_nickNameTo).setVisibility(View.GONE);
		}
		/** 评论内容或心愿 */
		if (comment.getType() == 0) {
			// Type 0 shows the text and hides the wish icon; any other type does the reverse.
			holder.getView(R.id.tv_commentText).setVisibility(View.VISIBLE);
			holder.getView(R.id.imv_wish).setVisibility(View.GONE);
			holder.setText(R.id.tv_commentText, comment.getCommentText(), 0);
		} else {
			holder.getView(R.id.tv_commentText).setVisibility(View.GONE);
			holder.getView(R.id.imv_wish).setVisibility(View.VISIBLE);
		}
		/** 时间 */
		long time = Long.valueOf(comment.getCommentTime());
		calendar.setTimeInMillis(time);
		// A comment from the last day of the previous year seen on the first day of this one fails
		// sameYear and shows the date, not yesterday.
		int day1 = calendar.get(Calendar.DAY_OF_YEAR);
		boolean sameYear = calendar.get(Calendar.YEAR) == thisYear;
		// Within this year, a difference of 0 shows the time and 1 adds yesterday. Anything else
		// shows the date.
		if (sameYear && today - day1 == 0) {
			holder.setText(R.id.tv_commentTime, DateUtil.formatTime(new Date(time)), 0);
		} else if (sameYear && today - day1 == 1) {
			holder.setText(R.id.tv_commentTime, activity.getString(R.string.yesterday) + DateUtil.formatTime(new Date(time)), 0);
		} else {
			holder.setText(R.id.tv_commentTime, DateUtil.formatDate(new Date(time)), 0);
		}
		/** 设置默认头像 */
		switch (holder.getPosition() % 3) {
		// Position modulo 3 picks one of three default portraits, e.g. position 4 uses
		// portraitBitmap1.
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
		/** 设置网络头像 */
		String headPortraitUrl = comment.getHeadPortraitUrl();
		LogUtils.logDebug("here01 headUrl=" + headPortraitUrl);
		if (!StringUtil.isEmpty(headPortraitUrl)) {
			LogUtils.logDebug("here02");
			// A cached bitmap keyed by URL replaces the default at once; a miss leaves the default
			// and calls presenter.loadImage(3, ...) with this row's image view.
			final Bitmap bitmap = activity.circleBitmapCache.get(headPortraitUrl);
			if (bitmap != null) {
				LogUtils.logDebug("here03");
				holder.setImageBitmap(R.id.imv_headPortrait, bitmap, 0);
			} else {
				LogUtils.logDebug("here04");
				activity.presenter.loadImage(3, comment.getHeadPortraitUrl(),
						(ImageView) holder.getView(R.id.imv_headPortrait));
			}
		}

	}

	public CircleNewsCommentAdapter(CircleNewsActivity activity, Context context, int resource, int textViewId) {
		super(context, resource, textViewId);
		this.activity = activity;
	}
}
