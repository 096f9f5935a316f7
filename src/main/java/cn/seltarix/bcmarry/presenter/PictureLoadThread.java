/*
 * Loads one picture on a background thread, trying sources in order: the local file, then the
 * cached file, then a remote download. The result is kept in the owner's shared bitmap field, and
 * display goes through the owner's handler, so the ImageView is only touched by PictureHandler. A
 * download is handed to the owner's lazily created ImageLoader with a PictureCallback that later
 * shows and saves the image.
 */
package cn.seltarix.bcmarry.presenter;

import android.view.Display;
import android.widget.ImageView;

import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.io.File;

class PictureLoadThread extends Thread {
    final PictureLoader owner;
    final String remoteUrl;
    final String localPath;
    final ImageView imageView;
    final String cachePath;
    final int imageType;

    PictureLoadThread(PictureLoader owner, String remoteUrl, String localPath,
                      ImageView imageView, String cachePath, int imageType) {
        this.owner = owner;
        this.remoteUrl = remoteUrl;
        this.localPath = localPath;
        this.imageView = imageView;
        this.cachePath = cachePath;
        this.imageType = imageType;
    }

    @Override
    public void run() {
        super.run();
        // The screen width and height are passed as the target size to every decode and to the
        // download.
        Display display = owner.activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Without a remote URL the thread ends without showing anything, even when the local files
        // exist.
        if (remoteUrl != null) {

            if (!StringUtil.isEmpty(localPath) && new File(localPath).exists()) {
                owner.bitmap = BitmapUtils.decodeSampledFile(localPath, width,
                        height);
            }
            if (owner.bitmap != null) {
                owner.showBitmap(owner.bitmap, imageView);
            } else {
                // fall back to the cached file only if it is larger than 100 KB
                if (!StringUtil.isEmpty(cachePath)) {
                    File f = new File(cachePath);
                    if (f.exists() && f.length() > 100 * 1024) {
                        owner.bitmap = BitmapUtils.decodeSampledFile(cachePath, width, height);
                    }
                }
                if (owner.bitmap != null) {
                    LogUtils.logDebug("本地图片存在");
                    owner.showBitmap(owner.bitmap, imageView);
                } else {
                    LogUtils.logDebug("本地图片不存在");
                    if (owner.imageDownloader == null) {
                        owner.imageDownloader = new ImageLoader(owner);
                    }
                    // The loading dialog is requested just before the download; on success
                    // PictureCallback posts message 1, whose handling dismisses it again.
                    owner.showLoading();
                    owner.imageDownloader.downloadImage(remoteUrl,
                            1, width, height, new PictureCallback(this));
                }
            }
        }
    }
}
