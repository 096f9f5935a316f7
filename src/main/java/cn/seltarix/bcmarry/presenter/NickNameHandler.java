/*
 * Turns the raw reply that NickNamePresenter.onResult queues as a what=0 message into a call to
 * onUpdateResult, on the Looper of the thread that created the handler. The presenter is weakly
 * held, so once it is collected the message does nothing. Only the "updateNickName" action is
 * acted on; other actions and empty replies are ignored.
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
class NickNameHandler extends Handler {
    private WeakReference<NickNamePresenter> activityRef;

    public NickNameHandler(NickNamePresenter owner) {
        activityRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        NickNamePresenter owner = activityRef.get();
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
                        if (action.equals("updateNickName")) {

                            String userName = null, nickName = null, lastUpdateTime = null;
                            // The data object is read only on success. On any error the user name,
                            // nickname and update time passed on are null.
                            if (errNO == 0) {
                                JSONObject dataJSON = resultJSON.getJSONObject("data");
                                userName = dataJSON.getString("userName");
                                nickName = dataJSON.getString("nickName");
                                lastUpdateTime = dataJSON.getString("lastUpdateTime");
                            }
                            owner.onUpdateResult(errNO, errMsg, userName, nickName, lastUpdateTime);
                        }
                    }

                } catch (JSONException e) {
                    // A malformed reply is only printed, so the presenter gets no callback at all.
                    e.printStackTrace();
                }


                break;
        }
    }
}
