/*
 * Decodes messages for a TopicDetailPresenter on the Looper of the thread that created it. A
 * what=0 message carries a JSON reply under "result"; it is parsed with Gson and routed by
 * "action" to one of six presenter callbacks, which get zeros, -1 or nulls for fields the reply
 * carries only on success. A what=1 message carries a downloaded bitmap with its target view and
 * image type. The presenter is held weakly, so messages that arrive after it is collected are
 * dropped.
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

/**
 * 消息处理者
 * <p/>
 *
 */
class TopicCommentHandler extends Handler {
    private WeakReference<TopicDetailPresenter> activityRef;

    public TopicCommentHandler(TopicDetailPresenter activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TopicDetailPresenter activity = activityRef.get();
        if (activity == null) {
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
                    // action, errNO and errMsg are read unconditionally, so every reply needs
                    // them.
                    String action = baseJson.get("action").getAsString();
                    int errNo = baseJson.get("errNO").getAsInt();
                    String errMsg = baseJson.get("errMsg").getAsString();
                    if (action.equals("getTopicComment")) {
                        // type and minCommentID are read for every code, the counts for 0 and
                        // 1057, and the comment array only for 0. A 1057 reply therefore passes
                        // counts with a null array.
                        int type = baseJson.get("type").getAsInt();
                        int commentId = baseJson.get("minCommentID").getAsInt();
                        int wishCount = 0;
                        int commentCount = 0;
                        int readCount = 0;
                        JsonArray jsonArray = null;
                        if (errNo == 0 || errNo == 1057) {
                            wishCount = baseJson.get("wishCount").getAsInt();
                            commentCount = baseJson.get("commentCount").getAsInt();
                            readCount = baseJson.get("readCount").getAsInt();
                        }
                        if (errNo == 0) {
                            jsonArray = baseJson.get("data").getAsJsonArray();
                        }
                        activity.onCommentsLoaded(errNo, errMsg, type, commentId, wishCount, commentCount, readCount, jsonArray);
                    } else if (action.equals("topicComment")) {
                        // The "tag" field carries the topic ID back as a string. "data" is
                        // optional and becomes null when missing.
                        String topicID = baseJson.get("tag").getAsString();
                        int type = baseJson.get("type").getAsInt();
                        JsonObject jsonObject = baseJson.has("data") ? baseJson.get("data").getAsJsonObject() : null;
                        activity.onCommentPosted(errNo, errMsg, type, topicID, jsonObject);
                    } else if (action.equals("deleteTopicComment")) {
                        // commentID is read for every code; type is read only on success and is
                        // otherwise 0.
                        int commentId = baseJson.get("commentID").getAsInt();
                        int type;
                        if (errNo == 0) {
                            type = baseJson.get("type").getAsInt();
                        } else {
                            type = 0;
                        }
                        activity.onDeleteResult(errNo, errMsg, commentId, type);
                    } else if (action.equals("getIsWishToTopic")) {
                        // -1 means the wished state is unknown, which is what the presenter gets
                        // on any error.
                        int isWished = -1;
                        JsonObject detailJson = null;
                        if (errNo == 0) {
                            isWished = baseJson.get("isWished").getAsInt();
                            detailJson = baseJson.get("data").getAsJsonObject();
                        }
                        activity.onIsWishedResult(errNo, errMsg, isWished, detailJson);
                    } else if (action.equals("follow")) {
                        // Both fields are optional here and default to 0 when absent.
                        int type = baseJson.has("type") ? baseJson.get("type").getAsInt() : 0;
                        int userIdTo = baseJson.has("userIDTo") ? baseJson.get("userIDTo").getAsInt() : 0;
                        activity.onFollowResult(errNo, errMsg, type, userIdTo);
                    } else if (action.equals("addTopicReadCount")) {
                        // readCount stays 0 unless the increment succeeded.
                        int readCount = 0;
                        if (errNo == 0) {
                            readCount = baseJson.get("readCount").getAsInt();
                        }
                        activity.onReadCountAdded(errNo, errMsg, readCount);
                    }
                }
            }
            break;
            // Uses the same map layout that ImageLoadCallback3 builds.
            case 1: {
                Map<?, ?> map = (Map<?, ?>) msg.obj;
                Bitmap bitmap = (Bitmap) map.get("bitmap");
                ImageView imageView = (ImageView) map.get("imageView");
                int imageType = (int) map.get("imageType");
                // Type 1 is set directly and then the comment list is refreshed. Other types go
                // through drawImageBmp, and type 0 is also tagged "showSuccess". For example, type
                // 2 is drawn but is neither tagged nor followed by a refresh.
                if (imageType == 1) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    activity.drawImageBmp(imageView, bitmap);
                }
                switch (imageType) {
                    case 0:
                        imageView.setTag("showSuccess");
                        break;
                    case 1:
                        activity.getActivity().getCommentAdapter().notifyDataSetChanged();
                        break;
                }
            }
            break;
        }
    }
}
