/*
 * Runs the final submit step for a save. It reads the local database for uploads still recorded
 * for the logged-in user and save type and shows a notice for each one. It submits through
 * SaveRequest only when none remain. The request reports back through onResult, which forwards the
 * raw result to SaveResultHandler2 as message 0. handleResultCode maps a server result code to a
 * page change, a field message or a toast.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.SaveRequest;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SaveActivity;
import cn.seltarix.bcmarry.ui.save.RegisterFragment;

import java.util.List;

public class SaveSubmitPresenter implements ResultCallback {

    private RegisterFragment view;
    private SaveResultHandler2 handler;
    private SaveRequest submitter;
    private SaveActivity activity;
    /**
     * Local database that supplies the login user and the pending upload records.
     */
    private MarryDbHelper userStore;

    public SaveSubmitPresenter(RegisterFragment view, SaveActivity activity) {
        this.view = view;
        this.activity = activity;
        handler = new SaveResultHandler2(this);
        submitter = new SaveRequest(this);
        userStore = new MarryDbHelper(view.getContext());
    }

    /**
     * With no logged-in user it stops after the login prompt. Each pending type name shows its own
     * notice and unknown names are ignored. Submission runs only when the list is null or empty,
     * and it passes the user's name and token.
     */
    public void checkUploads() {
        User user = userStore.getLoginUser();
        if (user == null) {
            view.showLoginFirst();
            return;
        } else {
            List<String> uploads = userStore.listUploadFileTypes(user.getUserName(),activity.getSave().getSaveType());
            if (uploads != null && uploads.size() > 0) {
                for (String upload : uploads) {
                    if (upload.equals("groupPhoto")) {
                        view.showGroupPhotoUploading();
                    } else if (upload.equals("fingerPhoto")) {
                        view.showFingerPhotoUploading();
                    } else if (upload.equals("audio")) {
                        view.showAudioUploading();
                    } else if (upload.equals("video")) {
                        view.showVideoUploading();
                    } else if (upload.equals("videoBitmap")) {
                        view.showVideoBitmapUploading();
                    }
                }

            } else {
                    submitter.save(activity.getSave(), user.getUserName(), user.getUserToken());

            }

        }


    }

    @Override
    public void onResult(String result) {
        // Posts the result as message 0 with the string under the key "result", so it is processed
        // on the handler's thread rather than the calling one.
        Message msg = new Message();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putString("result", result);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * 根据服务器返回的结果码更新界面
     */
    final void handleResultCode(int resultCode, String resultDesc) {
        // 0 moves on to payment. 1028 to 1036, 1019, 1020 and 1060 each show a matching message,
        // and 1023 shows the emoji check toast. Any other code shows the generic request error
        // text with the code appended; for example, 1050 ends with 1050.
        if (resultCode == 0) {
            LogUtils.logDebug("登记前验证成功");
            activity.showPayFragment();
        } else if (resultCode == 1028) {
            view.showFirstUserNameNotExist();
        } else if (resultCode == 1029) {
            view.showFirstPswErr();
        } else if (resultCode == 1030) {
            view.showSecondUserNameNotExist();
        } else if (resultCode == 1031) {
            view.showSecondPswErr();
        } else if (resultCode == 1032) {
            view.showFirstUserMarried();
        } else if (resultCode == 1033) {
            view.showSecondUserMarried();
        } else if (resultCode == 1034) {
            view.showNoUploadAllFile();
        }else if (resultCode == 1019){
            view.showNoGroupPhoto();
        }else if (resultCode == 1020){
            view.showNoFingerPhoto();
        }else if (resultCode == 1035){
            view.showNoAudio();
        }else if (resultCode == 1036){
            view.showNoVideo();
        }else if (resultCode == 1060){
            view.showNoVideoBitmap();
        }else if (resultCode == 1023) {
            ToastUtils.showToast(view.getString(R.string.failCheckEmoji), Toast.LENGTH_SHORT);
        } else {
            ToastUtils.showToast(view.getString(R.string.requestErrorMaohao) + resultCode, Toast.LENGTH_SHORT);
        }
    }
}
