/*
 * Parses the JSON reply carried by a what-0 message. Only when its action is "userNameIsExit" does
 * it pass errNO, errMsg and the userNameIsExit flag to RegisterPresenter.onRegisterResult; other
 * actions and message codes are ignored. The presenter is held through a WeakReference, so
 * messages that arrive after it is collected are dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将用户名检查结果交给 presenter 处理
 */
class UserNameCheckHandler extends Handler {
    private WeakReference<RegisterPresenter> listenerRef;

    public UserNameCheckHandler(RegisterPresenter listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        RegisterPresenter listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                try {
                    String jStr = msg.getData().getString("result");
                    if (!StringUtil.isEmpty(jStr)) {
                        // Malformed JSON or a missing key throws JSONException, which is only
                        // logged, so the presenter gets no callback.
                        JSONObject jObj = new JSONObject(jStr);
                        String action = jObj.getString("action");
                        int errNO = jObj.getInt("errNO");
                        String errMsg = jObj.getString("errMsg");
                        if (action.equals("userNameIsExit")) {
                            int flag = jObj.getInt("userNameIsExit");
                            listener.onRegisterResult(errNO, errMsg, flag);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
