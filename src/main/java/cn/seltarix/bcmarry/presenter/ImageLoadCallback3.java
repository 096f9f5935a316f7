/*
 * Finishes one ImageLoadTask. Whether the download succeeds or fails, the URL is removed from the
 * presenter's pendingImageUrls. On success the bitmap is queued to the presenter's handler as a
 * what=1 message, then kept in memory and written to an app folder chosen by image type.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 图片加载成功监听器
 * <p/>
 *
 */
class ImageLoadCallback3 implements ImageListener {

    final ImageLoadTask onBitmapLoaded;

    ImageLoadCallback3(ImageLoadTask task) {
        this.onBitmapLoaded = task;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        onBitmapLoaded.presenter.pendingImageUrls.remove(onBitmapLoaded.url);
        if (bitmap != null) {
            Message msg = new Message();
            Map<String, Object> map = new HashMap<>();
            map.put("imageView", onBitmapLoaded.imageView);
            map.put("bitmap", bitmap);
            map.put("imageType", onBitmapLoaded.imageType);
            msg.obj = map;
            // The map keys and what=1 match the image branch of the handlers in this package.
            msg.what = 1;
            onBitmapLoaded.presenter.handler.sendMessage(msg);
            String fileName = FileUtils.getFileName(onBitmapLoaded.url);
            // Type 0 goes to the presenter's loadedBitmaps and the "topicPhoto" folder. Type 1
            // goes to the activity's image cache, keyed by URL, and the "headPortrait" folder.
            // Other types are only posted to the handler.
            switch (onBitmapLoaded.imageType) {
                case 0: {
                    onBitmapLoaded.presenter.loadedBitmaps.add(bitmap);
                    BitmapUtils.saveBitmap(FileUtils.getAppDirectory(onBitmapLoaded.presenter.activity, "topicPhoto"), fileName, bitmap);
                }
                break;
                case 1: {
                    onBitmapLoaded.presenter.activity.getImageCache().put(onBitmapLoaded.url, bitmap);
                    BitmapUtils.saveBitmap(FileUtils.getAppDirectory(onBitmapLoaded.presenter.activity, "headPortrait"), fileName, bitmap);
                }
                break;
            }
        }
    }

    @Override
    public void onError(String message) {
        onBitmapLoaded.presenter.pendingImageUrls.remove(onBitmapLoaded.url);
        LogUtils.logDebug("onDownLoadFail");
    }
}
