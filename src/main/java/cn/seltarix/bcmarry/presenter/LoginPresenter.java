/*
 * Drives the login screen. login checks that both name and password are filled, keeps the entered
 * User and starts the request. The response arrives in onResult and is posted as a what-0 message
 * to LoginResultHandler, which is built with this presenter. onLoginResult maps the error code to
 * a screen message. On success it merges the response with the typed password and the remember
 * flags, then stores the result in MyApp and in the database. restoreRememberedLogin fills the
 * form from the stored user.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.request.LoginRequest;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.LoginActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * 登陆的业务处理：校验输入、发起登陆请求并保存登陆结果
 */
public class LoginPresenter implements ResultCallback {
    private LoginActivity activity;
    private LoginRequest loginRequest;
    private LoginResultHandler resultHandler;
    private MarryDbHelper database;
    /**
     * The User passed to the most recent login call that passed validation; onLoginResult takes
     * the password and both remember flags from it and every other field from the response.
     */
    private User user;

    public LoginPresenter(LoginActivity activity) {
        this.activity = activity;
        loginRequest = new LoginRequest(this, activity);
        resultHandler = new LoginResultHandler(this);
        database = new MarryDbHelper(activity);
    }

    final void onLoginResult(int errNO, String errMsg, JsonObject data) {
        // The loading dialog is closed before any branch runs, so it goes away on every outcome,
        // including unknown codes.
        activity.dismissLoading();
        LogUtils.logDebug("errNO=" + errNO);
        // -1 shows the network timeout message, and 1006, 1027 and 1007 show the password, MAC and
        // unknown-user messages. Any other non-zero code shows a toast with the code appended to
        // the request error text.
        if (errNO == -1) {
            activity.showNetworkTimeout();
        } else if (errNO == 1006) {
            activity.showPasswordError();
        } else if (errNO == 1027) {
            activity.showMacError();
        } else if (errNO == 1007) {
            activity.showUserNameNotExist();
        } else if (errNO == 0) {
            activity.onLoginSuccess();
            // If no login call has stored a user, success still notifies the activity, but nothing
            // is saved.
            if (user != null) {
                Gson gson = new GsonBuilder().create();
                User temp = gson.fromJson(data, User.class);
                LogUtils.logDebug("resultUser.getNickName()="+temp.getNickName());
                temp.setPassWord(user.getPassWord());
                temp.setIsRememberUserName(user.isRememberUserName());
                temp.setIsRememberPassWord(user.isRememberPassWord());
                MyApp.getInstance().setUser(temp);
                // The database gets the password passed through StringUtil.encrypt, while the User
                // kept in MyApp holds it as typed.
                database.saveUser(temp.getUserID(),
                        temp.getUserName(),
                        StringUtil.encrypt(temp.getPassWord()),
                        temp.getUserToken(),
                        temp.getPhone(),
                        temp.getNickName(),
                        temp.getTimeStamp(),
                        temp.getLastLoginTime(),
                        temp.getLastUpdateTime(),
                        true,
                        temp.isRememberUserName(),
                        temp.isRememberPassWord(),
                        temp.getSaveID(),
                        temp.getSaveNewsCount(),
                        temp.getCircleNewsCount(),
                        temp.getTopicCount(),
                        temp.getFollowCount(),
                        temp.getFansCount(),
                        true,
                        temp.getHeadPortraitUrl(),
                        temp.getSex(),
                        temp.getBirthday());
            }
        } else {
            ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao) + errNO, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 用最后一次登陆的用户信息填充登陆表单
     */
    public void restoreRememberedLogin() {

        User user = database.getNormalUser();

        if (user != null) {

            // Not remembering the name also clears the password flag and both fields, so the check
            // that follows always blanks the password as well.
            if (!user.isRememberUserName()) {
                user.setIsRememberPassWord(false);
                user.setUserName("");
                user.setPassWord("");
            }
            if (!user.isRememberPassWord()) {
                user.setPassWord("");
            }
            activity.showUser(user);
        }
    }

    public void login(User user) {
        //设置不可为空
        if (StringUtil.isEmpty(user.getUserName())) {
            activity.showUserNameEmpty();
        } else if (StringUtil.isEmpty(user.getPassWord())) {
            activity.showPasswordEmpty();
        } else {
            // Stored only after validation, so a rejected attempt keeps the previous user for any
            // response still pending.
            this.user = user;
            activity.showLoading(activity.getString(R.string.str_loading), true);
            loginRequest.login(user);
        }

    }
    /**
     * 接收登陆请求的结果，转交给Handler处理
     *
     * @param result 登陆请求返回的Json字符串
     */
    @Override
    public void onResult(String result) {
        Message msg = new Message();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putString("result", result);
        msg.setData(data);
        resultHandler.sendMessage(msg);
    }
}
