/*
 * Handles TopicListPresenter's posted messages on the handler's thread, holding the presenter
 * weakly so messages arriving after it is gone are dropped. Message what 0 carries a JSON reply.
 * For action getTopicData it reads the error fields, userID, orderBy and minID, plus data and
 * timeStamp only when errNo is 0, and passes them to onTopicsLoaded. Message what 1 refreshes the
 * adapter that the view returns from saveStateToBundle.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;

class TopicResultHandler extends Handler {

    private WeakReference<TopicListPresenter> ownerRef;

    public TopicResultHandler(TopicListPresenter presenter) {
        ownerRef = new WeakReference<TopicListPresenter>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TopicListPresenter owner = ownerRef.get();
        if (owner == null) {
            return;
        }
        JsonParser jsonParser;
        JsonObject jsonObject;
        String action;
        int errNo;
        int orderBy;
        String errMsg;
        int userID;
        int minID;
        JsonArray topics = null;
        String timeStamp = null;
        String result;
        Bundle data;

        switch (msg.what) {

            case 0:

                data = msg.getData();
                result = data.getString("result");

                // A null or empty result is ignored, and so is any reply whose action is not
                // getTopicData.
                if (!StringUtil.isEmpty(result)) {

                    jsonParser = new JsonParser();
                    jsonObject = jsonParser.parse(result).getAsJsonObject();
                    LogUtils.logDebug(jsonObject.toString());

                    action = jsonObject.get("action").getAsString();
                    errNo = jsonObject.get("errNO").getAsInt();
                    userID = jsonObject.get("userID").getAsInt();
                    errMsg = jsonObject.get("errMsg").getAsString();

                    if (action.equals("getTopicData")) {

                        orderBy = jsonObject.get("orderBy").getAsInt();
                        minID = jsonObject.get("minID").getAsInt();


                        // On failure, topics and timeStamp stay null as initialised above, and
                        // onTopicsLoaded still receives the error code.
                        if (errNo == 0) {

                            topics = jsonObject.getAsJsonArray("data");
                            timeStamp = jsonObject.get("timeStamp").getAsString();
                        }

                        owner.onTopicsLoaded(errNo, errMsg, minID, topics, timeStamp, userID, orderBy);
                    }
                }
                break;

            case 1:
                // The object returned by saveStateToBundle is the adapter that gets notified.
                owner.getView().saveStateToBundle().notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
