/*
 * Receives the result of a remote image download started by PhotoLoadThread. For a cover
 * (imageType 0) or a video frame (imageType 1) it puts the bitmap in the host fragment's cache
 * keyed by saveIndex. When an ImageView is attached, it posts the bitmap to the presenter's
 * resultHandler with message what 2. It writes the file to an app directory and records the path
 * in the database and in the Save at the thread's list position. Success, a null bitmap and an
 * error all end by removing saveIndex from the matching static loading map, under the same
 * SaveListPresenter class lock PhotoLoadThread holds while checking and setting that mark.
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

class DownloadCallback implements ImageListener {

   /**
    * Source of the request: its imageType, saveIndex, position and imageView decide which cache,
    * file, database row and list entry receive the result.
    */
   final PhotoLoadThread loadThread;
   /**
    * Database helper created in PhotoLoadThread.run and passed in; used here only to record the
    * saved file's path.
    */
   final MarryDbHelper pathUtil;

    DownloadCallback(PhotoLoadThread loadThread, MarryDbHelper pathUtil) {
        this.loadThread = loadThread;
        this.pathUtil = pathUtil;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {

        // A null bitmap is only logged, but the loading mark is still cleared at the end so a
        // later load can try the download again.
        if (bitmap == null) {

            LogUtils.logDebug("下载图片失败");

        } else if (loadThread.imageType == 0) {
            // 正常封面。

            // 将加载出来的封面放到缓存中。以saveIndex作为缓存的key
            loadThread.presenter.host.getGroupPhotoCache().put(loadThread.saveIndex, bitmap);

            // 封面被显示再某个ImageView上。
            if (loadThread.imageView != null) {

                // SaveListHandler handles what 2 by reading the bitmap and imageView keys and
                // setting the image on its thread; the imageType entry is not read there.
                Message message = new Message();
                Map<String, Object> objMap = new HashMap<String, Object>();
                objMap.put("bitmap", bitmap);
                objMap.put("imageView", loadThread.imageView);
                objMap.put("imageType", loadThread.imageType);
                message.what = 2;
                message.obj = objMap;
                loadThread.presenter.resultHandler.sendMessage(message);
            }

            // 那么，就将这张图片保存到本地。
            String localPath = FileUtils.getAppDirectory(loadThread.presenter.activity, "groupPhoto");
            // The stored path is localPath + localUrl joined with nothing between, so the
            // directory string is used exactly as getAppDirectory returns it.
            String localUrl = FileUtils.gpImageName(loadThread.saveIndex);
            LogUtils.logDebug("dir=" + localPath);
            LogUtils.logDebug("fileName=" + localUrl);
            boolean saveBitmapSuccess = BitmapUtils.saveBitmap(localPath, localUrl, bitmap);
            // The database path is written only when the file save succeeded; a failed save leaves
            // the database row unchanged.
            if (saveBitmapSuccess) {


                // 本地将该图片文件的绝对路径写入数据库中。
                pathUtil.updateGroupPhotoPath(loadThread.saveIndex, localPath + localUrl);
            }

            // 同时更新列表中对应的存档实体。
            if (loadThread.presenter.host.getAdapter().getItems().size() > loadThread.position) {

                ((Save) loadThread.presenter.host.getAdapter().getItem(loadThread.position)).setGroupPhotoLocalPath(localPath + localUrl);
            }

        } else if (loadThread.imageType == 1) {

            // 将视频的位图放到缓存。
            loadThread.presenter.host.getVideoCache().put(loadThread.saveIndex, bitmap);

            if (loadThread.imageView != null) {

                Message message = new Message();
                Map<String, Object> objMap = new HashMap<String, Object>();
                objMap.put("bitmap", bitmap);
                objMap.put("imageType", loadThread.imageType);
                objMap.put("imageView", loadThread.imageView);
                message.what = 2;
                message.obj = objMap;
                loadThread.presenter.resultHandler.sendMessage(message);
            }

            // 那么，就将这张图片保存到本地。
            String localPath = FileUtils.getAppDirectory(loadThread.presenter.activity, "videoBitmap");
            String localUrl = FileUtils.vbmImageName(loadThread.saveIndex);
            boolean saveBitmapSuccess = BitmapUtils.saveBitmap(localPath, localUrl, bitmap);
            if (saveBitmapSuccess) {

                // 本地将该图片文件的绝对路径写入数据库中。
                if (pathUtil.updateVideoBitmapPath(loadThread.saveIndex, localPath + localUrl) == 1) {

                    LogUtils.logDebug("更改成功");
                } else {

                    LogUtils.logDebug("更改失败");
                }
            }

            // The size check keeps a stale position from indexing past a list that has shrunk
            // since the thread was started, for example after a refresh cleared it.
            if (loadThread.presenter.host.getAdapter().getItems().size() > loadThread.position) {

                ((Save) loadThread.presenter.host.getAdapter().getItem(loadThread.position)).setVideoBitmapLocalPath(localPath + localUrl);
            }
        }


        clearLoadingMark();
    }

    @Override
    public void onError(String errMsg) {

        LogUtils.logDebug("加载图片失败：" + errMsg);

        clearLoadingMark();
    }

    /** Lets a later load for this save download again; under the same lock as PhotoLoadThread's mark. */
    private void clearLoadingMark() {
        // Locking the class object matches the block in PhotoLoadThread.run, so a check-and-mark
        // there never interleaves with this removal.
        synchronized (SaveListPresenter.class) {
            if (loadThread.imageType == 0) {

                SaveListPresenter.topicPhotoLoading.remove(loadThread.saveIndex);
            } else if (loadThread.imageType == 1) {

                SaveListPresenter.videoBitmapLoading.remove(loadThread.saveIndex);
            }
        }
    }
}
