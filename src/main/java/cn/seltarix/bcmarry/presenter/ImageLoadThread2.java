/*
 * Loads a user avatar off the main thread for CircleNewsPresenter. It looks for a local copy in
 * the app's headPortrait directory and decodes it at the avatar's dimension size. It then posts
 * the bitmap to the owner's handler as message 1 and caches it under its path. When no bitmap can
 * be decoded, it asks the owner's topic request to download the same path instead, passing this
 * thread to an AvatarLoadCallback.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class ImageLoadThread2 extends Thread {

    final String path;
    final int imageType;
    final ImageView imageView;
    final CircleNewsPresenter owner;

    ImageLoadThread2(CircleNewsPresenter owner, String path, int imageType, ImageView imageView) {
        this.owner = owner;
        this.path = path;
        this.imageType = imageType;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        super.run();
        if (!StringUtil.isEmpty(path)) {
            String absolutePath = null;
            int width = 0;
            int height = 0;
            Bitmap bitmap = null;
            // Only type 3 resolves a local path. Any other type leaves it null, so decoding is
            // skipped and the download runs with width and height 0.
            switch (imageType) {
                // 用户头像
                case 3:
                    width = (int) owner.activity.getResources().getDimension(R.dimen.imvWidth_saveDetail_headPortrait);
                    height = (int) owner.activity.getResources().getDimension(R.dimen.imvHeight_saveDetail_headPortrait);
                    if (path != null) {
                        // The local file keeps the name FileUtils derives from the path, placed
                        // under the app's headPortrait directory.
                        absolutePath = FileUtils.getAppDirectory(owner.activity, "headPortrait") + FileUtils.getFileName(path);
                    }
                    break;
            }
            if (!StringUtil.isEmpty(absolutePath)) {
                bitmap = BitmapUtils.decodeSampledFile(absolutePath, width, height);
            }
            if (bitmap != null) {
                Message message = new Message();
                message.what = 1;
                // The message carries the target view, the bitmap and the type together in one map
                // under fixed keys.
                Map<String, Object> map = new HashMap<>();
                map.put("imageView", imageView);
                map.put("bitmap", bitmap);
                map.put("imageType", imageType);
                message.obj = map;
                owner.handler.sendMessage(message);
                if (imageType == 3) {
                    // The cache key is the original path, not the local file path.
                    owner.activity.getImageCache().put(path, bitmap);
                }
            } else {
                LogUtils.logDebug("head  本地图片不存在");
                if (path != null) {
                    // A missing or undecodable local file falls back to a download of type 1 at
                    // the same target size.
                    owner.topicRequest.downloadImage(path, 1, width, height, new AvatarLoadCallback(this));
                }
            }
        }
    }

}
