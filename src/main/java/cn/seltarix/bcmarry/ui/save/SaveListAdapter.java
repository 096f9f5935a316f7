/*
 * List adapter for the home screen's saves. refreshItem does the full row binding, while bindItem
 * only forwards to an empty method. Bitmaps come from HomeFragment's two caches by save id; on a
 * miss, the presenter is asked to load the image into the row's ImageView, from a URL plus a file
 * path under an app folder.
 */
package cn.seltarix.bcmarry.ui.save;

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

class SaveListAdapter extends CommentAdapter {

    final HomeFragment fragment;

    public SaveListAdapter(HomeFragment fragment, Context context, int layoutResID, int flags) {
        super(context, layoutResID, flags);
        this.fragment = fragment;
    }

    /**
     * Shows at most one of oath, audio and video, in that priority, each only when non-empty and
     * flagged visible (== 1). Otherwise all three are hidden.
     */
    public void bindSaveItem(ViewHolder vh, Save save) {
        // A new listener per bind, so a recycled row opens the save it currently shows.
        vh.setOnClickListener(R.id.rlt_item, new ItemClickListener2(this,vh, save), 0);
        vh.setText(R.id.tv_saveID, "NO." + save.getId(), 0);
        vh.setText(R.id.tv_wishCount, save.getWishCount() + "", 0);
        vh.setText(R.id.tv_commentCount, save.getCommentCount() + "", 0);
        if (!StringUtil.isEmpty(save.getOath()) && save.getIsOathVisible() == 1) {
            vh.getView(R.id.tv_oath).setVisibility(View.VISIBLE);
            vh.getView(R.id.linear_audio).setVisibility(View.GONE);
            vh.getView(R.id.rlt_video).setVisibility(View.GONE);
            vh.setText(R.id.tv_oath, save.getOath(), 0);
        } else if (!StringUtil.isEmpty(save.getAudioUrl()) && save.getIsAudioVisible() == 1) {
            vh.getView(R.id.linear_audio).setVisibility(View.VISIBLE);
            vh.getView(R.id.tv_oath).setVisibility(View.GONE);
            vh.getView(R.id.rlt_video).setVisibility(View.GONE);
            // Audio length is shown with a '' suffix, for example 12 becomes 12''.
            vh.setText(R.id.tv_audioTime, save.getAudioTime() + "''", 0);
        } else if (!StringUtil.isEmpty(save.getVideoUrl()) && save.getIsVideoVisible() == 1) {
            vh.getView(R.id.rlt_video).setVisibility(View.VISIBLE);
            vh.getView(R.id.linear_audio).setVisibility(View.GONE);
            vh.getView(R.id.tv_oath).setVisibility(View.GONE);
            int saveID = save.getId();

            Bitmap bitmap = (Bitmap)fragment.videoCache.get(saveID);

            if (bitmap != null) {
                vh.setImageBitmap(R.id.imv_video, bitmap, 0);
                // A portrait bitmap gets the item background colour, so the space beside the image
                // is filled. A landscape or square one clears the background.
                if(bitmap.getHeight() > bitmap.getWidth()) {
                    vh.setBackgroundColor(R.id.imv_video,fragment.getResources().getColor(R.color.bgColor_homeItem_imv), 0);
                } else {
                    vh.setBackgroundDrawable(R.id.imv_video, null, 0);
                }
            } else {
                String url = save.getVideoBitmapUrl();
                String fileFolder = FileUtils.getAppDirectory(fragment.activity, "videoBitmap");
                String filePath = fileFolder + "/" + FileUtils.vbmImageName(saveID);

                // Type 1 marks a video thumbnail; the group-photo load below uses type 0. The
                // position and ImageView are passed so the load can target this row.
                fragment.presenter.loadPhotoAsync(1,saveID,vh.getPosition(),url,filePath,(ImageView) vh.getView(R.id.imv_video));
            }
        } else {
            vh.getView(R.id.tv_oath).setVisibility(View.GONE);
            vh.getView(R.id.linear_audio).setVisibility(View.GONE);
            vh.getView(R.id.rlt_video).setVisibility(View.GONE);
        }

        // The background is cleared before the placeholder is set, so colour left by a portrait
        // bitmap on a recycled row does not stay.
        vh.setBackgroundDrawable(R.id.imv_groupPhoto, null, 0);

        // Save types 0 and 1 get different placeholders. Any other value leaves whatever image the
        // recycled view last held.
        if (save.getSaveType() == 0) {
            vh.setImageDrawable(R.id.imv_groupPhoto, fragment.getResources().getDrawable(R.mipmap.group_photo_normal_mm), 0);
        } else if (save.getSaveType() == 1) {
            vh.setImageDrawable(R.id.imv_groupPhoto, fragment.getResources().getDrawable(R.mipmap.group_photo_normal_ww), 0);
        }

        if (save.getIsGroupPhotoVisible() == 1) {

                // Group photos are cached and fetched only when flagged visible (== 1). Otherwise
                // the placeholder stays.
                Bitmap bitmap = (Bitmap)fragment.groupPhotoCache.get(save.getId());
                if(bitmap == null) {
                    int saveID = save.getId();
                    String url = save.getGroupPhotoUrl();
                    String fileFolder = FileUtils.getAppDirectory(fragment.activity, "groupPhoto");
                    String filePath = fileFolder + "/" + FileUtils.gpImageName(saveID);
                    // Type 0 marks a group photo. The file name comes from gpImageName, where the
                    // video path uses vbmImageName.
                    fragment.presenter.loadPhotoAsync(0,saveID,vh.getPosition(),url,filePath,(ImageView) vh.getView(R.id.imv_groupPhoto));
                } else {
                    vh.setImageBitmap(R.id.imv_groupPhoto, bitmap, 0);
                    if(bitmap.getHeight() > bitmap.getWidth()){
                        vh.setBackgroundColor(R.id.imv_groupPhoto,fragment.getResources().getColor(R.color.bgColor_homeItem_imv), 0);
                    } else {
                        vh.setBackgroundDrawable(R.id.imv_groupPhoto, null, 0);
                    }
                }
        }
    }

    @Override
    public void bindItem(ViewHolder vh, Object obj) {
        bindEmpty(vh, (Save) obj);
    }

    public void bindEmpty(ViewHolder vh, Save save) {

    }

    @Override
    public void refreshItem(ViewHolder vh, Object obj) {
        bindSaveItem(vh, (Save) obj);
    }
}
