/*
 * Background thread that loads one image for the save-detail screen, trying a local file before
 * the network. The imageType picks both the local path, from the Save or from the URL, and the
 * target width and height from dimension resources. A bitmap decoded from the local file is sent
 * to the presenter's handler as a what=1 message. Otherwise the URL goes to the presenter's
 * ImageLoader with an ImageLoadCallback built on this thread, and that callback reads this
 * thread's fields to finish the job.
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

class ImageLoadThread extends Thread {
    final SaveDetailPresenter2 presenter;
    final String url;
    final int imageType;
    final ImageView imageView;

    ImageLoadThread(SaveDetailPresenter2 presenter, String url, int imageType, ImageView imageView) {
        this.presenter = presenter;
        this.url = url;
        this.imageType = imageType;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        super.run();
        // An empty URL ends the thread before any local lookup, so an image with no URL is never
        // shown, even if a file for it exists.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        Bitmap loadBitmap = null;
        String loadPath = null;
        // For an imageType outside 0–3 both sizes stay 0 and loadPath stays null.
        int width = 0;
        int height = 0;
        switch (imageType) {
        case 0:
            loadPath = presenter.save.getGroupPhotoLocalPath();
            // getDimension returns pixels as a float, and the cast truncates, so 120.75 becomes
            // 120.
            width = (int) presenter.activity.getResources().getDimension(R.dimen.imvWidth_saveDetail_groupPhoto);
            height = (int) presenter.activity.getResources().getDimension(R.dimen.imvHeight_saveDetail_groupPhoto);
            break;
        case 1:
            loadPath = presenter.save.getFingerPhotoLocalPath();
            width = (int) presenter.activity.getResources().getDimension(R.dimen.imvWidth_saveDetail_fingerPhoto);
            height = (int) presenter.activity.getResources().getDimension(R.dimen.imvHeight_saveDetail_fingerPhoto);
            break;
        case 2:
            loadPath = presenter.save.getVideoBitmapLocalPath();
            width = (int) presenter.activity.getResources().getDimension(R.dimen.imvWidth_saveDetail_video);
            height = (int) presenter.activity.getResources().getDimension(R.dimen.imvHeight_saveDetail_video);
            break;
        case 3:
            width = (int) presenter.activity.getResources().getDimension(R.dimen.imvWidth_saveDetail_headPortrait);
            height = (int) presenter.activity.getResources().getDimension(R.dimen.imvHeight_saveDetail_headPortrait);
            if (url != null) {
                // Head portraits have no path on the Save, so the path is rebuilt from the URL's
                // file name, which is where ImageLoadCallback writes a downloaded portrait.
                loadPath = FileUtils.getAppDirectory(presenter.activity, "headPortrait") + FileUtils.getFileName(url);
            }
            break;
        }
        if (!StringUtil.isEmpty(loadPath)) {
            // Decodes sampled to the view's size; a null result, as well as an empty path, leads
            // to the download branch below.
            loadBitmap = BitmapUtils.decodeSampledFile(loadPath, width, height);
        }
        if (loadBitmap != null) {
            Message msg = new Message();
            msg.what = 1;
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("imageView", imageView);
            info.put("bitmap", loadBitmap);
            info.put("imageType", imageType);
            msg.obj = info;
            presenter.handler.sendMessage(msg);
            // Only head portraits are put into the activity's URL-keyed cache on a local hit; the
            // other types are not cached here.
            if (imageType == 3) {
                presenter.activity.getBitmapCache().put(url, loadBitmap);
            }
        } else {
            if (url != null) {
                // The sizes are passed on to the downloader, and the callback later reads
                // imageView, imageType and url back from this thread.
                presenter.imageDownloader.downloadImage(url, // 设置要下载的图片
                    1, width, height, new ImageLoadCallback(this));
            }
        }
    }
}
