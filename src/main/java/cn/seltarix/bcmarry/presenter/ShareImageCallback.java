/*
 * Handles a bitmap downloaded for the share screen by ShareImageThread. It first posts message 1
 * so that ShareHandler shows the bitmap, then stores it according to imageType. Group photos and
 * video frames are written to their own app directories under names built from the save ID, then
 * recorded in the database and on the Save. Finger photos go into the app-wide image cache, keyed
 * by save ID. Null bitmaps and errors are ignored.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载图片成功后的回调类
 */
class ShareImageCallback implements ImageListener {

    final ShareImageThread loader;//加载图片的线程

    /**
     * 有参构造
     *
     * @param loader 加载图片的线程
     */
    ShareImageCallback(ShareImageThread loader) {
        this.loader = loader;
    }

    /**
     * 图片加载完成的回调方法
     *
     * @param bitmap 图片的bitmap对象
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            MarryDbHelper marryDbHelper = new MarryDbHelper(loader.presenter.activity);
            Message message = new Message();
            Map<String, Object> data = new HashMap<>();
            data.put("imageView", loader.imageView);
            data.put("bitmap", bitmap);
            data.put("imageType", loader.imageType);
            message.obj = data;
            message.what = 1;
            loader.presenter.handler.sendMessage(message);

            String fileName;
            String fileDir;
            // The save ID gives each save its own file names, e.g. ID 7 gives GP7_1314.jpg and
            // VBM7_1314.jpg.
            int saveId = loader.presenter.save.getId();
            switch (loader.imageType) {

                case 0://saveTypeGroupPhoto
                    fileDir = FileUtils.getAppDirectory(loader.presenter.activity, "groupPhoto");
                    fileName = "GP" + saveId + "_1314" + "." + "jpg";
                    boolean result = BitmapUtils.saveBitmap(fileDir, fileName, bitmap);
                    // The database row is updated only when the write succeeds, while the
                    // in-memory Save is set to the path regardless.
                    if (result)
                        marryDbHelper.updateGroupPhotoPath(saveId, fileDir + fileName);
                    loader.presenter.save.setGroupPhotoLocalPath(fileDir + fileName);
                    break;
                case 1://saveTypeFingerPhoto
                    // Finger photos are only cached in memory; no file is written for them here.
                    MyApp.getInstance().getImageCache().put(saveId, bitmap);
                    break;
                case 2://saveTypeVideo
                    fileDir = FileUtils.getAppDirectory(loader.presenter.activity, "videoBitmap");
                    fileName = "VBM" + saveId + "_1314" + "." + "jpg";
                    result = BitmapUtils.saveBitmap(fileDir, fileName, bitmap);
                    if (result)
                        marryDbHelper.updateVideoBitmapPath(saveId, fileDir + fileName);
                    loader.presenter.save.setVideoBitmapLocalPath(fileDir + fileName);
                    break;
            }
        }
    }

    /**
     * 错误回调
     *
     * @param msg 错误信息
     */
    @Override
    public void onError(String msg) {
    }
}
