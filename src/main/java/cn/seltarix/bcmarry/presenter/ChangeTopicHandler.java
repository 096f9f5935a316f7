/*
 * Runs on the Looper of the thread that builds it and turns the raw reply, queued by
 * TopicChangePresenter.onResult as a what=0 message under the "result" key, into a call to
 * onChangeComplete. The presenter is held weakly, so messages that arrive after it has been
 * collected are dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息处理者
 * <p/>
 *
 */
class ChangeTopicHandler extends Handler {
    private WeakReference<TopicChangePresenter> activityRef;

    public ChangeTopicHandler(TopicChangePresenter owner) {
        activityRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TopicChangePresenter owner = activityRef.get();
        if (owner == null) {
            return;
        }
        switch (msg.what) {
            case 0:


                try {
                    String result = msg.getData().getString("result");
                    if (!StringUtil.isEmpty(result)) {
                        JSONObject resultJSON = new JSONObject(result);
                        String action = resultJSON.getString("action");
                        int errNO = resultJSON.getInt("errNO");
                        String errMsg = resultJSON.getString("errMsg");
                        if (action.equals("changeTopicComplete")) {
                            // topicID is read whatever errNO is. A reply without it raises
                            // JSONException, which is printed, and no callback is made.
                            int topicID = resultJSON.getInt("topicID");

                            owner.onChangeComplete(errNO, errMsg, topicID);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
        }
    }
}
