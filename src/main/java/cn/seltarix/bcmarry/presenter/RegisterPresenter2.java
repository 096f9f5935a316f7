/*
 * Drives the second registration screen: sending a locally generated six-digit code, a 60-second
 * resend countdown, checking the entered phone and code, and submitting sign-up. Network replies
 * arrive through onResult and are wrapped into what-0 messages. RegisterHandler parses them on its
 * looper and calls back into the on...Result methods. The countdown lives in the static
 * countdownSeconds field, which RegisterHandler shares and which outlives any one presenter. A
 * what-2 message delayed by one second is the tick, and the remaining seconds are persisted in
 * dataStore so resumeCountdown can continue them.
 */
package cn.seltarix.bcmarry.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.bean.IdCode;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.request.RegisterRequest;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.RegisterActivitySecond;

public class RegisterPresenter2 implements ResultCallback {
    private RegisterActivitySecond activity;
    private RegisterHandler handler;
    private Context context;
    private MarryDbHelper dataStore;
    private RegisterRequest registerApi;
    private User user;
    /**
     * 0 means no countdown is running; sendVerificationCode acts only in that state.
     */
    static int countdownSeconds = 0;


    public RegisterPresenter2(RegisterActivitySecond activity, Context context) {
        this.activity = activity;
        this.context = context;
        registerApi = new RegisterRequest(this);
        handler = new RegisterHandler(this);
        dataStore = new MarryDbHelper(context);
    }

    /**
     * 倒计时文字
     *
     * @param time 剩余秒数
     */
    void onCountdownTick(int time) {
        activity.updateCountdown(time);
        // RegisterHandler has already decremented countdownSeconds before calling this, so the
        // check uses the post-tick value.
        if (countdownSeconds > 0) {
            scheduleCountdown();
        } else {
            if (countdownSeconds == 0) {
                // Persisting 0 makes a later getCountdownRemaining return 0, which lets
                // sendVerificationCode generate a fresh code.
                dataStore.saveCountdownTime(0);
            } else {
                countdownSeconds = 0;
            }
        }
    }

