/*
 * Receives the result of a download started by ImageLoadThread and, for a non-null bitmap, first
 * posts it to the presenter's handler as a what=1 message carrying the target view, the bitmap and
 * the image type. It then stores the bitmap according to that type. Types 0 and 2 write a JPEG
 * under an app directory, set the path on the Save, and write it to the database only when the
 * save succeeds. Type 1 goes into the app-wide image cache keyed by save id. Type 3 goes into the
 * activity's URL-keyed bitmap cache and onto disk under headPortrait.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

class ImageLoadCallback implements ImageListener {
    final ImageLoadThread loader;

    ImageLoadCallback(ImageLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onImageLoaded(Bitmap loadedImage) {
        if (loadedImage != null) {
            LogUtils.logDebug("图片下载成功");
            Message msg = new Message();
            Map<String, Object> info = new HashMap<String, Object>();
            info.put("imageView", loader.imageView);
            info.put("bitmap", loadedImage);
            info.put("imageType", loader.imageType);
            msg.obj = info;
            msg.what = 1;
            // The message holds the same three keys that ImageLoadThread sends for a locally
            // decoded bitmap, so a downloaded image reaches the view the same way. It is posted
            // before any disk write.
            loader.presenter.handler.sendMessage(msg);
            int saveId = loader.presenter.save.getId();
            switch (loader.imageType) {
            case 0:
                String dir = FileUtils.getAppDirectory(loader.presenter.activity, "groupPhoto");
                // The stored path is the plain concatenation dir + fileName; for save id 42 the
                // name is GP42_1314.jpg.
                String fileName = "GP" + saveId + "_1314.jpg";
                if (BitmapUtils.saveBitmap(dir, fileName, loadedImage)) {
                    loader.presenter.database.updateGroupPhotoPath(saveId, dir + fileName);
                }
                // The in-memory path is set even when saveBitmap returns false, while the database
                // only gets it on success.
                loader.presenter.save.setGroupPhotoLocalPath(dir + fileName);
                break;
            case 1:
                MyApp.getInstance().getImageCache().put(saveId, loadedImage);
                break;
            case 2:
                dir = FileUtils.getAppDirectory(loader.presenter.activity, "videoBitmap");
                fileName = "VBM" + saveId + "_1314.jpg";
                if (BitmapUtils.saveBitmap(dir, fileName, loadedImage)) {
                    loader.presenter.database.updateVideoBitmapPath(saveId, dir + fileName);
                }
                loader.presenter.save.setVideoBitmapLocalPath(dir + fileName);
                break;
            case 3:
                // Head portraits are keyed by URL, not by save id.
                loader.presenter.activity.getBitmapCache().put(loader.url, loadedImage);
                // The file name comes from the URL, so ImageLoadThread's type-3 branch rebuilds
                // this same path and finds the file on the next load.
                fileName = FileUtils.getFileName(loader.url);
                BitmapUtils.saveBitmap(FileUtils.getAppDirectory(loader.presenter.activity, "headPortrait"), fileName,
                    loadedImage);
            }
        }
    }
}
