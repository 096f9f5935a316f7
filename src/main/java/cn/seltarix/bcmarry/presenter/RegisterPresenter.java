/*
 * Presenter for the first registration step. validateInput checks the form fields locally in a
 * fixed order, and submit asks the server about the user name. onResult reposts the reply as what
 * 0 to UserNameCheckHandler, which runs on the main thread. onRegisterResult then reports a taken
 * name or shows the server's failure message.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.request.RegisterRequest;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.RegisterActivityFirst;

public class RegisterPresenter implements ResultCallback{
    private RegisterActivityFirst activity;
    private UserNameCheckHandler registerHandler;
    private RegisterRequest registerRequest;

    public RegisterPresenter(RegisterActivityFirst activity){
        this.activity = activity;
        registerRequest = new RegisterRequest(this);
        registerHandler = new UserNameCheckHandler(this);
    }

    /**
     * Flag 1 means the name is taken and is reported. On failure the server's message is shown.
     */
    public void onRegisterResult(int deCode, String msg, int registerStep) {
        if(deCode==0){//success
            // With code 0 and any step other than 1, nothing is shown.
            if (registerStep == 1) {
                activity.showUserNameExists();
            }
        }else{//failed
            ToastUtils.showToast(msg,Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onResult(String result) {
        Message msg = new Message();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        msg.setData(bundle);

        registerHandler.sendMessage(msg);
    }

    /**
     * Only the first failing rule is reported, in this order: empty name, empty password, password
     * mismatch, name over 20, empty birthday. For example, an empty name with mismatched passwords
     * reports only the empty name. The length limit applies to StringUtil.byteLength, not to the
     * character count.
     */
    public boolean validateInput(String userName,String password,String password2,String birthday){
        boolean validate=false;
        if(StringUtil.isEmpty(userName)){ //用户名不能为空
            activity.showUserNameEmpty();
        }else if(StringUtil.isEmpty(password)){//密码不能为空
            activity.showPasswordEmpty();
        }else if(!password.equals(password2)){//两次密码不一致
            activity.showPasswordMismatch();
        }else if(StringUtil.byteLength(userName)>20){//用户名超过最大长度
            activity.showUserNameTooLong();
        }else if(StringUtil.isEmpty(birthday)){//未填生日
            activity.showBirthdayEmpty();
        }else{
            validate=true;
        }
        return validate;
    }

    /**
     * Only the user name is sent; the other fields are not part of this request.
     */
    public void submit(String userName) {
        registerRequest.checkUserName(userName);
    }
}
