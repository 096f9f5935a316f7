/*
 * Runs on the handler's thread and turns two kinds of messages into calls on the fans-list
 * presenter. A what 0 message carries a raw JSON response string in its data bundle under
 * "result". A what 1 message carries a map holding a decoded bitmap, its target ImageView and an
 * image type; ImageLoadTask2 and ImageLoadCallback4 post these from background threads. The
 * presenter is held weakly, so a message that arrives after the presenter is gone is dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cn.seltarix.bcmarry.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 处理网络返回值及图片加载结果的Handler
 */
class FeedHandler extends Handler {

    /**
     * Weak, so a queued message does not keep the presenter and its activity alive.
     */
    private WeakReference<FansListPresenter> presenterRef;

    public FeedHandler(FansListPresenter fansListPresenter) {
        super();
        this.presenterRef = new WeakReference(fansListPresenter);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        FansListPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        String result = "";
        switch (message.what) {
            case 0:
                result = message.getData().getString("result");
                if (!StringUtil.isEmpty(result)) {
                    // Every response is read for action, errNO and errMsg before branching; only
                    // the getFansOrFollowers and follow actions are acted on, and any other action
                    // is ignored.
                    JsonObject json = (new JsonParser()).parse(result).getAsJsonObject();
                    String strAction = json.get("action").getAsString();
                    int errNo = json.get("errNO").getAsInt();
                    String errMsg = json.get("errMsg").getAsString();
                    if (strAction.equals("getFansOrFollowers")) {
                        int n = 0;
                        int minFollowID = 0;
                        JsonArray jsonArray = null;
                        // Payload fields are read only on success; on an error the presenter
                        // receives 0, 0 and a null array instead.
                        if (errNo == 0) {
                            n = json.get("type").getAsInt();
                            minFollowID = json.get("minFollowID").getAsInt();
                            jsonArray = json.get("data").getAsJsonArray();
                        }
                        presenter.onListResult(errNo, errMsg, n, minFollowID, jsonArray);
                    } else if (strAction.equals("follow")) {
                        int type = 0;
                        int userIDTo = 0;
                        if (errNo == 0) {
                            type = json.get("type").getAsInt();
                            userIDTo = json.get("userIDTo").getAsInt();
                        }
                        presenter.onFollowResult(errNo, errMsg, type, userIDTo);
                    }
                }
                break;
            case 1:
                Map map = (Map) message.obj;
                Bitmap bitmap = (Bitmap) map.get("bitmap");
                ImageView imageView = (ImageView) map.get("imageView");
                // Only type 1 is handled: the bitmap is put into the view and the list adapter is
                // refreshed. Messages of any other type are consumed with no effect.
                int imageType = ((Integer) map.get("imageType")).intValue();
                if (imageType == 1) {
                    imageView.setImageBitmap(bitmap);
                }
                switch (imageType) {
                    case 1:
                        presenter.getActivity().getAdapter().notifyDataSetChanged();
                        break;
                }
        }
    }
}
