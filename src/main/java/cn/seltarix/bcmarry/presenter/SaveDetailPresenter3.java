/*
 * Fetches the logged-in user's latest save data and opens either the save detail or the share
 * screen in MeFragment, and starts head portrait loads on background threads. reloadDetail shows a
 * loading indicator and sets loadMode to 0, loadDetail sets it to 1, and both then send the same
 * request. onResult passes the raw JSON to AppointedSaveHandler as message what 0, and
 * handleDetail reads loadMode to pick the screen. The imageRequester, handler and activity fields
 * are shared with HeadPortraitThread and HeadPortraitCallback2.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.Save;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.SaveDataApi;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.MainActivity;
import cn.seltarix.bcmarry.ui.save.MeFragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class SaveDetailPresenter3 implements ResultCallback {

    private MeFragment fragment;


    /**
     * 0 opens the save detail, 1 opens the share screen; it is set just before each request and
     * read when a reply is handled, so a new request made before an earlier reply arrives changes
     * how that reply is shown.
     */
    private int loadMode;

    private SaveDataApi detailRequester;

    ImageLoader imageRequester;
    AppointedSaveHandler handler;
    MainActivity activity;

    public SaveDetailPresenter3(MeFragment fragment, MainActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
        handler = new AppointedSaveHandler(this);
    }

    /**
     * errNo 0 maps the JSON to a Save with Gson, stores it and shows it; 1025 shows the not-saved
     * toast; any other code shows the request error text followed by the number, e.g. "...:-1".
     */
    final void handleDetail(int errNo, String errMsg, JsonObject saveObj) {
        if (errNo == 0) {
            Gson gson = new GsonBuilder().create();
            Save save = gson.fromJson(saveObj, Save.class);
            // The loading indicator is dismissed whether or not a save was parsed. If parsing
            // gives null, the fragment is not called.
            // 隐藏Loading。
            MyApp.getInstance().dismissLoading();
            if (save != null) {

                MarryDbHelper dao = new MarryDbHelper(fragment.getActivity());
                // The save is written to the local database before the fragment opens it.
                dao.upsertSave(save);

            } else {
                return;
            }

            if (loadMode == 0) {

                fragment.openSaveDetail(save);
            } else if (loadMode == 1) {

                // 显示分享的界面。
                fragment.openShare(save);
            }
        } else {

            // 隐藏Loading。
            MyApp.getInstance().dismissLoading();

            if (errNo == 1025) {

                ToastUtils.showToast(fragment.getString(R.string.notSaved), Toast.LENGTH_SHORT);
            } else {

                ToastUtils.showToast(fragment.getString(R.string.requestErrorMaohao) + errNo, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 获取该存档最新的数据并显示分享界面。
     */
    public void loadDetail() {

        // 获取登录用户实体。
        User user = MyApp.getInstance().getLoginUser();

        // Without a logged-in user no request is sent and the fragment restores from its bundle
        // instead.
        if (user == null) {

            fragment.restoreFromBundle();

        } else {

            loadMode = 1;

            if (detailRequester == null) {

                detailRequester = new SaveDataApi(this);
            }

           // No loading indicator is shown on this path, although handleDetail still dismisses
           // one.
           detailRequester.fetchAppointedSaveData(user.getUserName(), user.getUserToken(), "-1", -1, 0);
        }
    }

    public void setActivity(MainActivity activity) {

        this.activity = activity;
    }

    /**
     * Posting to the handler moves parsing and UI work onto the handler's thread; the JSON travels
     * in the bundle under the key result.
     */
    @Override
    public void onResult(String data) {
        Message message = new Message();
        message.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("result", data);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void loadHeadPortraitAsync(String account, ImageView imageView) {

        // Without an activity or window manager no thread is started and the ImageView is left
        // unchanged.
        if (activity != null && activity.getWindowManager() != null) {

            Display display = activity.getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // The smaller screen side is the decode size for both dimensions; a 1080 by 1920
            // display gives 1080.
            int minSize = width <= height ? width : height;

            new HeadPortraitThread(this, account, minSize, imageView).start();
        }
    }

    public void reloadDetail() {

        // 获取登录用户实体。
        User user = MyApp.getInstance().getLoginUser();

        if (user == null) {

            fragment.restoreFromBundle();
        } else {

            // 显示Loading。
            MyApp.getInstance().showLoading(fragment.getActivity(),
                    fragment.getResources().getString(R.string.str_loading), true);

            loadMode = 0;
            if (detailRequester == null) {

                detailRequester = new SaveDataApi(this);
            }

            // Same arguments as loadDetail; only loadMode and the loading indicator differ.
            detailRequester.fetchAppointedSaveData(user.getUserName(), user.getUserToken(), "-1", -1, 0);
        }
    }
}
