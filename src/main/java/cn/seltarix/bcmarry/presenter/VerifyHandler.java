/*
 * Processes messages for FindPassWordPresenter on the handler's thread. A what 0 message carries a
 * JSON response string under "result" and is routed by its action to the code-sending or the
 * password-reset callback. A what 2 message is the one-second countdown tick that scheduleTick
 * posts. The presenter is held weakly, and a message that arrives after it is gone is dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyHandler extends Handler {

    private WeakReference<FindPassWordPresenter> presenterRef;

    public VerifyHandler(FindPassWordPresenter findPassWordPresenter) {
        this.presenterRef = new WeakReference(findPassWordPresenter);

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FindPassWordPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        String result = "";
        JSONObject json = null;
        String lastUpdateTime = null;
        switch (msg.what) {
            case 0:
                try {
                    result = msg.getData().getString("result");
                    if (!StringUtil.isEmpty(result)) {
                        json = new JSONObject(result);
                        String action = json.getString("action");
                        // The key is errNO. On a reset the phone is always read, but
                        // lastUpdateTime only on success.
                        int errNo = json.getInt("errNO");
                        String errMsg = json.getString("errMsg");
                        if (action.equals("idCode")) {
                            presenter.onSendCodeResult(errNo, errMsg);
                        } else if (action.equals("findPassWord")) {
                            String phone = json.getString("phone");
                            if (errNo == 0)
                                lastUpdateTime = json.getString("lastUpdateTime");
                            presenter.onFindPasswordResult(errNo, errMsg, phone, lastUpdateTime);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response resets the countdown, so another code can be requested.
                    presenter.countdown = 0;
                    e.printStackTrace();
                }
                break;
            case 2:
                // 倒计时每秒递减一次
                presenter.countdown--;
                presenter.onCountdownTick(presenter.countdown);
                // Each tick ends one of three ways: above 0 it reschedules, at exactly 0 it
                // persists the value and cancels pending ticks, and below 0 it clamps to 0. A
                // countdown of 60 reaches 0 after 60 ticks.
                if (presenter.countdown > 0)
                    presenter.scheduleTick();
                else if (presenter.countdown == 0)
                    presenter.stopCountdown();
                else
                    presenter.countdown = 0;
        }
    }
}
