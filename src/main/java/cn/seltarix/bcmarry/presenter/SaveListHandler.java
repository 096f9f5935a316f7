/*
 * Runs, on the handler's thread, the work that SaveListPresenter and its image threads post to it.
 * Message what 0 carries the save-list JSON from onResult, and what 2 carries a loaded bitmap with
 * its target ImageView. The presenter is held weakly, so messages that arrive after it has been
 * collected are dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.Map;

class SaveListHandler extends Handler {

    private WeakReference<SaveListPresenter> presenterRef;

    public SaveListHandler(SaveListPresenter presenter) {
        presenterRef = new WeakReference<SaveListPresenter>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SaveListPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }

        switch (msg.what) {
            case 0:

                Bundle data = msg.getData();
                String result = data.getString("result");
                // A null or empty result is ignored, and so is any reply whose action is not
                // getSaveData.
                if (!StringUtil.isEmpty(result)) {

                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
                    String action = jsonObject.get("action").getAsString();
                    // The error code key is errNO. minID is read for every getSaveData reply, but
                    // data and timeStamp only when errNo is 0, so failed replies reach
                    // handleSaveList with null saves and timeStamp.
                    int errNo = jsonObject.get("errNO").getAsInt();
                    String errMsg = jsonObject.get("errMsg").getAsString();
                    if (action.equals("getSaveData")) {

                        JsonArray saves = null;
                        String timeStamp = null;
                        int minID = jsonObject.get("minID").getAsInt();
                        if (errNo == 0) {

                            saves = jsonObject.getAsJsonArray("data");
                            timeStamp = jsonObject.get("timeStamp").getAsString();
                        }

                        presenter.handleSaveList(errNo, errMsg, minID, saves, timeStamp);
                    }
                }

                break;

            case 2:
                // 显示加载完成的图片。
                @SuppressWarnings("unchecked")
                Map<String, Object> objMap = (Map<String, Object>) msg.obj;
                Bitmap bitmap = (Bitmap) objMap.get("bitmap");
                ImageView iV = (ImageView) objMap.get("imageView");
                // A portrait-shaped bitmap (taller than wide) gets the host's default background
                // behind it; square or landscape ones have the background cleared.
                if (bitmap.getHeight() > bitmap.getWidth()) {

                    presenter.getHost().setDefaultBackground(iV);
                } else {

                    presenter.getHost().clearBackground(iV);
                }
                // After the bitmap is set, the whole adapter is told its data changed.
                iV.setImageBitmap(bitmap);

                // 通知数据集改变。
                presenter.refreshAdapter();

                break;

            default:

                break;
        }
    }
}
