/*
 * One row per PhotoUpImageBucket in item_albums, showing a cover, a name and a count. setData
 * replaces the whole list, and null leaves it empty. setData does not notify the list view, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package cn.seltarix.bcmarry.v.view.adapter;

import android.content.Context;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.PhotoUpImageBucket;
import cn.seltarix.bcmarry.util.BitmapUtils;

import java.util.List;

/**
 * 相册列表的适配器：封面（相册第一张图片）、相册名称、图片数量
 */
public class AlbumsAdapter extends CommentAdapter<PhotoUpImageBucket> {

	// 封面解码的目标尺寸（像素）
	private static final int COVER_SIZE = 200;

	public AlbumsAdapter(Context context) {
		super(context, R.layout.item_albums, 0);
	}

	public void setData(List<PhotoUpImageBucket> buckets) {
		getItems().clear();
		if (buckets != null) {
			getItems().addAll(buckets);
		}
	}

	@Override
	public void bindItem(ViewHolder holder, PhotoUpImageBucket bucket) {
		// Empties all three views so a recycled row keeps nothing from another album. This matters
		// when refreshItem leaves the cover unset.
		holder.setImageBitmap(R.id.imv_albumCover, null, 0);
		holder.setText(R.id.tv_albumName, "", 0);
		holder.setText(R.id.tv_albumCount, "", 0);
	}

	@Override
	public void refreshItem(ViewHolder holder, PhotoUpImageBucket bucket) {
		// A null or empty image list skips the cover rather than failing on get(0), so the cover
		// stays blank from bindItem.
		if (bucket.getImageList() != null && bucket.getImageList().size() > 0) {
			holder.setImageBitmap(R.id.imv_albumCover, BitmapUtils.centerCropSquare(BitmapUtils.decodeSampledFile(
					bucket.getImageList().get(0).getImagePath(), COVER_SIZE, COVER_SIZE)), 0);
		}
		holder.setText(R.id.tv_albumName, bucket.getBucketName(), 0);
		// The count comes from getCount, not from the image list size. The concatenation with ""
		// turns the int into the text that setText takes.
		holder.setText(R.id.tv_albumCount, "" + bucket.getCount(), 0);
	}
}
