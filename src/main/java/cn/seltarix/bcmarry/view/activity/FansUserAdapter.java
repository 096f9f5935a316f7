/*
 * Binds User rows on the fans or followers screen: nickname, follow button text, head portrait and
 * click listeners. bindItem goes to the empty resetUser and refreshItem to bindUser. Avatars come
 * from the activity's default portrait, its imageCache, or presenter.loadImage on a miss.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

class FansUserAdapter extends CommentAdapter {
	final FansOrFollowersActivity activity;

	@Override
	public void bindItem(ViewHolder holder, Object arg1) {
		this.resetUser(holder, (User) arg1);
	}

	@Override
	public void refreshItem(ViewHolder holder, Object item) {
		this.bindUser(holder, (User) item);
	}

	public void resetUser(ViewHolder holder, User user) {

	}

	@SuppressWarnings("deprecation")
	public void bindUser(ViewHolder holder, User user) {
		/** 姓名 */
		holder.setText(R.id.tv_nickName, user.getNickName(), 0);

		// 列表类型为1时隐藏关注按钮
		if (activity.type == 1) {
			// List type 1 hides the follow button; otherwise it reads unfollow when isFollow is 1
			// and follow for any other value.
			holder.getView(R.id.btn_follow).setVisibility(View.GONE);

		} else {
			// 设置关注的状态
			String sfollow = user.getIsFollow() == 1 ? activity.getString(R.string.unfollow) : activity.getString(R.string.follow);
			holder.setText(R.id.btn_follow, sfollow, 0);
		}
		/** 获取用户头像 */
		ImageView head = (ImageView) holder.getView(R.id.imv_headPortrait);
		// The default portrait goes in first, so a recycled row drops the previous user's avatar
		// before this row's lookup.
		head.setImageBitmap(activity.defaultPortrait);
		String headPortraitUrl = user.getHeadPortraitUrl();
		if (!StringUtil.isEmpty(headPortraitUrl) && !"null".equals(headPortraitUrl)) {

			final Bitmap bitmap = activity.imageCache.get(headPortraitUrl);
			if (bitmap != null) {
				head.setImageBitmap(bitmap);
			} else {
				activity.presenter.loadImage(1, headPortraitUrl, head);
			}
		}
		/** 关注按钮监听器 */
		if (activity.type == 2) {

			// Only list type 2 gets a follow listener; each bind makes new listeners holding this
			// row's user.
			holder.setOnClickListener(R.id.btn_follow, new FollowButtonListener(this, user), 0);
		}
		/** item的点击监听 */
		holder.setOnClickListener(R.id.item, new UserItemClickListener(this, user), 0);
	}

	public FansUserAdapter(FansOrFollowersActivity activity, Context context, int resource, int textViewId) {
		super(context, resource, textViewId);
		this.activity = activity;
	}
}
