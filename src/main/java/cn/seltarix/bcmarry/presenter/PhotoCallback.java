/*
 * Handles a downloaded image for TopicImageTask: on success it first sends message what 1 to the
 * presenter's uiHandler, then stores the bitmap keyed by imageUrl. Types 0 and 2 are saved in the
 * topicPhoto directory and put in the topic photo cache; type 1 goes to the head portrait cache
 * and directory. Errors and null bitmaps are ignored.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;

import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;

class PhotoCallback implements ImageListener {

   final TopicImageTask owner;

    PhotoCallback(TopicImageTask owner) { this.owner = owner; }

    @Override
    public void onImageLoaded(Bitmap bitmap) {

        if (bitmap != null) {

            // 通知适配器刷新。
            owner.presenter.uiHandler.sendEmptyMessage(1);

            if (owner.imageType == 0 || owner.imageType == 2) {

                String fileName = FileUtils.getFileName(owner .imageUrl);

                BitmapUtils.saveBitmap(FileUtils.getAppDirectory(owner.presenter.activity, "topicPhoto"), fileName, bitmap);

                if (owner.imageType == 0) {

                    // Cropping happens after the file is saved, so the file keeps the full image
                    // while the cache holds the square version.
                    bitmap = owner.presenter.cropToSquare(bitmap);
                }

                owner.presenter.view.getTopicPhotoCache().put(owner.imageUrl, bitmap);

            } else if (owner.imageType == 1) {

                owner.presenter.view.getHeadPortraitCache().put(owner.imageUrl, bitmap);

                String fileName = FileUtils.getFileName(owner.imageUrl);

                BitmapUtils.saveBitmap(FileUtils.getAppDirectory(owner.presenter.activity, "headPortrait"), fileName, bitmap);
            }
        }
    }

    @Override
    public void onError(String errMsg) {

    }
}
