/*
 * Loads one of the share screen's images off the UI thread. imageType picks the Save's stored
 * local path and a target size from dimension resources. The file at that path is decoded, sampled
 * to that size, and posted to ShareHandler as message 1. If nothing decodes and a download address
 * was given, the presenter's ImageLoader fetches the image at the same size, and
 * ShareImageCallback shows and stores the result.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于图片加载的线程类
 */

class ShareImageThread extends Thread {
    final SharePresenter presenter;//SharePresenter
    /**
     * 0 is the group photo, 1 the finger photo and 2 the video frame; any other value leaves no
     * local path and a 0 by 0 size.
     */
    final int imageType;//图片类型
    final ImageView imageView;//图片加载后显示的ImageView
    /**
     * Download address, used only when the stored local path yields no bitmap.
     */
    final String localPath;//图片存放地址

    /**
     * 有参构造
     *
     * @param presenter SharePresenter
     * @param imageType 图片类型
     * @param imageView 图片加载后显示的ImageView
     * @param localPath 图片存放地址
     */
    ShareImageThread(SharePresenter presenter,
                     int imageType,
                     ImageView imageView,
                     String localPath) {
        this.presenter = presenter;
        this.imageType = imageType;
        this.imageView = imageView;
        this.localPath = localPath;
    }

    /**
     * 线程run()
     */
    @Override
    public void run() {
        super.run();
        String currentLocalPath;
        int reqWidth = 0;
        int reqHeight = 0;
        switch (imageType) {
            case 0://saveTypeGroupPhoto
                currentLocalPath = presenter.save.getGroupPhotoLocalPath();
                reqWidth = (int) presenter.activity.getResources().getDimension(R.dimen.imvWidth_share_groupPhoto);
                reqHeight = (int) presenter.activity.getResources().getDimension(R.dimen.imvHeight_share_groupPhoto);
                break;
            case 1://saveTypeFingerPhoto
                currentLocalPath = presenter.save.getFingerPhotoLocalPath();
                reqWidth = (int) presenter.activity.getResources().getDimension(R.dimen.imvWidth_share_fingerPhoto);
                reqHeight = (int) presenter.activity.getResources().getDimension(R.dimen.imvHeight_share_fingerPhoto);
                break;
            case 2://saveTypeVideo
                currentLocalPath = presenter.save.getVideoBitmapLocalPath();
                reqWidth = (int) presenter.activity.getResources().getDimension(R.dimen.imvWidth_share_video);
                reqHeight = (int) presenter.activity.getResources().getDimension(R.dimen.imvHeight_share_video);
                break;
            default:
                // An unknown type skips decoding, and any download it triggers is requested with
                // width and height 0.
                currentLocalPath = null;
                break;
        }
        Bitmap bitmap = null;
        // An empty stored path skips decoding and goes on to the download check.
        if (!StringUtil.isEmpty(currentLocalPath)) {
            bitmap = BitmapUtils.decodeSampledFile(currentLocalPath, reqWidth, reqHeight);
        }
        if (bitmap != null) {
            Message message = new Message();
            message.what = 1;
            Map<String, Object> data = new HashMap<>();
            data.put("imageView", imageView);
            data.put("bitmap", bitmap);
            data.put("imageType", imageType);
            message.obj = data;
            presenter.handler.sendMessage(message);
        } else if (localPath != null) {
            // imageLoader is created in SharePresenter's constructor, so it is set by the time
            // this thread runs.
            presenter.imageLoader.downloadImage(localPath, 1, reqWidth, reqHeight, new ShareImageCallback(this));
        }
    }
}
