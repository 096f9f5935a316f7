/*
 * Handles a downloaded head portrait for HeadPortraitThread: a non-null bitmap is posted to the
 * presenter's handler as message what 1 for the thread's imageView, then saved in the headPortrait
 * directory under the name derived from userId, which is the file HeadPortraitThread decodes first
 * next time. Null results and errors are dropped without any message.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

class HeadPortraitCallback2 implements ImageListener {

    final HeadPortraitThread thread;

    HeadPortraitCallback2(HeadPortraitThread thread) {

        this.thread = thread;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {

        if (bitmap == null) {

            return;
        }

        Message message = new Message();
        Map<String, Object> innerMap = new HashMap<String, Object>();
        innerMap.put("imageView", thread.imageView);
        innerMap.put("bitmap", bitmap);
        message.obj = innerMap;
        message.what = 1;
        thread.presenter.handler.sendMessage(message);

        String info = FileUtils.getFileName(thread.userId);
        BitmapUtils.saveBitmap(FileUtils.getAppDirectory(thread.presenter.activity,
                "headPortrait"), info, bitmap);
    }

    @Override
    public void onError(String errMsg) {

    }
}