    /**
     * 安排倒计时
     */
    final void scheduleCountdown() {
        // Each tick reaches this method twice, from onCountdownTick and from RegisterHandler.
        // Keeping at most one pending what-2 message makes the count drop by one per second.
        if (!handler.hasMessages(2))
            handler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * 恢复倒计时
     */
    public void resumeCountdown() {
        // Picks up a countdown saved by stopCountdown, for example after the screen is recreated.
        // With 0 or less, nothing is shown or scheduled.
        countdownSeconds = dataStore.getCountdownRemaining();
        if (countdownSeconds > 0) {
            activity.updateCountdown(countdownSeconds);
            scheduleCountdown();
        }
    }

    /**
     * 发送验证码结果
     *
     * @param errNO  错误码
     * @param errMsg 错误信息
     */
    public void onSendCodeFailed(int errNO, String errMsg) {
        // errNO 0 means the code request was accepted. countdownSeconds was already set to 60 by
        // sendVerificationCode, so this only starts the ticking.
        if (errNO == 0) {
            scheduleCountdown();
            LogUtils.logDebug("errMsg=" + errMsg);
        } else {
            // On any failure the countdown is cleared so the user can request a code again at
            // once.
            countdownSeconds = 0;
            if (errNO == -1) {
                ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao), Toast.LENGTH_SHORT);
            } else if (errNO == 1001) {
                activity.showPhoneExistError();
            } else {
                ToastUtils.showToast(activity.getString(R.string.sendCodeFailMaohao) + errNO, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 用户名检查结果
     *
     * @param errNO  错误码
     * @param errMsg 错误信息
     * @param flag   用户名已存在标识
     */
    public void onUserNameCheckResult(int errNO, String errMsg, int flag) {
        if (errNO == 0) {
            if (flag == 1) {
                activity.showUserNameExistError();
            }
        } else {
            ToastUtils.showToast(errMsg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 注册用户
     *
     * @param user 待注册用户
     */
    public void signUp(User user) {
        // Only the user name and password are kept in the field; the request itself uses the
        // argument's fields, including phone, sex and birthday.
        this.user = new User();
        this.user.setUserName(user.getUserName());
        this.user.setPassWord(user.getPassWord());
        activity.showToast(activity.getString(R.string.str_loading), true);
        registerApi.regist(user.getUserName(), user.getPassWord(), user.getPhone(),
                user.getSex(), user.getBirthday());

    }


    @Override
    public void onResult(String result) {
        // The raw reply goes to the handler so that parsing and all activity calls happen on the
        // handler's looper, not on the caller's thread.
        Message msg = new Message();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * 判断用户输入
     *
     * @param phone 手机号
     * @param code  验证码
     * @return 输入是否有效
     */
    public boolean verifyRegistration(String phone, String code) {
        // The checks run in a fixed order: empty code, empty phone, code match, timeout, then
        // phone match. Only the last one can set the result to true.
        boolean flag=false;
        IdCode idCode = dataStore.getIdCode();
        if (!StringUtil.isEmpty(code)) {
            if (!StringUtil.isEmpty(phone)) {       //手机号不为空
                // The code is checked before the phone. For example, the right code typed with a
                // different number shows the resend tip rather than a code error.
                if (idCode != null && idCode.getCode().equals(code)) {
                    if (idCode.isCodeTimeOut()) {        //超过有效时间
                        activity.showCodeTimeoutError();
                    } else if (idCode.getPhone().equals(phone)) {
                        flag = true;
                    } else {
                        activity.showResendCodeTip();
                    }
                } else {     //验证码不正确
                    if (idCode != null) {
                        activity.showPhoneCodeError();
                    } else {
                        activity.showPhoneCodeError();
                    }
                }
            } else {
                activity.showPhoneEmptyError();
            }
        } else {
            activity.showCodeEmptyError();
        }
        return flag;
    }


    /**
     * 停止倒计时
     */
    public void stopCountdown() {
        // Saves the remaining seconds before cancelling the pending tick; when RegisterHandler
        // calls this at zero, 0 is stored.
        dataStore.saveCountdownTime(countdownSeconds);//记录倒计时剩余时间
        handler.removeMessages(2);//停止计时
    }

    /**
     * 注册用户结果
     *
     * @param errNO  错误码
     * @param errMsg 错误信息
     */
    public void onSignUpResult(int errNO, String errMsg) {
        // The loading indicator is hidden first, whatever the outcome.
        activity.hideLoading();
        if (errNO == 0) {
            activity.onSignUpSuccess();
        } else if (errNO == 1001) {
            activity.showPhoneExistError();
        } else if (errNO == 1003 || errNO == 21403) {
            activity.showUserNameExistError();
        } else {
            ToastUtils.showToast(activity.getString(R.string.signUpFailMaohao) + errNO, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    public void sendVerificationCode(String phone) {
        // Taps while a countdown is running do nothing.
        if (countdownSeconds == 0) {
            int remaining = dataStore.getCountdownRemaining();//获取剩余倒计时间
            if (remaining == 0) {
                // The code is generated and stored locally before the request, so
                // verifyRegistration compares against this stored value.
                String code = StringUtil.randomDigits(6);
                // The deadline is the current time plus 30 × 60 × 1000 = 1,800,000 ms, stored as a
                // millisecond string.
                String deadline = String.valueOf(System.currentTimeMillis() + 30 * 60 * 1000);
                dataStore.saveIdCode(phone, code, deadline);
                countdownSeconds = 60;
                registerApi.requestIdCode(phone, code);
            } else {
                // A countdown saved earlier is resumed without sending a new code.
                countdownSeconds = remaining;
                scheduleCountdown();
            }
        }
    }
}
