/*
 * Receives the result of a network image download that ImageLoadTask2 started. It first clears
 * that URL's in-progress marker in the presenter's extras map, on success or error alike. A
 * successful bitmap is posted to the presenter's handler as a what 1 map. For type 1 the bitmap is
 * also cached in memory under its URL and saved to the headPortrait directory, so a later
 * ImageLoadTask2 for that URL decodes it from disk.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;

import java.util.HashMap;

class ImageLoadCallback4 implements ImageListener {
	ImageLoadCallback4(ImageLoadTask2 task) {
		this.task = task;
	}

	final ImageLoadTask2 task;

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		this.task.presenter.extras.remove(this.task.imageUrl);
		if (bitmap != null) {
			Message message = new Message();
			HashMap map = new HashMap();
			map.put("imageView", this.task.imageView);
			map.put("bitmap", bitmap);
			map.put("imageType", Integer.valueOf(this.task.imageType));
			message.obj = map;
			message.what = 1;
			this.task.presenter.handler.sendMessage(message);
			String fileName = FileUtils.getFileName(this.task.imageUrl);
			switch (this.task.imageType) {
			case 1:
				this.task.presenter.activity.getBitmapCache().put(this.task.imageUrl, bitmap);
				BitmapUtils.saveBitmap(FileUtils.getAppDirectory(this.task.presenter.activity, "headPortrait"), fileName, bitmap);
			}

		}
	}

	@Override
	public void onError(String message) {
		this.task.presenter.extras.remove(this.task.imageUrl);
		LogUtils.logDebug("onDownLoadFail");
	}
}
