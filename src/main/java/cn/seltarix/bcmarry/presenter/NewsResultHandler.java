/*
 * Applies SaveNewsPresenter results on the handler's thread. A what=0 message carries a JSON
 * string under "result", and its action picks handleNewsPage for getSaveNews or handleSaveDetail
 * for getAppointedSaveData. A what=1 message carries a map whose bitmap is set on its ImageView.
 * The presenter is held weakly, so a queued message does not keep it alive, and once it has been
 * collected messages are dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.Map;

class NewsResultHandler extends Handler {
    private WeakReference<SaveNewsPresenter> presenterRef;

    public NewsResultHandler(SaveNewsPresenter presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SaveNewsPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                String result = msg.getData().getString("result");
                // An empty or null result is dropped silently, while a missing action, errNO or
                // errMsg field throws.
                if (!StringUtil.isEmpty(result)) {
                    JsonParser parser = new JsonParser();
                    JsonObject jsonObject = parser.parse(result).getAsJsonObject();
                    LogUtils.logDebug(jsonObject.toString());

                    String action = jsonObject.get("action").getAsString();
                    int errNO = jsonObject.get("errNO").getAsInt();
                    String errMsg = jsonObject.get("errMsg").getAsString();
                    if (action.equals("getSaveNews")) {
                        // data is read for every errNO and is null when absent, and handleNewsPage
                        // only reads it when errNO is 0.
                        JsonArray jsonArray = jsonObject.getAsJsonArray("data");

                        // type and minCommentID are read only for errNO 0 and 1063, the two codes
                        // handleNewsPage acts on; other codes pass 0 for both.
                        int type = (errNO == 0 || errNO == 1063) ?
                                jsonObject.get("type").getAsInt() : 0;
                        int minCommentID = (errNO == 0 || errNO == 1063) ?
                                jsonObject.get("minCommentID").getAsInt() : 0;

                        presenter.handleNewsPage(errNO, errMsg, type, minCommentID, jsonArray);
                    } else if (action.equals("getAppointedSaveData")) {
                        int type = 0;
                        int minCommentID = 0;
                        JsonObject saveData = null;
                        JsonArray saveCommentsData = null;
                        // Only errNO 0 fills these fields, so on any other code handleSaveDetail
                        // gets zeros and nulls and shows a toast chosen by errNO.
                        if (errNO == 0) {
                            type = jsonObject.get("type").getAsInt();
                            minCommentID = jsonObject.get("minCommentID").getAsInt();

                            saveData = jsonObject.get("data").getAsJsonObject();
                            saveCommentsData = jsonObject.get("saveCommentsData").getAsJsonArray();
                        }

                        presenter.handleSaveDetail(errNO, errMsg, type, minCommentID, saveData, saveCommentsData);
                    }
                }
                break;
            case 1:
                // The map is built by HeadPortraitLoader or HeadPortraitCallback with the keys
                // imageView, bitmap and imageType.
                Map<String, Object> m1 = (Map) msg.obj;
                Bitmap bitmap1 = (Bitmap) m1.get("bitmap");
                ImageView imageView = (ImageView) m1.get("imageView");
                int type = (int) m1.get("imageType");

                //设置图片
                imageView.setImageBitmap(bitmap1);
                break;
        }
    }
}
