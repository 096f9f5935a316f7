package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Message;

import cn.seltarix.bcmarry.request.ImageListener;
import cn.seltarix.bcmarry.util.BitmapUtils;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载头像位图结果回调接口
 */
class AvatarLoadCallback implements ImageListener {
    final ImageLoadThread2 loader;//用作最终赋值的参数传递

    /**
     * 有参构造赋值方法
     * @param controller 加载图片的线程
     */
    AvatarLoadCallback(ImageLoadThread2 controller) {
        this.loader = controller;
    }

    /**
     * 进行处理的方法
     * @param bitmap 读取图片得到的bitmap对象
     */
    @Override
    public void onImageLoaded(Bitmap bitmap) {

        // A null bitmap or an error leaves the view unchanged.
        if (bitmap != null) {
            LogUtils.logDebug("加载图片成功");
            Message message = new Message();
            Map<String, Object> data = new HashMap<>();
            data.put("imageView", loader.imageView);
            data.put("bitmap", bitmap);
            // imageType travels with the message so the handler can tell images apart.
            data.put("imageType", loader.imageType);
            message.obj = data;
            message.what = 1;
            loader.owner.handler.sendMessage(message);

            // Only type 3 is kept. It is put into the map from getImageCache under its path and saved
            // to headPortrait with the path's file name.
            switch (loader.imageType) {
                case 3://头像
                    loader.owner.activity.getImageCache().put(loader.path, bitmap);
                    String fileName = FileUtils.getFileName(loader.path);
                    String fileDir = FileUtils.getAppDirectory(loader.owner.activity,"headPortrait");
                    BitmapUtils.saveBitmap(fileDir, fileName, bitmap);
                    break;
            }
        }
    }

    /**
     * 请求发生错误的情况
     * @param msg 错误信息
     */
    @Override
    public void onError(String msg) {
    }
}
