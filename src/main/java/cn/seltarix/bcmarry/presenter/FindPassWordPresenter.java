/*
 * Drives the password-recovery screen. It validates input against a locally stored verification
 * code, asks the server to send that code, runs a 60-second resend countdown and, after a
 * successful reset, stores the new encrypted password locally. Network results arrive through
 * onResult and are posted to VerifyHandler as what 0, which parses them into onSendCodeResult or
 * onFindPasswordResult. The countdown is a static field shared with VerifyHandler, which
 * decrements it on the what 2 messages that scheduleTick posts once a second. stopCountdown
 * persists the current value so that sendIdCode can resume it later.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.IdCode;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.PasswordRecovery;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.FindPassWordActivity;

public class FindPassWordPresenter implements ResultCallback {
    /**
     * Static, so every instance and VerifyHandler share one countdown; a value of 0 means a new
     * code may be requested.
     */
    static int countdown = 0;
    private FindPassWordActivity view;
    private VerifyHandler timerHandler;
    private MarryDbHelper dataManager;
    private PasswordRecovery requestor;
    private String pwd;

    public FindPassWordPresenter(FindPassWordActivity activity) {
        this.view = activity;
        this.dataManager = new MarryDbHelper(view);
        this.timerHandler = new VerifyHandler(this);
        this.requestor = new PasswordRecovery(this);
    }

    /**
     * On success this starts the ticking for the 60 that sendIdCode already set. Any failure
     * resets the countdown to 0, so the user can ask again at once.
     */
    void onSendCodeResult(int errNo, String errMsg) {
        if (errNo == 0) {
            scheduleTick();
        } else {
            countdown = 0;
            if (errNo == -1) {
                ToastUtils.showToast(view.getString(R.string.requestError), Toast.LENGTH_SHORT);
            } else if (errNo == 1000) {
                view.showPhoneNotSignedUp();
            } else {
                ToastUtils.showToast(view.getString(R.string.sendCodeFailMaohao) + errNo, Toast.LENGTH_SHORT);
            }
        }
    }

    void onFindPasswordResult(int errNo, String errMsg, String phone, String lastUpdateTime) {
        switch (errNo) {
            case 0:
                view.showFindPswSuccess();
                // Uses the password that submitFindPassword kept, so that call must come before
                // the response. Clearing the app user afterwards drops the logged-in session.
                dataManager.updatePasswordByPhone(phone, StringUtil.encrypt(pwd), lastUpdateTime);
                MyApp.getInstance().setUser(null);
                break;
            default:
                ToastUtils.showToast(view.getString(R.string.updateFailMaohao) + errNo, Toast.LENGTH_SHORT);
                break;
        }
    }

    void onCountdownTick(int countdown) {
        view.showCountdown(countdown);
        if (this.countdown > 0)
            scheduleTick();
        else if (this.countdown == 0)
            dataManager.saveCountdownTime(0);
        else
            this.countdown = 0;

    }

    final void scheduleTick() {
        // The hasMessages check keeps at most one pending tick, because both onCountdownTick and
        // VerifyHandler schedule a tick after each decrement.
        if (!this.timerHandler.hasMessages(2))
            this.timerHandler.sendEmptyMessageDelayed(2, 1000L);
    }

    public void stopCountdown() {
        this.dataManager.saveCountdownTime(countdown);
        this.timerHandler.removeMessages(2);
    }

    @Override
    public void onResult(String result) {
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        message.setData(bundle);
        this.timerHandler.sendMessage(message);
    }

    public void submitFindPassword(String pwd, String phone) {
        this.pwd = pwd;
        requestor.resetPassword(pwd, phone);
    }

    public boolean checkInput(String password, String rePassword,
                              String phone, String inputCode) {
        boolean result = false;
        if (StringUtil.isEmpty(password)) {
            view.showPasswordEmpty();
        } else if (!password.equals(rePassword)) {
            view.showPasswordMismatch();
        } else if (StringUtil.isEmpty(phone)) {
            view.showPhoneEmpty();
        } else {
            // The checks run in a fixed order and stop at the first failure. The stored code must
            // match the input, must not have expired, and must belong to the same phone it was
            // sent to.
            IdCode idCode = dataManager.getIdCode();
            if ((idCode == null) || (!idCode.getCode().equals(inputCode))) {
                view.showPhoneCodeError();
            } else if (idCode.isCodeTimeOut()) {
                view.showPhoneCodeTimeout();
            } else if (!idCode.getPhone().equals(phone)) {
                view.showGetCodeAgain();
            } else {
                result = true;
            }
        }
        return result;
    }

    public void sendIdCode(String phone) {
        if (countdown == 0) {
            int remaining = dataManager.getCountdownRemaining();
            LogUtils.logDebug("time=" + remaining);
            // A nonzero stored remainder resumes that countdown without generating or sending a
            // new code.
            if (remaining == 0) {
                String code = StringUtil.randomDigits(6);
                // 验证码30分钟后过期
                String expireTime = String.valueOf(1800000L + System.currentTimeMillis());
                dataManager.saveIdCode(phone, code, expireTime);
                countdown = 60;
                requestor.verifyCode(phone, code);
            } else {
                countdown = remaining;
                scheduleTick();
            }
        }
    }
}
