/*
 * Login screen with a username and password form, remember checkboxes, and links to registration
 * and password recovery. initPresenter creates LoginPresenter and, when the activity was started
 * with isErrLogout true, shows a dialog whose confirm button uses LoginDialogDismissListener. A
 * login click packs the fields and checkbox states into a User and passes it to presenter.login.
 * The presenter reports through the show methods, showLoading, dismissLoading and onLoginSuccess.
 * Registration is started for a result, and result code 20004 brings back a username and password
 * that prefill the form.
 */
package cn.seltarix.bcmarry.view.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.binding.ActivityLoginBinding;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.presenter.LoginPresenter;
import cn.seltarix.bcmarry.util.ToastUtils;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 登录界面，所有业务处理委托给LoginPresenter类
 */
public class LoginActivity extends AutoLayoutActivity implements View.OnClickListener {

    private ActivityLoginBinding binding;
    private LoginPresenter presenter;
    /**
     * Passed to startActivityForResult when registration opens; onActivityResult does not compare
     * against it.
     */
    public int requestCode = 0;

    /**
     * Extras may be null when the screen is opened without them, so the error-logout dialog
     * appears only when a bundle carries isErrLogout true.
     */
    private void initPresenter() {
        presenter = new LoginPresenter(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            boolean isErrLogout = bundle.getBoolean("isErrLogout");
            if (isErrLogout) {
                final Dialog dialog = new Dialog(this, R.style.Dialog_No_Border);
                // Touches outside the dialog do not close it; the back key can still cancel it,
                // because the dialog stays cancelable by default.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.dialog_err_logout);
                dialog.findViewById(R.id.btn_confirm_errLogout).setOnClickListener(new LoginDialogDismissListener(this, dialog));
                dialog.show();
            }
        }
    }

    private void initToolbar() {
        TextView tvTitle = (TextView) binding.rootView.findViewById(R.id.tv_actionbar_title);
        tvTitle.setText(getResources().getString(R.string.login));
        // The back button is hidden on this screen.
        binding.rootView.findViewById(R.id.btn_actionbar_back).setVisibility(View.GONE);
    }

    private void bindListeners() {
        binding.tvRegister.setOnClickListener(this);
        binding.tvFindPassWord.setOnClickListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.rootView.findViewById(R.id.btn_actionbar_back).setOnClickListener(this);
    }

    private void openFindPassWord() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, FindPassWordActivity.class));
        startActivity(intent);
    }

    public void showUser(User user) {
        // Sets the user as the layout's binding variable; the layout decides which of its fields
        // fill the form.
        binding.setUser(user);
    }

    public void showLoading(String title, boolean cancelable) {
        MyApp.getInstance().showLoading(this, title, cancelable);
    }

    public void openRegister() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, RegisterActivityFirst.class));
        startActivityForResult(intent, requestCode);
    }

    public void openMain() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, MainActivity.class));
        startActivity(intent);
    }

    /**
     * Finishes after opening the main screen, so back from there does not return to the login
     * form.
     */
    public void onLoginSuccess() {
        ToastUtils.showToast(getString(R.string.loginSuccess), Toast.LENGTH_SHORT);
        openMain();
        finish();
    }

    public void showUserNameEmpty() {
        ToastUtils.showToast(getString(R.string.userNameNoBeEmpty), Toast.LENGTH_SHORT);
    }

    public void showUserNameNotExist() {
        ToastUtils.showToast(getString(R.string.userNameNoExit), Toast.LENGTH_SHORT);
    }

    /************************************************************************************************
     * Override Methods
     ***********************************************************************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20004 is handled; its userName and passWord extras are wrapped in a
        // User and shown in the form.
        if (resultCode == 20004) {
            Bundle bundle = data.getExtras();
            String userName = bundle.getString("userName");
            String passWord = bundle.getString("passWord");
            User user = new User();
            user.setUserName(userName);
            user.setPassWord(passWord);
            showUser(user);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_actionbar_back:
                finish();
                break;
            case R.id.tv_register:
                openRegister();
                break;
            case R.id.tv_findPassWord:
                openFindPassWord();
                break;
            case R.id.btn_login:
                String userName = binding.edtUserName.getText().toString();
                String passWord = binding.edtPassWord.getText().toString();
                User user = new User();
                user.setUserName(userName);
                user.setPassWord(passWord);
                // The remember choices travel with the User so the presenter can act on them
                // during login.
                boolean checkedRemUserName = binding.cbRememberUserName.isChecked();
                boolean checkedRemPwd = binding.cbRememberPassWord.isChecked();
                user.setIsRememberUserName(checkedRemUserName);
                user.setIsRememberPassWord(checkedRemPwd);
                presenter.login(user);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(LoginActivity.this);
        binding = (ActivityLoginBinding) DataBindingUtil.setContentView(this, R.layout.activity_login);
        initPresenter();
        initToolbar();
        bindListeners();
        // Runs after the binding and listeners are set up, since restoring a remembered login may
        // call showUser on the binding.
        presenter.restoreRememberedLogin();
    }

    public void showPasswordEmpty() {
        ToastUtils.showToast(getString(R.string.pswCanNotBeEmpty), Toast.LENGTH_SHORT);
    }

    public void showPasswordError() {
        ToastUtils.showToast(getString(R.string.pswErr), Toast.LENGTH_SHORT);
    }

    public void showNetworkTimeout() {
        ToastUtils.showToast(getString(R.string.networkTimeOut), Toast.LENGTH_SHORT);
    }

    public void showMacError() {
        ToastUtils.showToast(getString(R.string.macErr), Toast.LENGTH_SHORT);
    }

    public void dismissLoading() {
        // Closes the loading view opened by showLoading, which MyApp holds.
        MyApp.getInstance().dismissLoading();
    }
}
