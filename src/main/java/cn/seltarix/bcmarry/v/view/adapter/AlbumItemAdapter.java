/*
 * Shows PhotoItem rows in item_album_image through CommentAdapter, which calls bindItem and then
 * refreshItem for each row. The constructor copies the given list's elements into the adapter's
 * own list, so later changes to the caller's list are not seen. selectType is fixed for the
 * adapter's lifetime.
 */
package cn.seltarix.bcmarry.v.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.PhotoItem;
import cn.seltarix.bcmarry.util.BitmapUtils;

import java.util.List;

/**
 * 相册中图片列表的适配器：缩略图，多选（selectType 为 1）时显示选择框 check
 */
public class AlbumItemAdapter extends CommentAdapter<PhotoItem> {

	// 缩略图解码的目标尺寸（像素）
	private static final int THUMB_SIZE = 200;

	private final int selectType;

	public AlbumItemAdapter(List<PhotoItem> list, Context context, int selectType) {
		super(context, R.layout.item_album_image, 0);
		this.selectType = selectType;
		if (list != null) {
			getItems().addAll(list);
		}
	}

	@Override
	public void bindItem(ViewHolder holder, PhotoItem item) {
		// Clears the reused row's picture and check box first, so a recycled row never keeps the
		// previous photo's state. refreshItem then decodes the file with a 200 by 200 target and
		// crops it square, on the calling thread.
		holder.setImageBitmap(R.id.imv_albumImage, null, 0);
		CheckBox check = holder.getView(R.id.check);
		check.setVisibility(selectType == 1 ? View.VISIBLE : View.GONE);
		check.setChecked(false);
	}

	@Override
	public void refreshItem(ViewHolder holder, PhotoItem item) {
		holder.setImageBitmap(R.id.imv_albumImage, BitmapUtils.centerCropSquare(BitmapUtils.decodeSampledFile(
				item.getImagePath(), THUMB_SIZE, THUMB_SIZE)), 0);
		CheckBox check = holder.getView(R.id.check);
		// The box only mirrors the item's flag. This adapter installs no listener that changes the
		// flag.
		check.setChecked(item.isSelected());
	}
}
