/*
 * Checks a password change on the device, sends it through PasswordUpdater with the stored login
 * user's name and token, and applies the result. onResult queues the raw reply for PswHandler,
 * which calls back onUpdatePswResult. A successful change is copied into the local database before
 * the activity is told.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.PasswordUpdater;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.UpdatePswActivity;

public class PswPresenter implements ResultCallback {


    private UpdatePswActivity activity;
    private PasswordUpdater updateModel;

    private MarryDbHelper dbHelper;

    private PswHandler handler;


    public PswPresenter(UpdatePswActivity activity) {

        this.activity = activity;
        this.updateModel = new PasswordUpdater(this, activity);
        dbHelper = new MarryDbHelper(activity);
        this.handler = new PswHandler(this);

    }


    public void onUpdatePswResult(int errNo, String errMsg, String userName, String newPsw, String lastUpdateTime) {

        switch (errNo) {
            case 0:

                //更新本地数据库密码

                dbHelper.updatePassword(userName, newPsw, lastUpdateTime);

                activity.onUpdatePswSuccess();

                break;
            // 1007 is shown as a wrong old password and 1027 calls returnWithMacError. Other
            // nonzero codes show a toast with the code.
            case 1007:

                activity.showOldPswErrorToast();
                break;
            case 1027:
                activity.returnWithMacError();
                break;

            default:

                ToastUtils.showToast(activity.getString(R.string.updateFailMaohao) + errNo, Toast.LENGTH_SHORT);
                break;
        }


    }

    @Override
    public void onResult(String content) {

        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("result", content);
        message.setData(bundle);
        handler.sendMessage(message);

    }

    /*
    检查信息是否有效用于给activity 调用
     */

    public void submitPassword(String oldPsw, String newPsw, String confirmNewPsw) {


        // Checks run in order and the first failure wins. Old "a", new "b", confirm "c" gives the
        // mismatch toast. Old, new and confirm all "abc" pass every check but the last and give
        // the same-password toast.
        if (StringUtil.isEmpty(oldPsw)) {

            activity.showOldPswEmptyToast();
        } else if (StringUtil.isEmpty(newPsw)) {

            activity.showNewPswEmptyToast();
        } else if (!newPsw.equals(confirmNewPsw)) {

            activity.showNewPswMismatchToast();
        } else if (oldPsw.equals(newPsw)) {

            activity.showSameOldNewPswToast();
        } else {
            User user;
            // Unlike the nickname flow, the user is read from the local database, not from app
            // memory.
            user = dbHelper.getLoginUser();
            if (user == null) {
                activity.showLoginFirstToast();
            } else {
                updateModel.updatePassword(user.getUserName(), oldPsw, newPsw, user.getUserToken());
            }

        }

    }


}
