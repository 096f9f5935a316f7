/*
 * Background thread that loads one image for the fans list. It first decodes a local copy sized to
 * the head-portrait dimension, and only when none is found does it start a download whose result
 * arrives in ImageLoadCallback4. A found bitmap is posted to the presenter's handler as a what 1
 * map and, for type 1, put into the activity's bitmap cache. The extras map marks URLs that are
 * downloading, so a later task for a marked URL does not start another download.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class ImageLoadTask2 extends Thread {

	final FansListPresenter presenter;
	final String imageUrl;
	final int imageType;
	final ImageView imageView;

	ImageLoadTask2(FansListPresenter presenter, String imageUrl, int imageType,
			ImageView imageView) {
		super();
		this.presenter = presenter;
		this.imageUrl = imageUrl;
		this.imageType = imageType;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		super.run();
		if (StringUtil.isEmpty(this.imageUrl)) {
			return;
		}
		Bitmap bitmap = null;
		String path = null;
		int i = 0;
		int j = 0;
		switch (this.imageType) {
		case 1:
			i = (int) this.presenter.activity.getResources().getDimension(R.dimen.imvSize_fansHeadPortrait);
			j = (int) this.presenter.activity.getResources().getDimension(R.dimen.imvSize_fansHeadPortrait);
			path = FileUtils.getAppDirectory(this.presenter.activity, "headPortrait") + FileUtils.getFileName(this.imageUrl);
			break;
		default:
			break;
		}

		// Only type 1 produces a path; any other type skips the disk lookup and downloads with
		// zero sizes.
		if (!StringUtil.isEmpty(path))
			bitmap = BitmapUtils.decodeSampledFile(path, i, j);
		if (bitmap != null) {
			Message message = new Message();
			message.what = 1;
			Map map = new HashMap();
			map.put("imageView", this.imageView);
			map.put("bitmap", bitmap);
			map.put("imageType", Integer.valueOf(this.imageType));
			message.obj = map;
			this.presenter.handler.sendMessage(message);
			switch (this.imageType) {
			case 1:
				this.presenter.activity.getBitmapCache().put(this.imageUrl, bitmap);
			}
	
		} else if (!this.presenter.extras.containsKey(this.imageUrl)) {
			// 标记为下载中，避免重复下载
			this.presenter.extras.put(this.imageUrl, "0");
			this.presenter.loadModel.downloadImage(this.imageUrl, 1, i, j, new ImageLoadCallback4(this));
		}
	}
}
