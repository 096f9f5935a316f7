/*
 * Turns SpaceDataLoader's messages into work on the handler's thread. Message 0 carries a raw JSON
 * reply, which is parsed and routed by its action field to the matching handle method of the
 * loader. Message 1 carries a decoded image for an ImageView. The loader is held weakly, so
 * messages are dropped once it is gone.
 */
package cn.seltarix.bcmarry.presenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;
import java.util.Map;

class SpaceHandler extends Handler {
    private WeakReference<SpaceDataLoader> ownerRef;

    public SpaceHandler(SpaceDataLoader owner) {
        ownerRef = new WeakReference<SpaceDataLoader>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SpaceDataLoader owner = ownerRef.get();
        if (owner == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                String result = msg.getData().getString("result");
                // Every reply must carry action, errNO and errMsg. A missing key makes get return
                // null, and the getAs call that follows then throws.
                if (!StringUtil.isEmpty(result)) {
                    JsonElement element = new JsonParser().parse(result);
                    JsonObject object = element.getAsJsonObject();
                    LogUtils.logDebug(object.toString());
                    // A reply whose action matches none of the three branches below is parsed,
                    // logged and then ignored.
                    String action = object.get("action").getAsString();
                    int errNo = object.get("errNO").getAsInt();
                    String errMsg = object.get("errMsg").getAsString();
                    int orderBy, minId, userId;
                    // minID becomes the topicId that handleTopicsResult uses to tell a refresh
                    // (-1) from a page. data and timeStamp are read only on success, so failures
                    // pass nulls.
                    if (action.equals("getTopicData")) {
                        orderBy = object.get("orderBy").getAsInt();
                        minId = object.get("minID").getAsInt();
                        userId = object.get("userID").getAsInt();
                        JsonArray data = null;
                        String timeStamp = null;
                        if (errNo == 0) {
                            data = object.getAsJsonArray("data");
                            timeStamp = object.get("timeStamp").getAsString();
                        }
                        owner.handleTopicsResult(errNo, errMsg, minId, data,
                                timeStamp, userId, orderBy);
                    } else if (action.equals("getSpaceUserData")) {
                        JsonObject data = null;
                        int followState = 0;
                        // On failure, data stays null and followState stays 0; handleUserResult
                        // then uses only errNo for its toast.
                        if (errNo == 0) {
                            data = object.get("data").getAsJsonObject();
                            followState =
                                    object.get("isFollow").getAsInt();
                        }
                        owner.handleUserResult(errNo, errMsg, followState,
                                data);
                    } else if (action.equals("follow")) {
                        // Read whenever the reply has them, so a refusal still tells follow from unfollow.
                        int type = object.has("type") ? object.get("type").getAsInt() : 0;
                        int userIDTo = object.has("userIDTo") ? object.get("userIDTo").getAsInt() : 0;
                        owner.handleFollowResult(errNo, errMsg, type, userIDTo);
                    }
                }
                break;
            case 1:
                // The map is built by SpaceImageTask or SpaceImageCallback with the keys
                // imageView, bitmap and imageType.
                Map<String,Object> map = (Map<String, Object>) msg.obj;
                Bitmap bitmap = (Bitmap) map.get("bitmap");
                ImageView imv = (ImageView) map.get("imageView");
                Integer imageType = (Integer) map.get("imageType");
                imv.setImageBitmap(bitmap);
                // Only head portraits (type 1) are kept in the static field, where
                // saveHeadPortrait can recycle them later; other types are only shown.
                switch (imageType) {
                    case 1:
                        SpaceDataLoader.headPortraitBitmap = bitmap;
                        break;
                }
                break;
        }
    }
}
