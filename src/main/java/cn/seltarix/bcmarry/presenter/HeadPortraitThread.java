/*
 * Loads a user's head portrait on its own thread for SaveDetailPresenter3. It first decodes the
 * file in the headPortrait directory named from userId, sampled to size by size, and on success
 * posts it to the presenter's handler as message what 1. If no bitmap comes from the file and
 * userId is not null, it downloads through the presenter's ImageLoader, and HeadPortraitCallback2
 * displays and stores the result.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

class HeadPortraitThread extends Thread {

    final String userId;
    final ImageView imageView;
    final int size;
    final SaveDetailPresenter3 presenter;

    HeadPortraitThread(SaveDetailPresenter3 presenter, String userID, int size, ImageView imageView) {

        super();
        this.presenter = presenter;
        this.userId = userID;
        this.size = size;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        super.run();
        String fileName = FileUtils.getAppDirectory(presenter.activity, "headPortrait") + FileUtils.getFileName(userId);

        Bitmap bitmap = null;
        if (!StringUtil.isEmpty(fileName)) {

            bitmap = BitmapUtils.decodeSampledFile(fileName, size, size);
        }

        if (bitmap != null) {

            Message message = new Message();
            message.what = 1;

            Map<String, Object> innerMap = new HashMap<String, Object>();
            innerMap.put("imageView", imageView);
            innerMap.put("bitmap", bitmap);
            message.obj = innerMap;
            presenter.handler.sendMessage(message);

        } else {

            // 如果显示不出，当然是先请求后台，下载下来以后再显示。
            if (userId != null) {

                // The ImageLoader is created on first need and kept on the presenter, so later
                // threads reuse it.
                if (presenter.imageRequester == null) {

                    presenter.imageRequester = new ImageLoader(presenter);
                }

                // Both target dimensions are size, the smaller screen side computed by
                // loadHeadPortraitAsync.
                presenter.imageRequester.downloadImage(userId , 1, size, size, new HeadPortraitCallback2(this));
            }
        }
    }
}
