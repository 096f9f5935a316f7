/*
 * Loads one image for the space screen on a background thread. The image type picks a target size
 * from dimension resources and a file path made from an app directory and the URL's file name. A
 * decodable file there is shown at once; otherwise the download is handed to the loader's
 * ImageLoader with a SpaceImageCallback. In both paths, display goes through the loader's
 * SpaceHandler as message 1.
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

class SpaceImageTask extends Thread {
    final SpaceDataLoader owner;
    final String url;
    final int imageType;
    final ImageView imageView;

    SpaceImageTask(SpaceDataLoader owner, String url, int imageType,
            ImageView imageView) {
        this.owner = owner;
        this.url = url;
        this.imageType = imageType;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        super.run();
        // An empty URL does nothing: no image is set and no message is sent.
        if (!StringUtil.isEmpty(url)) {
            String filePath = null;
            int width = 0;
            int height = 0;
            // 0: topic photo, 1: head portrait, 2: single topic photo
            switch (imageType) {
                case 0:
                    width = (int) owner.activity.getResources().getDimension(
                            R.dimen.imvSize_topicPhoto_space);
                    height = (int) owner.activity.getResources().getDimension(
                            R.dimen.imvSize_topicPhoto_space);
                    filePath = FileUtils.getAppDirectory(owner.activity,
                            "topicPhoto") + FileUtils.getFileName(url);
                    break;
                case 1:
                    width = (int) owner.activity.getResources().getDimension(
                            R.dimen.imvSize_me_headPortrait);
                    height = (int) owner.activity.getResources().getDimension(
                            R.dimen.imvSize_me_headPortrait);
                    filePath = FileUtils.getAppDirectory(owner.activity,
                            "headPortrait") + FileUtils.getFileName(url);
                    break;
                case 2:
                    // Type 2 uses the single-photo height for both sides and shares the topicPhoto
                    // directory with type 0.
                    width = (int) owner.activity.getResources().getDimension(
                            R.dimen.imvHeight_singleTopicPhoto_space);
                    height = (int) owner.activity.getResources().getDimension(
                            R.dimen.imvHeight_singleTopicPhoto_space);
                    filePath = FileUtils.getAppDirectory(owner.activity,
                            "topicPhoto") + FileUtils.getFileName(url);
                    break;
            }
            Bitmap bitmap = null;
            // Any other image type leaves filePath null, so nothing is decoded and the download is
            // made with a width and height of 0.
            if (!StringUtil.isEmpty(filePath)) {
                bitmap = BitmapUtils.decodeSampledFile(filePath, width, height);
            }
            if (bitmap != null) {
                // Topic photos are cropped to a square and cached by URL before display, so here
                // the cache and the view get the same bitmap.
                if (imageType == 0) {
                    bitmap = owner.cropSquare(bitmap);
                    owner.activity.getImageCache().put(url, bitmap);
                }
                Message msg = new Message();
                msg.what = 1;
                Map<String,Object> map = new HashMap<String, Object>();
                map.put("imageView", imageView);
                map.put("bitmap", bitmap);
                map.put("imageType", imageType);
                msg.obj = map;
                owner.handler.sendMessage(msg);
            } else {
                // The download uses the same target size. SpaceImageCallback later saves head
                // portraits and topic photos in the directories this task reads from.
                owner.imageDownloader.downloadImage(url,
                        1, width, height,
                        new SpaceImageCallback(this));
            }
        }
    }
}
