/*
 * Receives the result of a remote picture download started by PictureLoadThread and reports it
 * through the owning PictureLoader's handler. A decoded bitmap is stored on the loader, posted for
 * display and then written to an app directory chosen by the task's image type. A null bitmap and
 * an error both end in handler message 3.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;

import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;

class PictureCallback implements ImageListener {
    final PictureLoadThread task;

    PictureCallback(PictureLoadThread task) {
        this.task = task;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            task.owner.handler.sendEmptyMessage(3);
        } else {
            task.owner.bitmap = bitmap;
            task.owner.showBitmap(bitmap, task.imageView);
            String srcFileName = FileUtils.getFileName(task.remoteUrl);
            saveBitmap(bitmap, srcFileName);
        }
    }

    private void saveBitmap(Bitmap bitmap, String fileName) {
        String dirPath = null;
        // Type 1 is saved under the headPortrait directory and type 2 under topicPhoto; any other
        // type leaves dirPath null.
        if (task.imageType == 1) {
            dirPath = FileUtils.getAppDirectory(task.owner.activity,
                    "headPortrait");
        } else if (task.imageType == 2) {
            dirPath = FileUtils.getAppDirectory(task.owner.activity,
                    "topicPhoto");
        }
        BitmapUtils.saveBitmap(dirPath, fileName, bitmap);
    }

    @Override
    public void onError(String error) {
        task.owner.onLoadFailed();
    }

}
