/*
 * Loads a portrait for the settings screen off the UI thread. It first decodes the file at url,
 * sampled against the screen size. If that yields a bitmap, it posts message 1 to SettingHandler,
 * which sets the bitmap on the view. Otherwise, when localPath is present, it downloads from
 * localPath through the presenter's shared ImageLoader, and ImageLoadCallback2 posts and stores
 * the result.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.Display;
import android.widget.ImageView;

import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击显示加载头像的线程类
 */
class ImageLoadThread4 extends Thread {
    final String url;//本地图片路径
    final ImageView imageView;//显示图片的ImageView
    final String localPath;//本地没有图片时的下载地址
    final SettingPresenter presenter;//用做ImageLoader构造传递的参数

    /**
     * 构造赋值的方法
     *
     * @param presenter  用做ImageLoader构造传递的参数
     * @param url        本地图片路径
     * @param imageView  显示图片的ImageView
     * @param localPath  本地没有图片时的下载地址
     */
    ImageLoadThread4(SettingPresenter presenter, String url, ImageView imageView, String localPath) {
        this.presenter = presenter;
        this.url = url;
        this.imageView = imageView;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        super.run();

        /*
            设置图片的宽和高，传递给下方的decodeSampledFile()方法
         */
        Display defaultDisplay = presenter.activity.getWindowManager().getDefaultDisplay();
        // The screen size is the decode target for both the local file and the download.
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();

        //从本地路径解码bitmap位图对象
        Bitmap roundBitmap = null;
        // An empty url skips decoding and falls through to the download check.
        if (!StringUtil.isEmpty(url)) {
            roundBitmap = BitmapUtils.decodeSampledFile(url, width, height);
        }

        //通过路径获取的bitmap不为空，放进handler信息类中
        if (roundBitmap != null) {
            Message message = new Message();
            message.what = 1;
            Map<String, Object> data = new HashMap<>();
            data.put("imageView", imageView);
            data.put("bitmap", roundBitmap);
            message.obj = data;
            presenter.handler.sendMessage(message);
        } else if (localPath != null) {
            //ImageLoader为空就新建
            if (presenter.imageLoader == null)
                presenter.imageLoader = new ImageLoader(presenter);
            //传递参数，开始下载图片
            presenter.imageLoader.downloadImage(localPath, 1, width, height, new ImageLoadCallback2(this));
        }
    }
}
