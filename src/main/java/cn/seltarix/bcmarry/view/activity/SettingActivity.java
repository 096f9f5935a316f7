/*
 * Shows the settings screen: nickname, head portrait, cache size, password change, version check
 * and logout, with every tap routed through onClick. onCreate sets the binding, creates the
 * database helper and presenter, sets the title and attaches listeners, and onStart refills user
 * info each time the screen comes back. Image loading, cache clearing, portrait upload and version
 * checks go through SettingPresenter; the public show, dismiss and open methods here are the
 * screen actions it can call. Three dialogs are built lazily and reused. The loggedOut flag links
 * the logout paths to finish(), which reports it to the caller under result code 20002.
 */
package cn.seltarix.bcmarry.view.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.binding.SettingBinding;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.bean.Version;
import cn.seltarix.bcmarry.presenter.SettingPresenter;
import cn.seltarix.bcmarry.ui.save.VersionUpdateDialog;
import cn.seltarix.bcmarry.util.FileUtils;
import cn.seltarix.bcmarry.util.LogUtils;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;

import java.io.File;

/**
 * 个人设置页面
 */
public class SettingActivity extends AutoLayoutActivity implements
        View.OnClickListener {
    private SettingPresenter settingPresenter;
    /**
     * Replaced by a new dialog on each showUpdateDialog call.
     */
    private VersionUpdateDialog updateDialogFragment;
    private SettingBinding binding;
    private Dialog quitDialog;
    private Dialog headPortraitDialog;
    private Dialog clearCacheDialog;
    /**
     * Local cache path of the head portrait, built in loadHeadPortrait from the app's headPortrait
     * directory plus the file name of the URL.
     */
    private String headPortraitUrl;
    /**
     * Set only when logoutUsers reports at least one changed record; finish() passes it back as
     * isLogout.
     */
    private boolean loggedOut;

    /**
     * Matched as a case label in onRequestPermissionsResult, so it must stay a compile-time
     * constant (final with a literal initializer); a grant under this code opens the album.
     */
    public final int permissionRequestCode = 123;
    /**
     * Local database helper used to end login records and to find the logged-in user before a
     * password change.
     */
    private MarryDbHelper localDataManager;

    /**
     * Both objects are used by click handlers and result callbacks, so onCreate creates them
     * before any listener is attached.
     */
    private void initPresenters() {
        localDataManager = new MarryDbHelper(this);
        settingPresenter = new SettingPresenter(this);
    }

    /**
     * Sets the shared action bar title and shows the current cache size as soon as the screen
     * opens.
     */
    private void initActionBar() {
        TextView tvTitle = (TextView) binding.rootView.findViewById(R.id.tv_actionbar_title);
        tvTitle.setText(getString(R.string.setting));
        refreshCacheSize();
    }

    /**
     * Dialog buttons are not bound here; each gets this listener when its dialog is first built.
     */
    private void bindClickListeners() {
        binding.rootView.findViewById(R.id.btn_actionbar_back).setOnClickListener(this);
        binding.rltHeadPortrait.setOnClickListener(this);
        binding.rltUpdateNickName.setOnClickListener(this);
        binding.rltUpdatePsw.setOnClickListener(this);
        binding.rltClear.setOnClickListener(this);
        binding.rltUpdate.setOnClickListener(this);
        binding.rltQuit.setOnClickListener(this);
    }

    /**
     * Built on first use, then reused; its logout and quit buttons route back into onClick.
     */
    private void showQuitDialog() {
        if (quitDialog == null) {
            quitDialog = new Dialog(this, R.style.Dialog_No_Border);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_quit, null, true);
            quitDialog.setContentView(view);
            quitDialog.setCanceledOnTouchOutside(true);
            view.findViewById(R.id.btn_logout).setOnClickListener(this);
            view.findViewById(R.id.btn_quitNirvana).setOnClickListener(this);
        }
        quitDialog.show();
    }

    /**
     * logoutUsers returns how many records it changed. One or more means a session ended: the flag
     * is set, the app-wide user is cleared and the screen closes, so finish() reports
     * isLogout=true. A count of 2, for example, is also logged before the same steps. Zero only
     * shows a not-logged-in toast and leaves the screen open, and a negative count does nothing.
     */
    private void logout() {
        int count = localDataManager.logoutUsers();
        if (count == 1) {
            ToastUtils.showToast(getString(R.string.logOutSuccess), Toast.LENGTH_SHORT);
            loggedOut = true;
            MyApp.getInstance().setUser(null);
            finish();
        } else if (count > 1) {
            LogUtils.logDebug("修改了" + count + "条退出记录");
            ToastUtils.showToast(getString(R.string.logOutSuccess), Toast.LENGTH_SHORT);
            loggedOut = true;
            MyApp.getInstance().setUser(null);
            finish();
        } else if (count == 0) {
            ToastUtils.showToast(getString(R.string.noLoginAccount), Toast.LENGTH_SHORT);
        }
    }

    public void showHeadPortrait(Bitmap bitmap) {
        binding.imvHeadPortrait.setImageBitmap(bitmap);
    }

    /**
     * Opens the viewer with photoType 1, which ShowPictureActivity loads from a cache under the
     * headPortrait directory.
     */
    public void openHeadPortraitPreview(User user) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(this, ShowPictureActivity.class);
        intent.setComponent(componentName);
        Bundle bundle = new Bundle();
        bundle.putInt("photoType", 1);
        bundle.putString("photoUrl", user.getHeadPortraitUrl());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A fresh dialog is built for each call, so it always shows the Version passed in.
     */
    public void showUpdateDialog(Version version) {
        if (updateDialogFragment != null) {
            updateDialogFragment = null;
        }
        updateDialogFragment = new VersionUpdateDialog(this, version);
        updateDialogFragment.show(getSupportFragmentManager(), "fragmentUpdateDialog");
    }

    /**
     * An empty URL hides the image view. Otherwise the cache path is the headPortrait directory
     * plus the URL's file name, so a URL ending in a.jpg maps to that directory plus a.jpg. The
     * presenter gets that path, the URL and the target view.
     */
    public void loadHeadPortrait(String url) {
        if (!StringUtil.isEmpty(url)) {
            binding.imvHeadPortrait.setVisibility(View.VISIBLE);
            headPortraitUrl = FileUtils.getAppDirectory(this, "headPortrait") + FileUtils.getFileName(url);
            settingPresenter.loadImage(headPortraitUrl, url, binding.imvHeadPortrait);
        } else {
            binding.imvHeadPortrait.setVisibility(View.GONE);
        }
    }

    /**
     * Every exit passes through here, including the action bar back button and the default system
     * back, so the caller always gets result code 20002 with isLogout set to loggedOut.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogout", loggedOut);
        intent.putExtras(bundle);
        setResult(20002, intent);
        super.finish();
    }

    /**
     * Built once and reused; tapping outside closes it, and both of its buttons route into
     * onClick.
     */
    public void showHeadPortraitDialog() {
        if (headPortraitDialog == null) {
            headPortraitDialog = new Dialog(this, R.style.Dialog_No_Border);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_headportrait, null, true);
            headPortraitDialog.setContentView(view);
            headPortraitDialog.setCanceledOnTouchOutside(true);
            view.findViewById(R.id.btn_show_headPortrait).setOnClickListener(this);
            view.findViewById(R.id.btn_update_headPortrait).setOnClickListener(this);
        }
        headPortraitDialog.show();
    }

    /**
     * Built once and reused; its clear and cancel buttons route into onClick.
     */
    public void showClearCacheDialog() {
        if (clearCacheDialog == null) {
            clearCacheDialog = new Dialog(this, R.style.Dialog_No_Border);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_clear, null, true);
            clearCacheDialog.setContentView(view);
            view.findViewById(R.id.btn_clear).setOnClickListener(this);
            view.findViewById(R.id.btn_cancelClear).setOnClickListener(this);
        }
        clearCacheDialog.show();
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    public void dismissClearCacheDialog() {
        if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
            clearCacheDialog.cancel();
        }
    }

    public void dismissHeadPortraitDialog() {
        if (headPortraitDialog != null && headPortraitDialog.isShowing()) {
            headPortraitDialog.cancel();
        }
    }

    /**
     * Measures the whole app directory (null subfolder) and shows the formatted size. The binding
     * check lets this be called before the layout is set. Any exception while sizing is printed,
     * and the previous text stays in place.
     */
    public void refreshCacheSize() {
        if (binding != null&&binding.tvClear!=null) {
            try {
                File file = new File(FileUtils.getAppDirectory(this, null));
                String cache = FileUtils.formatFolderSize(file);
                binding.tvClear.setText(cache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request 1 is the password screen: result code 2 with result macErr means the account was
     * signed in elsewhere, so local login records are ended, the app user is reset and the login
     * screen opens. Request 2 is the album picker: result 101 carries isCuted and cutPath, and
     * only a successful crop with a non-empty path is uploaded. The portrait dialog closes in
     * either case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 2) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            if (result != null && result.equals("macErr")) {
                //账户在其他手机登录，退出登录
                if (localDataManager.logoutUsers() > 0) {
                    loggedOut = true;
                }
                MyApp.getInstance().setUser(null);
                ToastUtils.showToast(getString(R.string.accountIsLoginAnother), Toast.LENGTH_LONG);
                openLogin();
            }
        } else if (requestCode == 2 && resultCode == 101) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    boolean isCuted = bundle.getBoolean("isCuted");
                    final String cutPath = bundle.getString("cutPath");
                    if (isCuted && !StringUtil.isEmpty(cutPath)) {
                        settingPresenter.uploadHeadPortrait(cutPath);
                        LogUtils.logDebug("cutPath=" + cutPath);
                    } else {
                        ToastUtils.showToast(getString(R.string.cropPictureFail), Toast.LENGTH_SHORT);
                    }
                    dismissHeadPortraitDialog();
                }

            }
        }

    }

    /**
     * Handles both the screen rows and the dialog buttons, because every dialog registers this
     * activity as its listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_actionbar_back: {
                finish();
            }
            break;
            case R.id.rlt_headPortrait: {
                settingPresenter.onUserClick();
            }
            break;
            case R.id.rlt_updateNickName: {
                openUpdateNickName();
            }
            break;
            case R.id.rlt_updatePsw: {
                // A password change needs a logged-in user in the local database; its result comes
                // back as request 1 in onActivityResult.
                User user = localDataManager.getLoginUser();
                if (user != null) {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName(this, UpdatePswActivity.class);
                    intent.setComponent(componentName);
                    startActivityForResult(intent, 1);
                } else {
                    showLoginFirstTip();
                }
            }
            break;
            case R.id.rlt_clear: {
                showClearCacheDialog();
            }
            break;
            case R.id.rlt_update: {
                settingPresenter.checkVersion();
            }
            break;
            case R.id.rlt_quit: {
                showQuitDialog();
            }
            break;
            case R.id.btn_cancelClear: {
                // The dialog exists at this point because this button is only inside it.
                clearCacheDialog.cancel();
            }
            break;
            case R.id.btn_clear: {
                // The dialog closes before the loading indicator is shown, and the presenter then
                // does the clearing.
                dismissClearCacheDialog();
                MyApp.getInstance().showLoading(this, getString(R.string.cleaningCache), true);
                settingPresenter.clearCache();
            }
            break;
            case R.id.btn_show_headPortrait: {
                settingPresenter.refreshUserView();
            }
            break;
            case R.id.btn_update_headPortrait: {
                // Results delivered under permissionRequestCode reach onRequestPermissionsResult,
                // which opens the album on a grant or shows a toast on a denial.
                settingPresenter.checkStoragePermission();
            }
            break;
            case R.id.btn_logout: {
                // logout may already have finished the activity, but the quit dialog is cancelled
                // either way.
                logout();
                quitDialog.cancel();
            }
            break;
            case R.id.btn_quitNirvana: {
                // Calls the application's onTerminate directly instead of finishing only this
                // screen.
                MyApp.getInstance().onTerminate();
            }
            break;
            default:
                break;
        }

    }

    /**
     * The binding must be set before initActionBar and bindClickListeners, which read views from
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        initPresenters();
        initActionBar();
        bindClickListeners();
    }

    /**
     * Only the first result is checked, and an empty array, as from a cancelled request, counts as
     * a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    ToastUtils.showToast(getString(R.string.permissionNotAllowed), Toast.LENGTH_SHORT);
                    dismissHeadPortraitDialog();
                }
            }
            break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs every time the screen comes back, so nickname and portrait reflect changes made on the
     * nickname or portrait screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        final User user = MyApp.getInstance().getLoginUser();
        if (user == null) {
            hideUserInfo();
        } else {
            binding.tvNickName.setText(user.getNickName());
            loadHeadPortrait(user.getHeadPortraitUrl());
        }
    }

    public void showLoginFirstTip() {
        ToastUtils.showToast(getString(R.string.loginFirst), Toast.LENGTH_SHORT);
    }

    /**
     * Hides the views that only apply to a logged-in account.
     */
    public void hideUserInfo() {
        binding.imvHeadPortrait.setVisibility(View.GONE);
        binding.tvNickName.setVisibility(View.GONE);
        binding.tvPsw.setVisibility(View.GONE);
        binding.rltQuit.setVisibility(View.GONE);
    }

    public void showNoUploadTip() {
        ToastUtils.showToast(getString(R.string.noUploadHeadPortrait), Toast.LENGTH_SHORT);
    }

    /**
     * Passes selectType 2 to the album screen; the crop result returns as request 2 with result
     * code 101.
     */
    public void openAlbum() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("selectType", 2);
        intent.putExtras(bundle);
        ComponentName componentName = new ComponentName(this, AlbumsActivity.class);
        intent.setComponent(componentName);
        startActivityForResult(intent, 2);
    }

    /**
     * Started without waiting for a result, so this screen stays beneath the login screen.
     */
    public void openLogin() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(this, LoginActivity.class);
        intent.setComponent(componentName);
        startActivity(intent);
    }

    public void openUpdateNickName() {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(this, UpdateNickNameActivity.class);
        intent.setComponent(componentName);
        startActivity(intent);
    }
}
