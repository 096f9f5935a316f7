/*
 * Runs on the thread that created it and turns request results into presenter calls. A what-0
 * message carries a JSON response string under the "result" key of its bundle. Only the
 * "getAppointedSaveData" action is forwarded, to SaveDetailPresenter3.handleDetail; "data" is read
 * only when errNO is 0, and null is passed otherwise. A what-1 message carries a map that holds a
 * Bitmap and the ImageView to show it in.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.Map;

import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

class AppointedSaveHandler extends Handler {
    /**
     * Held weakly so that a pending message does not keep the presenter alive; once the presenter
     * has been collected, results are dropped.
     */
    private WeakReference<SaveDetailPresenter3> ownerRef;

    public AppointedSaveHandler(SaveDetailPresenter3 owner) {
        super();
        ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                Bundle result1 = msg.getData();
                String result = result1.getString("result");
                JsonParser parser;
                JsonObject jsonObject;
                // An empty or missing result is ignored, and the owner is not notified.
                if (!StringUtil.isEmpty(result)) {
                    parser = new JsonParser();
                    jsonObject = parser.parse(result).getAsJsonObject();

                    LogUtils.logDebug(jsonObject.toString());
                    String action = jsonObject.get("action").getAsString();
                    int errNO = jsonObject.get("errNO").getAsInt();
                    String errMsg = jsonObject.get("errMsg").getAsString();
                    JsonObject data = null;
                    if (action.equals("getAppointedSaveData")) {
                        if (errNO == 0) {
                            data = jsonObject.get("data").getAsJsonObject();
                        }
                        SaveDetailPresenter3 owner = ownerRef.get();
                        if (owner != null) {
                            owner.handleDetail(errNO, errMsg, data);
                        }
                    }
                }
                break;
            //显示图片
            case 1:
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                Bitmap bitmap = (Bitmap) map.get("bitmap");
                ImageView imageView = (ImageView) map.get("imageView");
                imageView.setImageBitmap(bitmap);
                break;

        }
    }
}
