/*
 * Completes a SpaceImageTask whose image was not decoded from disk. The downloaded bitmap is
 * posted to SpaceHandler for display and then saved, so the next task can find it locally. Head
 * portraits go to the headPortrait directory. Topic photos (type 0) go to topicPhoto, and a square
 * crop is cached by URL. Type 2 is shown but neither saved nor cached. A null bitmap or an error
 * shows nothing.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

class SpaceImageCallback implements ImageListener {
    final SpaceImageTask task;

    SpaceImageCallback(SpaceImageTask task) {
        this.task = task;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            Message msg = new Message();
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("imageView", task.imageView);
            map.put("bitmap", bitmap);
            map.put("imageType", task.imageType);
            msg.obj = map;
            msg.what = 1;
            task.owner.handler.sendMessage(msg);
            switch (task.imageType) {
                case 1:
                    String fileName = FileUtils.getFileName(task.url);
                    String dirPath = FileUtils.getAppDirectory(task.owner.activity,
                            "headPortrait");
                    BitmapUtils.saveBitmap(dirPath, fileName, bitmap);
                    break;
                case 0:
                    fileName = FileUtils.getFileName(task.url);
                    dirPath = FileUtils.getAppDirectory(task.owner.activity,
                            "topicPhoto");
                    BitmapUtils.saveBitmap(dirPath, fileName, bitmap);
                    // The view gets the full bitmap while the cache holds the square crop, the
                    // same cached form that a disk hit produces in SpaceImageTask.
                    task.owner.activity.getImageCache().put(task.url,
                            task.owner.cropSquare(bitmap));
                    break;
            }
        }
    }

    @Override
    public void onError(String error) {
    }

}
