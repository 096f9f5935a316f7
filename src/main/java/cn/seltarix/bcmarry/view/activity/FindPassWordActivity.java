/*
 * Password reset form with a phone number, an SMS verification code and the new password entered
 * twice. The code button checks that the phone number has exactly 11 characters and then asks the
 * presenter to send a code. Confirm submits only when presenter.checkInput accepts all four
 * fields. The presenter reports back through the show methods. showCountdown updates the code
 * button label, and showFindPswSuccess shows a toast and closes the screen.
 */
package cn.seltarix.bcmarry.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.binding.ActivityFindpswBinding;
import cn.seltarix.bcmarry.presenter.FindPassWordPresenter;
import cn.seltarix.bcmarry.util.ToastUtils;

import com.zhy.autolayout.AutoLayoutActivity;

/**
 * 找回密码界面，业务处理全部委托给FindPassWordPresenter类
 */
public class FindPassWordActivity extends AutoLayoutActivity implements View.OnClickListener {

    private FindPassWordPresenter presenter;
    private ActivityFindpswBinding binding;

    private void initPresenter() {
        presenter = new FindPassWordPresenter(this);
    }

    private void initToolbar() {
        TextView tvTitle = (TextView) binding.rootView.findViewById(R.id.tv_actionbar_title);
        tvTitle.setText(getResources().getString(R.string.findPsw));
    }

    private void bindListeners() {
        binding.rootView.findViewById(R.id.btn_actionbar_back).setOnClickListener(this);
        binding.btnCode.setOnClickListener(this);
        binding.btnConfirm.setOnClickListener(this);
    }

    /**
     * A positive time shows the number followed by the secondsLater text (60 shows "60" plus that
     * text). Zero or a negative value restores the get-code label.
     */
    public void showCountdown(int time) {
        if (time > 0) {
            binding.btnCode.setText(time + getString(R.string.secondsLater));
        } else {
            binding.btnCode.setText(getString(R.string.getVerifiCode));
        }
    }

    public void showPasswordEmpty() {
        ToastUtils.showToast(getString(R.string.pswCanNotBeEmpty), Toast.LENGTH_SHORT);
    }

    public void showPasswordMismatch() {
        ToastUtils.showToast(getString(R.string.twicePswIsDifferent), Toast.LENGTH_SHORT);
    }

    public void showPhoneEmpty() {
        ToastUtils.showToast(getString(R.string.phoneCannotBeEmpty), Toast.LENGTH_SHORT);
    }

    public void showGetCodeAgain() {
        ToastUtils.showToast(getString(R.string.reGetPhoneCode), Toast.LENGTH_SHORT);
    }

    public void showPhoneCodeError() {
        ToastUtils.showToast(getString(R.string.phoneCodeErr), Toast.LENGTH_SHORT);
    }

    /************************************************************************************************
     * Override Methods
     ***********************************************************************************************/

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            //TopBar返回按钮
            case R.id.btn_actionbar_back:
                finish();
                break;
            //获取手机验证码按钮
            case R.id.btn_code:
                String phoneNum0 = binding.edtPhone.getText().toString();
                // Only the length is checked here, so any 11-character entry is sent on.
                if (phoneNum0.length() != 11) {
                    showPhoneLengthError();
                } else {
                    presenter.sendIdCode(phoneNum0);
                }
                break;
            case R.id.btn_confirm:
                String newPassword = binding.edtNewPsw.getText().toString();
                String confirmPassword = binding.edtConfirmNewPsw.getText().toString();
                String phoneNum1 = binding.edtPhone.getText().toString();
                String phoneCode = binding.edtPhoneCode.getText().toString();
                // Nothing is submitted when checkInput returns false. The phone code is passed
                // only to the check, not to submitFindPassword.
                if (presenter.checkInput(newPassword, confirmPassword, phoneNum1, phoneCode)) {
                    presenter.submitFindPassword(newPassword, phoneNum1);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        // The binding must exist before initToolbar and bindListeners, since both read
        // binding.rootView.
        binding = (ActivityFindpswBinding) DataBindingUtil.setContentView(this, R.layout.activity_findpsw);
        initPresenter();
        initToolbar();
        bindListeners();
    }

    public void showPhoneCodeTimeout() {
        ToastUtils.showToast(getString(R.string.phoneCodeTimeOut), Toast.LENGTH_SHORT);
    }

    public void showPhoneLengthError() {
        ToastUtils.showToast(getString(R.string.phoneLengthErr), Toast.LENGTH_SHORT);
    }

    public void showPhoneNotSignedUp() {
        ToastUtils.showToast(getString(R.string.phoneNotBeSignUp), Toast.LENGTH_SHORT);
    }

    /**
     * Closes the screen right after the success toast.
     */
    public void showFindPswSuccess() {
        ToastUtils.showToast(getString(R.string.findPswSuccess), Toast.LENGTH_SHORT);
        finish();
    }
}
