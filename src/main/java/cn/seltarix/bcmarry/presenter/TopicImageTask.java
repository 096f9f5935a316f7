/*
 * Background thread that finds one topic-list image, choosing target size and directory from the
 * image type: 0 is a topic photo, 1 a head portrait, 2 a single topic photo. A bitmap decoded from
 * the local file goes into the matching memory cache on the fragment, and the presenter's handler
 * then gets an empty what 1 message. When no local bitmap is found, a download is started with
 * PhotoCallback.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.StringUtil;

class TopicImageTask extends Thread {
	final TopicListPresenter presenter;
	final String imageUrl;
	final int imageType;

	TopicImageTask(TopicListPresenter presenter, String imageUrl, int imageType) {
		super();
		this.presenter = presenter;
		this.imageUrl = imageUrl;
		this.imageType = imageType;
	}

	@Override
	public void run() {
		super.run();
		if (StringUtil.isEmpty(this.imageUrl)) {
			return;
		}
		String path = null;
		int i = 0;// width
		int j = 0;// height
		// Any type other than 0, 1 or 2 leaves path null and both sizes at 0, so decoding is
		// skipped and the download gets zero dimensions.
		switch (this.imageType) {
		case 0:
			i = (int) this.presenter.activity.getResources().getDimension(R.dimen.imvSize_topicPhoto);
			j = (int) this.presenter.activity.getResources().getDimension(R.dimen.imvSize_topicPhoto);
			path = FileUtils.getAppDirectory(this.presenter.activity, "topicPhoto") + FileUtils.getFileName(this.imageUrl);
			break;
		case 1:
			i = (int) this.presenter.activity.getResources().getDimension(R.dimen.imvSize_topicHeadPortrait);
			j = (int) this.presenter.activity.getResources().getDimension(R.dimen.imvSize_topicHeadPortrait);
			path = FileUtils.getAppDirectory(this.presenter.activity, "headPortrait") + FileUtils.getFileName(this.imageUrl);
			break;
		case 2:
			i = (int) this.presenter.activity.getResources().getDimension(R.dimen.imvHeight_singleTopicPhoto);
			j = (int) this.presenter.activity.getResources().getDimension(R.dimen.imvHeight_singleTopicPhoto);
			path = FileUtils.getAppDirectory(this.presenter.activity, "topicPhoto") + FileUtils.getFileName(this.imageUrl);
		}

		Bitmap bitmap = null;
		if (!StringUtil.isEmpty(path)) // 从本地文件中解码bitmap
			bitmap = BitmapUtils.decodeSampledFile(path, i, j);
		if (bitmap != null) {
			switch (this.imageType) {
			case 0:
			case 2:
				// Types 0 and 2 share the photo cache, but only type 0 is cropped to a centre
				// square before caching.
				if (this.imageType == 0)
					bitmap = this.presenter.cropToSquare(bitmap);// 裁剪图片
				this.presenter.view.getTopicPhotoCache().put(this.imageUrl, bitmap);
				break;
			case 1:
				this.presenter.view.getHeadPortraitCache().put(this.imageUrl, bitmap);

			}
			this.presenter.uiHandler.sendEmptyMessage(1);
		} else {
			this.presenter.topicFetcher.downloadImage(this.imageUrl, 1, i, j, new PhotoCallback(this));
		}
	}
}
