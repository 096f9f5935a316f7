/*
 * Runs SharePresenter's background results on the handler's thread, holding the presenter weakly
 * so that late messages are dropped once it is gone. Message 0 carries the raw server response
 * from onResult, and only changeVisible responses reach onShareResult. Message 1 carries a loaded
 * bitmap, which is set on its view. For image types 0 and 2 the bitmap is also kept in a static
 * field so that releaseBitmaps can recycle it later.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 发布原文页面的分发消息类
 */

class ShareHandler extends Handler {

    private WeakReference<SharePresenter> presenterRef;//弱引用

    /**
     * 有参构造
     *
     * @param presenter SharePresenter
     */
    public ShareHandler(SharePresenter presenter) {
        this.presenterRef = new WeakReference<SharePresenter>(presenter);
    }

    /**
     * 处理消息的方法
     * @param msg 消息
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SharePresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        switch (msg.what) {
            case 0: {
                String result = msg.getData().getString("result");
                if (!StringUtil.isEmpty(result)) {
                    JsonParser parser = new JsonParser();
                    JsonElement jsonElement = parser.parse(result);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    LogUtils.logDebug(jsonObject.toString());
                    // action, errNO and errMsg are read before the action is checked, so every
                    // response must contain all three.
                    String action = jsonObject.get("action").getAsString();
                    int responseCode = jsonObject.get("errNO").getAsInt();
                    String message = jsonObject.get("errMsg").getAsString();
                    if (action.equals("changeVisible")) {
                        presenter.onShareResult(responseCode, message);
                    }
                }
                break;
            }
            case 1: {
                Map<String, Object> extra = (Map<String, Object>) msg.obj;
                Bitmap bitmap = (Bitmap) extra.get("bitmap");
                ImageView imageView = (ImageView) extra.get("imageView");
                imageView.setImageBitmap(bitmap);
                // ShareImageThread and ShareImageCallback both put imageType in the map; a missing
                // value would throw when unboxed.
                int imageType = (Integer) extra.get("imageType");
                // Type 1 bitmaps are shown but not kept here.
                switch (imageType) {
                    case 0:
                        SharePresenter.groupPhotoBitmap = bitmap;
                        break;
                    case 2:
                        SharePresenter.videoBitmap = bitmap;
                        break;
                }
                break;
            }
        }
    }
}
