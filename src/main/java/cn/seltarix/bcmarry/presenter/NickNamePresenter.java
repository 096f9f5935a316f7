/*
 * Lets the nickname screen submit a new nickname and apply the server's answer. submitNickName
 * sends the nickname with the logged-in user's ID, name and token, onResult queues the reply for
 * NickNameHandler, and onUpdateResult saves the confirmed values.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.NickNameUpdater;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.UpdateNickNameActivity;

public class NickNamePresenter implements ResultCallback {


    private UpdateNickNameActivity activity;
    private NickNameUpdater updateModel;

    private MarryDbHelper dbHelper;

    private NickNameHandler handler;


    public NickNamePresenter(UpdateNickNameActivity activity) {

        this.activity = activity;
        this.updateModel = new NickNameUpdater(this);
        dbHelper = new MarryDbHelper(activity);
        this.handler = new NickNameHandler(this);

    }


    /**
     * On success the local database is written first, then the in-memory login user if one exists,
     * and only then is the activity told. Any nonzero code shows a toast with the code appended.
     */
    public void onUpdateResult(int errNo, String errMsg, String userName, String nickName, String lastUpdateTime) {
        switch (errNo) {
            case 0:
                dbHelper.updateNickName(userName, nickName, lastUpdateTime);
                if (MyApp.getInstance().getLoginUser() != null) {
                    MyApp.getInstance().getLoginUser().setNickName(nickName);
                    MyApp.getInstance().getLoginUser().setLastUpdateTime(lastUpdateTime);
                }
                activity.onUpdateSuccess();
                break;

            default:
                ToastUtils.showToast(activity.getString(R.string.updateFailMaohao)+errNo,Toast.LENGTH_SHORT);
                break;
        }

    }

    /**
     * Does no parsing itself. The reply is queued to the handler, which decodes it on its own
     * Looper.
     */
    @Override
    public void onResult(String content) {

        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("result", content);
        message.setData(bundle);
        handler.sendMessage(message);
    }


    public void submitNickName(String nickName) {
        // Only the exact empty string is rejected; a nickname made of spaces is sent as it is.
        if (nickName.equals("")) {
            activity.showNickNameEmptyToast();
        } else {

            // The user comes from the app's in-memory login state, not from the database.
            User user = MyApp.getInstance().getLoginUser();
            if (user == null) {
                activity.showLoginFirstToast();
            } else {

                updateModel.updateNickName(user.getUserID(), user.getUserName(), user.getUserToken(), nickName);
            }

        }
    }
}
