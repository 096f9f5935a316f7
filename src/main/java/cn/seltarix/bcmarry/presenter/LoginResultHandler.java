/*
 * Main-thread handler that parses JSON replies for LoginPresenter and forwards login replies to
 * onLoginResult. It holds the presenter through a weak reference so that queued messages don't
 * keep it alive, and it drops messages once the presenter has been collected.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.seltarix.bcmarry.util.StringUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.ref.WeakReference;

class LoginResultHandler extends Handler {

    private WeakReference<LoginPresenter> presenterRef;

    public LoginResultHandler(LoginPresenter presenter) {
        this.presenterRef=new WeakReference<LoginPresenter>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LoginPresenter presenter = presenterRef.get();
        if (presenter == null) {
            return;
        }
        switch (msg.what){
            case 0:
                Bundle bundle=msg.getData();
                String result=bundle.getString("result");
                // Only what 0 is handled. The fields action, errNO and errMsg must be present.
                // data is read only when errNO is 0, and null is passed otherwise.
                if(!StringUtil.isEmpty(result)){
                    JsonParser parser=new JsonParser();
                    JsonObject json=parser.parse(result).getAsJsonObject();
                    String action=json.get("action").getAsString();
                    int errNo=json.get("errNO").getAsInt();
                    String errMsg=json.get("errMsg").getAsString();
                    JsonObject data = null;
                    if(errNo==0){
                        data=json.get("data").getAsJsonObject();
                    }

                    // Replies with any other action are parsed and then ignored.
                    if(action.equals("login")){//登陆接口
                        presenter.onLoginResult(errNo, errMsg, data);
                    }
                }
                break;
        }
    }
}
