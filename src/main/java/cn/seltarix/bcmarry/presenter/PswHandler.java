/*
 * Decodes the reply that PswPresenter.onResult queues as a what=0 message and hands it to
 * onUpdatePswResult, on the Looper of the thread that built the handler. The presenter is held
 * weakly, and once it is gone the message is dropped. Only the "updatePassWord" action is handled,
 * and empty replies are skipped.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class PswHandler extends Handler {
    private WeakReference<PswPresenter> activityRef;

    public PswHandler(PswPresenter owner) {
        activityRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        PswPresenter owner = activityRef.get();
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
                        // errNO and errMsg are read before the action is checked, so even replies
                        // with other actions must carry them.
                        int errNO = resultJSON.getInt("errNO");
                        String errMsg = resultJSON.getString("errMsg");
                        if (action.equals("updatePassWord")) {

                            String userName = null, newPsw = null, lastUpdateTime = null;
                            // Data is read only when errNO is 0. For any error the user name, new
                            // password and update time are null.
                            if (errNO == 0) {
                                JSONObject dataJSON = resultJSON.getJSONObject("data");

                                userName = dataJSON.getString("userName");
                                newPsw = dataJSON.getString("newPassWord");
                                lastUpdateTime = dataJSON.getString("lastUpdateTime");
                            }
                            /*
                            更新本地数据库
                             */
                            owner.onUpdatePswResult(errNO, errMsg, userName, newPsw, lastUpdateTime);

                        }
                    }

                } catch (JSONException e) {
                    // A reply that fails to parse is printed and produces no callback.
                    e.printStackTrace();
                }


                break;
        }
    }
}
