/*
 * Decodes messages for a CircleNewsPresenter on the Looper of the thread that built it. A what=0
 * message carries a JSON reply under "result"; it is parsed with Gson and routed by its "action"
 * field to appendComments or onTopicLoaded. A what=1 message carries a map with a bitmap and its
 * target view. The presenter is held only through a weak reference, so once it is collected,
 * queued messages are ignored.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Bundle;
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

class CircleNewsHandler extends Handler {

    private WeakReference<CircleNewsPresenter> listenerRef;

    public CircleNewsHandler(CircleNewsPresenter listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CircleNewsPresenter listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case 0: {
                Bundle data = msg.getData();
                String value = data.getString("result");
                if (!StringUtil.isEmpty(value)) {
                    JsonParser parser = new JsonParser();
                    //将JSON的String 转成一个JsonObject对象
                    JsonObject baseJson = parser.parse(value).getAsJsonObject();
                    LogUtils.logDebug(baseJson.toString());
                    // action, errNO and errMsg are read without presence checks, so every reply
                    // handled here must carry them.
                    String action = baseJson.get("action").getAsString();
                    int errNo = baseJson.get("errNO").getAsInt();
                    String errMsg = baseJson.get("errMsg").getAsString();
                    if (action.equals("getCircleNews")) {
                        int type = 0;
                        int replyId = 0;
                        // getAsJsonArray yields null when "data" is absent, and that null is
                        // passed on as it is.
                        JsonArray jsonArray = baseJson.getAsJsonArray("data");
                        // Paging fields are taken only for errNo 0 and 1063. For any other code,
                        // type and replyId stay 0.
                        if (errNo == 0 || errNo == 1063) {
                            type = baseJson.get("type").getAsInt();
                            replyId = baseJson.get("minCommentID").getAsInt();
                        }
                        listener.appendComments(errNo, errMsg, type, replyId, jsonArray);
                    } else if (action.equals("getAppointedTopicData")) {
                        int type = 0;
                        int replyId = 0;
                        JsonObject jsonObject = null;
                        JsonArray topicCommentArray = null;
                        // Only a successful reply is unpacked. On any error the presenter gets
                        // zeros and two null payloads.
                        if (errNo == 0) {
                            type = baseJson.get("type").getAsInt();
                            replyId = baseJson.get("minCommentID").getAsInt();
                            jsonObject = baseJson.get("data").getAsJsonObject();
                            topicCommentArray = baseJson.get("topicCommentsData").getAsJsonArray();
                        }
                        listener.onTopicLoaded(errNo, errMsg, type, replyId, jsonObject, topicCommentArray);
                    }
                }
            }
            break;
            // The map keys match those queued by ImageLoadCallback3. The bitmap is set on the view
            // whatever its image type.
            case 1: {
                Map<?, ?> map = (Map<?, ?>) msg.obj;
                Bitmap bitmap = (Bitmap) map.get("bitmap");
                ImageView imageView = (ImageView) map.get("imageView");
                int imageType = (int) map.get("imageType");
                imageView.setImageBitmap(bitmap);
            }
            break;
        }
    }
}
