/*
 * Receives a portrait downloaded for the settings screen by ImageLoadThread4. It posts the
 * portrait as message 1 with its target view so that SettingHandler sets it on the handler's
 * thread, and saves a copy into the app's headPortrait directory. A null bitmap or an error leaves
 * the view unchanged.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载图片查询回调类，用于在设置页面请求头像后保存在本地的回调
 */
class ImageLoadCallback2 implements ImageListener {

    final ImageLoadThread4 loader;//用作传递参数

    /**
     * 有参构造，用作传递的参数赋值
     * @param loader 用作传递的参数
     */
    ImageLoadCallback2(ImageLoadThread4 loader) {
        this.loader = loader;
    }

    //图片加载完成执行的方法
    @Override
    public void onImageLoaded(Bitmap bitmap) {

        if (bitmap != null) {
            Message message = new Message();
            Map<String, Object> data = new HashMap<>();
            data.put("imageView", loader.imageView);
            data.put("bitmap", bitmap);
            message.obj = data;
            message.what = 1;
            loader.presenter.handler.sendMessage(message);
            //通过路径获取文件名称，用作下面保存
            String fileName = FileUtils.getFileName(loader.localPath);
            String fileDirectory = FileUtils.getAppDirectory(loader.presenter.activity,"headPortrait");
            BitmapUtils.saveBitmap(fileDirectory, fileName, bitmap);
        }

    }

    //加载图片发生错误的话执行的方法
    @Override
    public void onError(String msg) {
    }
}
