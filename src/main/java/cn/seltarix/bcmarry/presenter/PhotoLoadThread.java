/*
 * Loads one list image, a save cover (imageType 0) or a video frame (imageType 1), on its own
 * thread for SaveListPresenter. It decodes the local file at the view's target size; on success it
 * caches the bitmap by saveIndex and posts it with message what 2 to resultHandler. Otherwise,
 * under the SaveListPresenter class lock, it returns if the static loading map already marks this
 * saveIndex, or else marks it and starts a download. DownloadCallback then caches and stores the
 * result and removes the mark.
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
class PhotoLoadThread extends Thread {

    private String url;
    private String localPath;
    ImageView imageView;
    int saveIndex;
    int position;
    int imageType;


    final SaveListPresenter presenter;
    private int width;
    private int height;

    public PhotoLoadThread(SaveListPresenter presenter, int imageType, int saveIndex, int position, String url, String localPath, ImageView imageView) {

        super();

        this.presenter = presenter;
        this.imageType = imageType;
        this.saveIndex = saveIndex;
        this.position = position;
        this.url = url;
        this.localPath = localPath;
        this.imageView = imageView;

        // Sizes come from the presenter's dimension resources, truncated to int; any other
        // imageType leaves width and height at 0.
        if (imageType == 0) {

            // 正常存档封面
            width = (int) presenter.groupPhotoWidth;
            height = (int) presenter.groupPhotoHeight;
        } else if (imageType == 1) {

            // 视频位图
            width = (int) presenter.videoWidth;
            height = (int) presenter.videoHeight;
        }
    }

    @Override
    public void run() {
        super.run();

        // Created here and handed to DownloadCallback, which writes the saved file path through
        // it.
        MarryDbHelper pathUtil = new MarryDbHelper(presenter.host.getActivity());

        Bitmap bitmap;

        // 从本地文件读取图片。
        bitmap = BitmapUtils.decodeSampledFile(localPath, width, height);

        if (bitmap != null) {

            if (imageType == 0) {

                // 将加载出来的封面放到缓存中。以saveIndex作为缓存的key
                presenter.host.getGroupPhotoCache().put(saveIndex, bitmap);

            } else if (imageType == 1) {

                presenter.host.getVideoCache().put(saveIndex, bitmap);
            }

            Message message = new Message();
            Map<String, Object> objMap = new HashMap<>();
            objMap.put("bitmap", bitmap);
            objMap.put("imageView", imageView);
            objMap.put("imageType", imageType);
            message.what = 2;
            message.obj = objMap;
            presenter.resultHandler.sendMessage(message);

        } else {

            // The check and the put must sit in one synchronized block; split apart, two threads
            // for the same save could both find no mark and both download.
            synchronized (SaveListPresenter.class) {
                // 如果本地文件不存在，就需要到远程服务器下载。可以用以下标志。
                if (imageType == 0) {

                    // 判断是否已经加载了该封面。
                    Object loading = SaveListPresenter.topicPhotoLoading.get(saveIndex);
                    // Only the presence of a value matters here; returning leaves this thread's
                    // ImageView to whatever the first downloader's callback and the cache provide.
                    if (loading != null) {

                        // 本地文件不存在，但又有一个地方正在从远程服务器加载这个文件。
                        return;
                    }
                } else if (imageType == 1) {

                    Object loading = SaveListPresenter.videoBitmapLoading.get(saveIndex);
                    if (loading != null) {

                        LogUtils.logDebug("视频位图下载中");
                        return;
                    }
                }

                // 既然本地文件不存在，那么就需要到远程服务器下载。
                if (imageType == 0) {

                    // 标志一下，免得下载的过程中有其它地方再次下载这个资源。
                    SaveListPresenter.topicPhotoLoading.put(saveIndex, 11);
                } else if (imageType == 1) {

                    LogUtils.logDebug("视频位图本地图片不存在");
                    SaveListPresenter.videoBitmapLoading.put(saveIndex, 11);
                }
            }

            // 到远程服务器下载。
            presenter.imageRequester.downloadImage(url, 1, width, height, new DownloadCallback(this, pathUtil));
        }
    }
}
