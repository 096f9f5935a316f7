/*
 * Makes the two server calls of password recovery. verifyCode posts the phone and the received
 * code, with a fixed action, to the code endpoint. resetPassword posts the phone with the new
 * password after it passes through StringUtil.encrypt. Both replies reach the same ResultCallback.
 * On failure the synthetic objects carry action "idCode" or "findPassWord" to tell them apart.
 */
package cn.seltarix.bcmarry.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.HttpUtils;
import cn.seltarix.bcmarry.util.StringUtil;

public class PasswordRecovery {

    ResultCallback callback;
    private final String codeUrl = "http://" + HttpUtils.HOST + ":11011/BCMarry/idCode";
    private final String findPasswordUrl = "http://" + HttpUtils.HOST + ":11011/BCMarry/findPassWord";

    public PasswordRecovery(ResultCallback callback) {
        this.callback = callback;
    }


    public void verifyCode(String phone, String code) {
        List<HashMap<String, String>> params = new ArrayList<>();
        HashMap<String, String> action = new HashMap<>();
        action.put("key", "action");
        // Every call sends the fixed action value "findPsw" alongside code and phone.
        action.put("value", "findPsw");
        params.add(action);
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("key", "code");
        params1.put("value", code);
        params.add(params1);
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("key", "phone");
        params2.put("value", phone);
        params.add(params2);
        HttpUtils.postForm(codeUrl, params, new VerifyCodeCallback(this));
    }


    public void resetPassword( String password,String phone) {
        // Only the encrypted form goes into the request, and the plain password is never added to
        // params.
        String pass_encrypt = StringUtil.encrypt(password);
        List<HashMap<String, String>> params = new ArrayList<>();
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("key", "phone");
        params1.put("value", phone);
        params.add(params1);
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("key", "passWord");
        params2.put("value", pass_encrypt);
        params.add(params2);
        // phone is passed to the callback so a failure reply can name the number it was for.
        HttpUtils.postForm(findPasswordUrl, params, new ResetPasswordCallback(this,phone));
    }
}
