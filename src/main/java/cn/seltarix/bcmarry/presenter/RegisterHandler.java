/*
 * Runs on the handler's looper thread and handles two message types for a RegisterPresenter2.
 * Message what 0 carries a JSON reply under the "result" key; it is parsed and routed by its
 * "action" field to the user-name check, code-send or sign-up callback. Message what 2 is a
 * one-second countdown tick: it decrements the static countdownSeconds shared with the presenter,
 * then reschedules, stops or clamps it. The presenter is held weakly, so queued messages do not
 * keep it alive.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理注册请求结果（what=0）和验证码倒计时（what=2）
 */
class RegisterHandler extends Handler {
    private WeakReference<RegisterPresenter2> presenterRef;

    public RegisterHandler(RegisterPresenter2 presenter) {
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Once the presenter has been garbage collected, any message still in the queue is
        // dropped.
        RegisterPresenter2 presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                try {
                    String jStr = msg.getData().getString("result");
                    if (!StringUtil.isEmpty(jStr)) {
                        JSONObject jObj = new JSONObject(jStr);
                        // org.json getString and getInt throw JSONException when a key is missing,
                        // so a reply lacking any of the three fields falls into the catch below.
                        String action = jObj.getString("action");
                        int errNO = jObj.getInt("errNO");
                        String errMsg = jObj.getString("errMsg");
                        if (action.equals("userNameIsExit")) {
                            int flag = jObj.getInt("userNameIsExit");
                            presenter.onUserNameCheckResult(errNO, errMsg, flag);
                        } else if (action.equals("idCode")) {
                            presenter.onSendCodeFailed(errNO, errMsg);
                        } else if (action.equals("regist")) {//注册
                            presenter.onSignUpResult(errNO, errMsg);
                        }
                    }
                } catch (JSONException e) {
                    // Any parse failure clears the countdown, because sendVerificationCode only
                    // starts a new request while countdownSeconds is 0.
                    RegisterPresenter2.countdownSeconds = 0;
                    e.printStackTrace();
                }
                break;
            case 2:
                // For example, after sendVerificationCode sets 60, the first tick shows 59 and the
                // last tick reaches 0.
                RegisterPresenter2.countdownSeconds--;
                presenter.onCountdownTick(RegisterPresenter2.countdownSeconds);
                if (RegisterPresenter2.countdownSeconds > 0) {
                    // onCountdownTick has already scheduled the next tick; the hasMessages guard
                    // in scheduleCountdown keeps this second call from queuing a duplicate.
                    presenter.scheduleCountdown();
                } else {
                    if (RegisterPresenter2.countdownSeconds == 0) {
                        // At exactly 0, the presenter saves 0 and removes any pending tick; a
                        // value below 0 is only clamped back to 0.
                        presenter.stopCountdown();
                    } else {
                        RegisterPresenter2.countdownSeconds = 0;
                    }
                }
                break;
            default:
                break;
        }
    }
}
