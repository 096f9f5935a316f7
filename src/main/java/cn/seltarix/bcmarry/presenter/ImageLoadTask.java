/*
 * Loads one topic photo or head portrait on a background thread. It picks a target size and a
 * cache file path by image type, decodes the cached file scaled to that size, and then either
 * posts the bitmap to the presenter's handler or asks the presenter's image request to download
 * it. It reads and writes presenter state directly: the handler, the list of loaded bitmaps, the
 * map of pending URLs, and the activity's image cache.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance serves one url and must be started once with start();
 * TopicDetailPresenter.loadImage builds and starts a new one on every call.
 */
class ImageLoadTask extends Thread {
    final TopicDetailPresenter presenter;
    final String url;
    /**
     * 0 selects the full-screen topic photo path and 1 the head portrait; any other value leaves
     * filePath null, so the task goes straight to a download with a 0 by 0 target size.
     */
    final int imageType;
    final ImageView imageView;

    ImageLoadTask(final TopicDetailPresenter presenter, final String url,
                  final int imageType, final ImageView imageView) {
        this.presenter = presenter;
        this.url = url;
        this.imageType = imageType;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        super.run();
        if (!StringUtil.isEmpty(url)) {
            String filePath = null;
            Bitmap bitmap = null;
            int reqWidth=0, reqHeight=0;
            switch (imageType) {
                case 0:
                    reqWidth = MyApp.getInstance().getDisplayWidth(presenter.activity);
                    reqHeight = MyApp.getInstance().getDisplayHeight(presenter.activity);
                    String imageDir = FileUtils.getAppDirectory(presenter.activity, "topicPhoto");
                    // The cache file name comes from the url alone, so the same url always maps to
                    // the same file within a directory.
                    filePath = imageDir + FileUtils.getFileName(url); // 计算图片的缓存路径
                    break;
                case 1:
                    reqWidth = (int) presenter.activity.getResources().getDimension(
                            R.dimen.imvSize_topicHeadPortrait);
                    reqHeight = (int) presenter.activity.getResources().getDimension(
                            R.dimen.imvSize_topicHeadPortrait);
                    String headPortraitDir = FileUtils.getAppDirectory(presenter.activity, "headPortrait");
                    filePath = headPortraitDir + FileUtils.getFileName(url); // 计算图片的缓存路径
                    break;
            }
            if (!StringUtil.isEmpty(filePath)) {
                bitmap = BitmapUtils.decodeSampledFile(filePath, reqWidth, reqHeight);
                if (bitmap != null && imageType == 0) { // 过滤过小的图片
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // A topic photo that decodes to less than half the target in both directions
                    // is treated as missing and fetched again; e.g. on a 1080 by 1920 screen a 500
                    // by 900 bitmap is dropped (500 < 540, 900 < 960), while 600 by 900 is kept.
                    if (height < reqHeight / 2 && width < reqWidth / 2) {
                        bitmap = null;
                    }
                }
            }
            if (bitmap != null) { // 图片已经存在
                Message msg = new Message();
                // what = 1 sets this map-carrying message apart from the what = 0 messages that
                // onResult posts with a JSON bundle.
                msg.what = 1;
                Map<String, Object> msgBundle = new HashMap<>();
                msgBundle.put("imageView", imageView);
                msgBundle.put("bitmap", bitmap);
                msgBundle.put("imageType", imageType);
                msg.obj = msgBundle;
                presenter.handler.sendMessage(msg);
                // Topic photos join the list that recycleBitmaps frees; head portraits go into the
                // activity's cache keyed by their url.
                if (imageType == 0) { // 保存内存缓存对象
                    presenter.loadedBitmaps.add(bitmap);
                } else if (imageType == 1) { // 保存内存缓存对象
                    presenter.activity.getImageCache().put(url, bitmap);
                }
            } else { // 发送请求下载新的图片
                // The entry is added before the request is sent, so a second task for the same url
                // does not issue a duplicate download.
                if (!presenter.pendingImageUrls.containsKey(url)) {
                    presenter.pendingImageUrls.put(url, "0");
                    presenter.topicRequest.downloadImage(url, 1, reqWidth, reqHeight,
                            new ImageLoadCallback3(this));
                }
            }
        }
    }
}
