/*
 * Background thread that shows one avatar image. For type 3 it reads the avatar width and height
 * from resources, builds a path in the headPortrait app directory from the URL's file name, and
 * decodes that file at that size. A decoded bitmap is posted to the presenter's handler as a
 * what=1 message and put in the activity's image cache. Otherwise the download goes through the
 * presenter's ImageLoader, and HeadPortraitCallback completes it. Any other type builds no local
 * path, so it always downloads with width and height 0.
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

class HeadPortraitLoader extends Thread {
    final String url;
    final int imageType;
    final ImageView imageView;
    final SaveNewsPresenter presenter;

    HeadPortraitLoader(SaveNewsPresenter presenter, String url, int imageType, ImageView imageView) {
        this.presenter = presenter;
        this.url = url;
        this.imageType = imageType;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        super.run();

        // An empty URL ends the thread with nothing shown and nothing requested.
        if (!StringUtil.isEmpty(url)) {
            //本地头像路径
            String localPath = null;
            //图片显示宽度
            int imvWidth = 0;
            //图片显示高度
            int imvHeight = 0;

            switch (imageType) {
                case 3: //头像
                    imvWidth = (int) this.presenter.activity.getResources().getDimension(R.dimen.imvWidth_saveDetail_headPortrait);
                    imvHeight = (int) this.presenter.activity.getResources().getDimension(R.dimen.imvHeight_saveDetail_headPortrait);

                    //本地头像路径
                    localPath = url != null ?
                            FileUtils.getAppDirectory(this.presenter.activity, "headPortrait") + FileUtils.getFileName(url) : null;
                    break;
                default:
                    break;
            }

            // With no local path, or when decoding returns null, the download branch below is
            // taken.
            Bitmap bitmap = !StringUtil.isEmpty(localPath)
                    ? BitmapUtils.decodeSampledFile(localPath, imvWidth, imvHeight) : null;

            if (bitmap != null) {
                Message message = new Message();
                message.what = 1;
                //存储装载Bitmap的View、Bitmap和图片类型的变量
                Map<String, Object> map = new HashMap<>();
                map.put("imageView", imageView);
                map.put("bitmap", bitmap);
                map.put("imageType", imageType);
                message.obj = map;

                // Android views must be updated on the UI thread, so the bitmap goes to the
                // handler in a message instead of being set on the view here.
                presenter.handler.sendMessage(message);

                switch (imageType) {
                    case 3: //头像
                        //缓存bitmap
                        presenter.activity.getImageCache().put(url, bitmap);
                        break;
                    default:
                        break;
                }

            } else {
                LogUtils.logDebug("head  本地图片不存在");
                //如果不存在本地图片，启动下载机制
                if (url != null) {
                    // The callback keeps this thread so it can reach the URL, type, view and
                    // presenter once the download returns.
                    presenter.avatarLoader.downloadImage(url, 1, imvWidth, imvHeight, new HeadPortraitCallback(this));
                }
            }
        }
    }
}
