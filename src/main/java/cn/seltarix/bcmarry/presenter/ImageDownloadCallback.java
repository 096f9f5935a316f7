/*
 * Finishes an image load that ImageLoadThread3 could not satisfy from a local file. On a
 * downloaded bitmap it fills the activity's in-memory cache for that image kind, posts a what=2
 * message so the presenter's handler sets the view, writes the bitmap to an app directory, and
 * records the saved path in the database and on the list item. Whatever the outcome (bitmap, null
 * bitmap or error), it then removes the id from the presenter's static loading map, so a later
 * request for the same id can start a new download.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

class ImageDownloadCallback implements ImageListener {
	final ImageLoadThread3 task;
	final MarryDbHelper database; 
	
	ImageDownloadCallback(ImageLoadThread3 task, MarryDbHelper database) {
		this.task = task;
		this.database =database;
	}

	@Override
	public void onImageLoaded(Bitmap bitmap) {
		if (bitmap == null) {
			LogUtils.logDebug("下载图片失败");
		} else {
			// imageType 0 uses the image cache and the "groupPhoto" directory, and 1 uses the
			// thumbnail cache and "videoBitmap". Any other value skips both branches and only
			// clears the loading mark.
			if (task.imageType == 0) {
				task.presenter.activity.getImageCache().put(task.imageId, bitmap);
				// With no view to update, the bitmap is still cached and written to disk.
				if (task.imageView != null) {
					Message msg = new Message();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("bitmap", bitmap);
					map.put("imageView", task.imageView);
					map.put("imageType", task.imageType);
					msg.what = 2;
					msg.obj = map;
					task.presenter.handler.sendMessage(msg);
				}
				String dir = FileUtils.getAppDirectory(task.presenter.activity, "groupPhoto");
				String fileName = FileUtils
						.gpImageName(task.imageId);
				LogUtils.logDebug("dir=" + dir);
				LogUtils.logDebug("fileName=" + fileName);
				boolean saveResult = BitmapUtils
						.saveBitmap(
								dir,
								fileName,
								bitmap);
				// The database path is recorded only when the bitmap was written. The adapter item
				// below gets the path whatever saveResult is.
				if (saveResult) {
					database.updateGroupPhotoPath(task.imageId, dir + fileName);
				}
				// The list may have shrunk since the thread started. For example, position 8 with
				// 5 items skips the update. The index is the only check; the item's id is not
				// compared.
				if (task.presenter.activity.getAdapter().getItems()
						.size() > task.position) {
					((Save) task.presenter.activity.getAdapter()
							.getItem(task.position)).setGroupPhotoLocalPath(dir + fileName);
				}
			} else if (task.imageType == 1) {
				task.presenter.activity.getThumbnailCache().put(task.imageId, bitmap);
				if (task.imageView != null) {
					Message msg = new Message();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("bitmap", bitmap);
					map.put("imageType", task.imageType);
					map.put("imageView", task.imageView);
					msg.what = 2;
					msg.obj = map;
					task.presenter.handler.sendMessage(msg);
				}
				String dir = FileUtils.getAppDirectory(task.presenter.activity, "videoBitmap");
				String fileName = FileUtils
						.vbmImageName(task.imageId);
				boolean saveResult = BitmapUtils
						.saveBitmap(
								dir,
								fileName,
								bitmap);
				if(saveResult){
					int r= database.updateVideoBitmapPath(task.imageId, dir + fileName);
					// Logged as success only when updateVideoBitmapPath returns exactly 1.
					LogUtils.logDebug(r == 1 ? "更改成功" : "更改失败");
				}
				if (task.presenter.activity.getAdapter().getItems()
						.size() > task.position) {
					((Save) task.presenter.activity.getAdapter()
							.getItem(task.position)).setVideoBitmapLocalPath(dir + fileName);
				}
			}
		}
		// Runs after a null bitmap too, so a failed download does not leave the id marked as
		// loading for good.
		clearLoadingMark();
	}

	@Override
	public void onError(String msg) {
		LogUtils.logDebug("加载图片失败：" + msg);
		clearLoadingMark();
	}

	/** Lets a later request download this id again; under the same lock as ImageLoadThread3's mark. */
	private void clearLoadingMark() {
		synchronized (SearchSavePresenter.class) {
			// imageType picks the map that ImageLoadThread3 marked; other values remove nothing.
			if(task.imageType == 0){
				task.presenter.groupPhotoLoading.remove(task.imageId);
			}else if(task.imageType == 1){
				task.presenter.videoPhotoLoading.remove(task.imageId);
			}
		}
	}
}
