/*
 * Fills each comment row from a SaveComment: sender name, an optional reply target, either the
 * comment text or a wish icon, a time label relative to today, and a head portrait. The single
 * Calendar field is reused as scratch space for both the current time and the comment time, so
 * each bind sets it twice in a fixed order. Head portraits start from one of three activity
 * bitmaps. They are then replaced by the URL's image from the activity's imageCache or by a
 * presenter load.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.SaveComment;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

import java.util.Calendar;
import java.util.Date;

/**
 * Binds SaveComment rows for SaveNewsActivity. The current user is read once, when the adapter
 * is built; today's day is read again on each bind.
 */
class SaveCommentAdapter extends CommentAdapter {

	final SaveNewsActivity activity;

	private Calendar calendar;

	private int currentDayOfYear;

	private User currentUser;

	public SaveCommentAdapter(SaveNewsActivity activity, Context context,
			int layoutId, int listName) {
		super(context, layoutId, listName);
		this.activity = activity;
		calendar = Calendar.getInstance();
		// Day-of-year is read again on each bind, so rows bound after midnight use the new day.
		currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		currentUser = MyApp.getInstance().getLoginUser();
	}

	public void bindComment(ViewHolder holder, SaveComment comment) {
		holder.setText(R.id.tv_nickNameFrom, comment.getNickNameFrom(), 0);
		if (comment.getUserIDTo() != 0) {
			// The reply label and target name show only for a non-zero userIDTo that differs from
			// the logged-in user's id; both other cases hide them.
			if(comment.getUserIDTo() != currentUser.getUserID()){
				holder.getView(R.id.tv_answer).setVisibility(View.VISIBLE);
				holder.getView(R.id.tv_nickNameTo).setVisibility(View.VISIBLE);
				holder.setText(R.id.tv_nickNameTo, comment.getNickNameTo(), 0);
			}else {
				holder.getView(R.id.tv_answer).setVisibility(View.GONE);
				holder.getView(R.id.tv_nickNameTo).setVisibility(View.GONE);
			}
		} else {
			holder.getView(R.id.tv_answer).setVisibility(View.GONE);
			holder.getView(R.id.tv_nickNameTo).setVisibility(View.GONE);
		}

		// Type 0 is text; every other type shows only the wish image.
		if (comment.getType() == 0) {
			holder.getView(R.id.tv_commentText).setVisibility(View.VISIBLE);
			holder.getView(R.id.imv_wish).setVisibility(View.GONE);
			holder.setText(R.id.tv_commentText, comment.getCommentText(), 0);
		} else {
			holder.getView(R.id.tv_commentText).setVisibility(View.GONE);
			holder.getView(R.id.imv_wish).setVisibility(View.VISIBLE);
		}

		long timestamp = Long.valueOf(comment.getCommentTime());
		// Now must be read before the calendar is moved to the comment time, because both use the
		// same instance.
		calendar.setTimeInMillis(System.currentTimeMillis());
		currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		int currentYear = calendar.get(Calendar.YEAR);
		calendar.setTimeInMillis(timestamp);
		int commentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
		// Across a year boundary the result is forced to -1. A comment from the last day of last
		// year, seen on day 1, gets the date, not the yesterday label.
		int dayDifference = calendar.get(Calendar.YEAR) == currentYear
				? currentDayOfYear - commentDayOfYear : -1;
		// Day-of-year is compared within the same year. Example: today is day 120 and the comment
		// is from day 118, so the difference is 2 and the date is shown without the time. Other
		// years and later days also show the date.
		if (dayDifference == 0) {
			holder.setText(R.id.tv_commentTime,
					DateUtil.formatTime(new Date(timestamp)), 0);
		} else if (dayDifference == 1) {
			holder.setText(R.id.tv_commentTime, activity.getString(R.string.yesterday)
					+ DateUtil.formatTime(new Date(timestamp)), 0);
		} else {
			holder.setText(R.id.tv_commentTime, DateUtil.formatDate(new Date(timestamp)), 0);
		}
		holder.setText(R.id.tv_saveID, comment.getSaveID(), 0);

		// Row position picks one of three default portraits. Position 4 gives 4 % 3 = 1, so
		// loadHeadPortrait1 runs and headPortrait1 is shown.
		switch (holder.getPosition() % 3) {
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
		// With an empty URL the default stays. Otherwise the image cached under the URL is shown,
		// or the presenter is asked to load it with tag 3 into this row's ImageView.
		if (!StringUtil.isEmpty(headPortraitUrl)) { 
			Bitmap bitmap = null;
			if (!StringUtil.isEmpty(headPortraitUrl)) {
				bitmap = activity.imageCache.get(headPortraitUrl);
			}			
			if (bitmap == null) {
				activity.presenter.loadHeadPortrait(3, comment.getHeadPortraitUrl(),
						(ImageView) holder.getView(R.id.imv_headPortrait));
			} else {
				holder.setImageBitmap(R.id.imv_headPortrait, bitmap, 0);
			}
		}

	}

	@Override
	public void bindItem(ViewHolder holder, Object item) {
		clearComment(holder, (SaveComment) item);
	}

	public void clearComment(ViewHolder holder, SaveComment item) {
	}

	@Override
	public void refreshItem(ViewHolder holder, Object item) {
		bindComment(holder, (SaveComment) item);
	}

}
