/*
 * Background thread that produces the bitmap for one list row. It first decodes the local file,
 * scaled to the presenter's view dimensions. If that works, it caches the bitmap and posts it to
 * the presenter's handler. If not, it starts a download through presenter.imageDownloader, unless
 * the id is already marked as loading. The mark is set here and removed by ImageDownloadCallback,
 * both under the SearchSavePresenter.class lock.
 */
package cn.seltarix.bcmarry.presenter;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

@TargetApi(12)
class ImageLoadThread3 extends Thread {
	final SearchSavePresenter presenter;
	int imageType;// 图片类型,将这些信息都带到ImageListener里去以确认是哪张图片
	int imageId;
	int position;// position用于确认该结婚证是否还在listView中显示。
	private String imageUrl;
	private String filePath;
	ImageView imageView;
	private int width, height;

	public ImageLoadThread3(SearchSavePresenter presenter, int imageType,
			int imageId, int position, String imageUrl, String filePath,
			ImageView imageView) {
		super();
		this.presenter = presenter;
		this.imageType = imageType;
		this.imageId = imageId;
		this.position = position;
		this.imageUrl = imageUrl;
		this.filePath = filePath;
		this.imageView = imageView;
		// The float resource dimensions are cut to int. An imageType other than 0 or 1 leaves
		// width and height at 0.
		if (imageType == 0) {
			width = (int) presenter.groupPhotoWidth;
			height = (int) presenter.groupPhotoHeight;
		} else if (imageType == 1) {
			width = (int) presenter.videoImageWidth;
			height = (int) presenter.videoImageHeight;
		}
	}

	@Override
	public void run() {
		super.run();
		// Created on this thread and handed to the callback, which uses it after the download to
		// store the saved path.
		MarryDbHelper dbHelper = new MarryDbHelper(presenter.activity);
		// A null result sends the thread down the download path.
		Bitmap bitmap = BitmapUtils.decodeSampledFile(filePath, width,
				height);
		if (bitmap == null) {
			// The check and the put share one lock, so for two threads with the same id, only the
			// first marks it and downloads; the second finds the mark and returns. The value 11
			// only marks presence.
			synchronized (SearchSavePresenter.class) {
				if (imageType == 0 && presenter.groupPhotoLoading.get(imageId) != null) {
					// 结婚证位图正在下载，本次不下载
				} else if (imageType == 1 && presenter.videoPhotoLoading.get(imageId) != null) {
					LogUtils.logDebug("视频位图下载中");
				} else {
					if (imageType == 0) {
						presenter.groupPhotoLoading.put(imageId, 11);
					} else if (imageType == 1) {
						LogUtils.logDebug("视频位图本地图片不存在");
						presenter.videoPhotoLoading.put(imageId, 11);
					}
					// The callback holds this thread object to read imageType, imageId, position
					// and imageView when the result arrives.
					presenter.imageDownloader.downloadImage(imageUrl, 1, width, height,
							new ImageDownloadCallback(this, dbHelper));
				}
			}
		} else {
			// The file already exists on this path, so only the cache and the view are updated,
			// with no disk write or database change.
			if (imageType == 0) {
				presenter.activity.getImageCache().put(imageId, bitmap);
			} else if (imageType == 1) {
				presenter.activity.getThumbnailCache().put(imageId, bitmap);
			}
			Message msg = new Message();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("bitmap", bitmap);
			map.put("imageView", imageView);
			map.put("imageType", imageType);
			msg.what = 2;
			msg.obj = map;
			presenter.handler.sendMessage(msg);
		}
	}
}
