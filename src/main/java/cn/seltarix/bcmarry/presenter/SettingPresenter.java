/*
 * Drives the settings screen. The activity calls its public methods, which either act on the
 * activity directly or start background work whose results come back through SettingHandler. Cache
 * clearing and portrait loading run on their own threads, while the version check and the portrait
 * upload go through requesters created on first use. Dialogs for permissions and updates are built
 * here. The handler, activity and image loader are package-visible so that the helper threads and
 * callbacks in this package can reach them.
 */
package cn.seltarix.bcmarry.presenter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.bean.Version;
import cn.seltarix.bcmarry.request.ImageLoader;
import cn.seltarix.bcmarry.request.UploadManager;
import cn.seltarix.bcmarry.request.VersionUpdater;
import cn.seltarix.bcmarry.net.handler.callback.ResultCallback;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;
import cn.seltarix.bcmarry.view.activity.SettingActivity;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;

/**
 * 设置页面的处理类
 *
 */
public class SettingPresenter implements ResultCallback {
    SettingHandler handler;//SettingHandler对象
    SettingActivity activity;//SettingActivity对象
    /**
     * Created on demand by ImageLoadThread4, so it stays null until the first download is needed.
     */
    ImageLoader imageLoader;//ImageLoader对象
    private VersionUpdater versionRequester;//VersionUpdater对象
    private UploadManager avatarUploader;//上传头像UploadManager对象

    /**
     * The handler is created here, on the thread that constructs the presenter, so its messages
     * are handled on that thread.
     */
    public SettingPresenter(SettingActivity activity) {
        this.activity = activity;
        handler = new SettingHandler(this);
    }

    /**
     * 获取SettingActivity对象的方法
     *
     * @return SettingActivity对象
     */
    final SettingActivity getActivity() {
        return activity;
    }

    /**
     * 清除缓存的方法 开启线程调用run()
     */
    public void clearCache() {
        new CacheClearThread(this).start();
    }

    /**
     * 请求结果回调方法
     *
     * @param result 请求结果
     */
    @Override
    public void onResult(String result) {
        LogUtils.logDebug(result);

        // Parsing is deferred to SettingHandler message 2 so that the presenter and activity are
        // touched on the handler's thread.
        Message message = new Message();
        message.what = 2;
        Bundle data = new Bundle();
        data.putString("result", result);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * 加载头像图片的方法
     * @param path 本地头像图片路径
     * @param localPath 本地没有图片时的下载地址
     * @param imageView 加载好图片后设置到的ImageView
     */
    public void loadImage(String path, String localPath, ImageView imageView) {
        new ImageLoadThread4(this, path, imageView, localPath).start();
    }

    /**
     * 查看头像的方法
     */
    public void refreshUserView() {
        // With no user, the login tip is shown. A user with a head portrait URL gets its preview,
        // one with an empty URL the no-upload tip. The head-portrait dialog is dismissed in every
        // case, after the user state.
        User user = MyApp.getInstance().getLoginUser();
        if (user != null) {
            if (!StringUtil.isEmpty(user.getHeadPortraitUrl())) {
                activity.openHeadPortraitPreview(user);
            } else {
                activity.showNoUploadTip();
            }
        } else {
            activity.showLoginFirstTip();
        }
        activity.dismissHeadPortraitDialog();
    }

    /**
     * UserView点击时处理的方法
     */
    public void onUserClick() {
        User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            activity.showLoginFirstTip();
        } else {
            activity.showHeadPortraitDialog();
        }

    }

    /**
     * 检测更新的方法
     */
    public void checkVersion() {
        // The loading dialog shown here is dismissed in onVersionResult.
        MyApp.getInstance().showLoading(activity, activity.getString(R.string.str_loading), true);
        if (versionRequester == null) {
            versionRequester = new VersionUpdater(activity, this);
        }
        versionRequester.requestVersion(activity.getPackageName());
    }

    /**
     * SD卡使用权限检测的方法
     */
    public void checkStoragePermission() {
        // Below Android M, storage permission is granted at install, so the album opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activity.openAlbum();
        } else {
            //检测SD卡的使用权限
            int hasStoragePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
                activity.openAlbum();
            } else {
                LogUtils.logDebug("没权限");
                // When no rationale is to be shown, the code treats this as "don't ask again" and
                // shows its own dialog, whose OK button asks again through
                // StoragePermissionListener. Otherwise it asks the system directly. Both paths use
                // request code 123.
                if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    LogUtils.logDebug("设置了不再提醒");
                    showConfirmDialog("你需要允许读取内存卡的权限",new StoragePermissionListener(this));

                } else {
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},123);
                }
            }
        }
    }

    /**
     * 头像上传的方法
     *
     * @param avatarPath 头像图片存放位置
     */
    public void uploadHeadPortrait(String avatarPath) {
        MyApp.getInstance().showLoading(activity, activity.getString(R.string.str_loading), true);

        // Created on the first upload and reused for later ones.
        if (avatarUploader == null) {
            avatarUploader = new UploadManager(activity);
        }
        File file = new File(avatarPath);
        // The callback keeps avatarPath so that the same local file can be shown once the upload
        // succeeds.
        avatarUploader.upload("changeHeadPortrait", "headPortrait", null, file, "", "headPortrait", -1, 0, 0, new HeadPortraitUploadCallback(this,avatarPath));

    }

    /**
     * 显示版本更新信息的方法
     *
     * @param responseCode 请求码
     * @param responseMsg  请求返回信息
     * @param data         请求结果中想要的数据
     */
    void onVersionResult(int responseCode, String responseMsg, JsonObject data) {
        MyApp.getInstance().dismissLoading();
        // Codes other than 0 and 1080 are errors, shown with their code. Code 1080 passes through
        // without a new version, so the update dialog is given null.
        if (responseCode != 0 && responseCode != 1080) {
            ToastUtils.showToast(activity.getString(R.string.requestErrorMaohao) + responseCode, Toast.LENGTH_SHORT);
            return;
        }

        Version newVersion = null;
        int currentVersionCode = 0;
        if (responseCode == 0) {
            // data is the object passed by SettingHandler, which is an empty object when the
            // response had none.
            newVersion = new GsonBuilder().create().fromJson(data, Version.class);
            try {
                // The installed version code is looked up for the package named in the response.
                // If that package is not installed, the code stays 0, so any positive new version
                // code counts as newer.
                currentVersionCode = activity.getPackageManager().getPackageInfo(newVersion.getPackageName(), 16384).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // An equal or older version clears newVersion, e.g. server 5 against installed 5 gives
            // null.
            if (newVersion.getVersionCode() <= currentVersionCode) {
                newVersion = null;
            }
        }

        // Called with null when nothing is newer or the code was 1080.
        activity.showUpdateDialog(newVersion);
    }

    /**
     * 判断SD卡读写权限，提示信息的方法
     *
     * @param message message
     * @param listener 点击确定的监听
     */
    private void showConfirmDialog(String message,DialogInterface.OnClickListener listener){
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

}
