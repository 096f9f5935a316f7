/*
 * Finishes an avatar download started by HeadPortraitLoader. A non-null bitmap is posted to the
 * presenter's handler as a what=1 message carrying the loader's view, the bitmap and the image
 * type. For type 3 the bitmap is also put in the activity's image cache and written to the
 * headPortrait app directory, under the file name taken from the URL, which is the same path
 * HeadPortraitLoader checks first. Download errors are ignored.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

class HeadPortraitCallback implements ImageListener {
    final HeadPortraitLoader loader;

    HeadPortraitCallback(HeadPortraitLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // A null bitmap sends no message, so the view keeps whatever it already showed.
        if (bitmap != null) {
            Message m1 = new Message();
            //存储bitmap
            Map<String, Object> m1b = new HashMap<>();
            m1b.put("imageView", this.loader.imageView);
            m1b.put("bitmap", bitmap);
            m1b.put("imageType", this.loader.imageType);
            m1.obj = m1b;
            m1.what = 1;

            this.loader.presenter.handler.sendMessage(m1);

            switch (this.loader.imageType) {
                case 3:
                    //缓存bitmap
                    loader.presenter.activity.getImageCache().put(this.loader.url, bitmap);

                    //保存到本地
                    String fileName = FileUtils.getFileName(this.loader.url);
                    BitmapUtils.saveBitmap(FileUtils.getAppDirectory(loader.presenter.activity, "headPortrait"), fileName, bitmap);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(String errMsg) {
    }
}
