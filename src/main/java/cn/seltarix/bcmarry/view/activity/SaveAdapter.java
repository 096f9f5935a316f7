/*
 * Binds Save rows for SearchSaveActivity: id, wish and comment counts, at most one of oath, audio
 * length or video thumbnail, and a group photo. Bitmaps come from the activity's thumbnailCache
 * and imageCache, keyed by save id. On a miss, the activity's presenter is asked to load the image
 * from its URL into the row's ImageView, with a local file path built by FileUtils. Binding runs
 * through refreshItem, while bindItem only calls clearSave.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.v.view.adapter.CommentAdapter;
import cn.seltarix.bcmarry.v.view.adapter.ViewHolder;

class SaveAdapter extends CommentAdapter {

	final SearchSaveActivity activity;

	public SaveAdapter(SearchSaveActivity activity, Context context,
			int layoutId, int listName) {
		super(context, layoutId, listName);
		this.activity = activity;
	}

	public void bindSave(ViewHolder holder, Save save) {

		// The click listener captures this holder and Save; the position it sends is read from the
		// holder at click time.
		holder.setOnClickListener(R.id.rlt_item, new SaveItemClickListener(this, holder,
                save), 0);
        holder.setText(R.id.tv_saveID, "NO." + save.getId(), 0);
		holder.setText(R.id.tv_wishCount, save.getWishCount() + "", 0);
		holder.setText(R.id.tv_commentCount, save.getCommentCount() + "", 0);

		// Priority is oath, then audio, then video; each needs both content and its visible flag
		// set to 1. If none qualifies, all three views are hidden.
		if (!StringUtil.isEmpty(save.getOath())
				&& save.getIsOathVisible() == 1) {
			holder.getView(R.id.tv_oath).setVisibility(View.VISIBLE);
			holder.getView(R.id.linear_audio).setVisibility(View.GONE);
			holder.getView(R.id.rlt_video).setVisibility(View.GONE);
			holder.setText(R.id.tv_oath, save.getOath(), 0);
		} else if (!StringUtil.isEmpty(save.getAudioUrl())
				&& save.getIsAudioVisible() == 1) {
			holder.getView(R.id.linear_audio).setVisibility(View.VISIBLE);
			holder.getView(R.id.tv_oath).setVisibility(View.GONE);
			holder.getView(R.id.rlt_video).setVisibility(View.GONE);
			// The audio length is followed by two apostrophes, so 15 renders as 15''.
			holder.setText(R.id.tv_audioTime, save.getAudioTime() + "''", 0);
		} else if (!StringUtil.isEmpty(save.getVideoUrl())
				&& save.getIsVideoVisible() == 1) {
			holder.getView(R.id.rlt_video).setVisibility(View.VISIBLE);
			holder.getView(R.id.linear_audio).setVisibility(View.GONE);
			holder.getView(R.id.tv_oath).setVisibility(View.GONE);
			int saveID = save.getId();
			// A cached thumbnail is shown at once. A miss hands the URL, the local path under the
			// videoBitmap directory and the ImageView to the presenter with tag 1.
			Bitmap videoBitmap = activity.thumbnailCache.get(saveID);
			if (videoBitmap != null) {
                holder.setImageBitmap(R.id.imv_video, videoBitmap, 0);
				// Bitmaps taller than wide get the item background colour behind them, and others
				// get none. A 360-wide, 640-tall frame gets the colour; a square one does not.
				if ((videoBitmap.getHeight()) <= (videoBitmap.getWidth())) {
                    holder.setBackground(R.id.imv_video, null, 0);
				} else {
					holder.setBackgroundColor(
							R.id.imv_video,
							activity.getResources().getColor(
									R.color.bgColor_homeItem_imv), 0);
				}
			} else {
				String videoBitmapPath = FileUtils.getAppDirectory(activity,
						"videoBitmap")
						+ "/" + FileUtils.vbmImageName(save.getId());
				String vbmUrl = save.getVideoBitmapUrl();
				activity.presenter.loadImage(
						1,
						saveID,
						holder.getPosition(),
						vbmUrl,
						videoBitmapPath,
						(ImageView)holder.getView(R.id.imv_video));
			}
		} else {
			holder.getView(R.id.tv_oath).setVisibility(View.GONE);
			holder.getView(R.id.linear_audio).setVisibility(View.GONE);
			holder.getView(R.id.rlt_video).setVisibility(View.GONE);
		}

		// The background is cleared before the default drawable is set, so no colour from an
		// earlier portrait bind remains.
		holder.setBackground(R.id.imv_groupPhoto, null, 0);
		// saveType 0 and 1 pick different default images; any other value leaves whatever image
		// the view already has.
		if (save.getSaveType() == 0) {
            holder.setImageDrawable(R.id.imv_groupPhoto,
					activity.getResources().getDrawable(R.mipmap.group_photo_normal_mm), 0);
		} else if (save.getSaveType() == 1) {
            holder.setImageDrawable(R.id.imv_groupPhoto,
					activity.getResources().getDrawable(R.mipmap.group_photo_normal_ww), 0);
		}
		// The default is replaced only when the group photo is visible. This uses the same
		// cache-then-presenter order as the video, with tag 0 and the groupPhoto directory.
		if (save.getIsGroupPhotoVisible() == 1) {
			Bitmap groupPhoto = activity.imageCache.get(save.getId());
			if (groupPhoto != null) {
				holder.setImageBitmap(R.id.imv_groupPhoto, groupPhoto, 0);
				if ((groupPhoto.getHeight()) <= (groupPhoto.getWidth())) {
					holder.setBackground(R.id.imv_groupPhoto, null, 0);
				} else {
					holder.setBackgroundColor(
							R.id.imv_groupPhoto,
							activity.getResources().getColor(
									R.color.bgColor_homeItem_imv), 0);
				}
			} else {
				int id = save.getId();
				String url = save.getGroupPhotoUrl();
				String path = FileUtils.getAppDirectory(activity,
						"groupPhoto")
						+ "/" + FileUtils.gpImageName(save.getId());
				activity.presenter.loadImage(
						0,
						id,
						holder.getPosition(),
						url,
						path,
						(ImageView)holder.getView(R.id.imv_groupPhoto));
			}
		}
	}

	@Override
	public void bindItem(ViewHolder holder, Object item) {
		clearSave(holder, (Save) item);
	}

	public void clearSave(ViewHolder holder, Save item) {
	}

	@Override
	public void refreshItem(ViewHolder holder, Object item) {
		bindSave(holder, (Save) item);
	}

}
