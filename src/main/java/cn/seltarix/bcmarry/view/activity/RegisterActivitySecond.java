/*
 * Second registration step: it checks the phone number, requests a verification code and submits
 * sign-up for a User passed in by the previous screen. The presenter does the network work and the
 * countdown, and calls back into the public show and update methods here. The User object is
 * shared state: the phone is written into it before sign-up and again on every finish. On finish
 * the screen returns result code 20003 with the user and a success flag.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.binding.ActivityRegister02Binding;
import cn.seltarix.bcmarry.presenter.RegisterPresenter2;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;

/**
 * 注册第二步，验证手机号和获取验证码
 */
public class RegisterActivitySecond extends AutoLayoutActivity implements View.OnClickListener {
	
	private RegisterPresenter2 presenter;
	/** 注册是否成功 */
	private boolean registerSuccess;
	
	private ActivityRegister02Binding binding;
	
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_register02);
		initData();
		// initData has already called finish when the extra was missing, so stopping here keeps
		// initView from reading a null user.
		if (user == null) {
			return;
		}
		initView();
		bindListeners();
		// Runs after listeners are bound, so a countdown still running when the screen opens shows
		// straight away on the code button.
		presenter.resumeCountdown();
		
	}

	private void initData() {
		presenter = new RegisterPresenter2(this, this);
		// Any user typed into the screen is lost unless the extra is present; with a null extra
		// the screen closes at once.
		user = (User) this.getIntent().getExtras().getSerializable("user");
		if(user == null) {
			finish();
		}
	}

	private void initView() {
		TextView tvActionbarTitle = (TextView) binding.rootView.findViewById(R.id.tv_actionbar_title);
		tvActionbarTitle.setText(getResources().getString(R.string.register));
		if(user.getPhone() != null) {
			binding.edtPhone.setText(user.getPhone());
			// Puts the cursor after the prefilled number so the user can edit from the end.
			binding.edtPhone.setSelection(user.getPhone().length());
		} 
	}

	private void bindListeners() {
		binding.btnCode.setOnClickListener(this);
		binding.btnRegister.setOnClickListener(this);
		binding.rootView.findViewById(R.id.btn_actionbar_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_actionbar_back:
			finish();
			break;
		case R.id.btn_code:
			// 获取验证码按钮
			String phone1 = binding.edtPhone.getText().toString();
			// The empty check comes first, so an empty field never reaches the length test; a
			// 10-character entry fails the length test and no code is sent.
			if (StringUtil.isEmpty(phone1)) {
				showPhoneEmptyError();
			} else if (phone1.length() != 11) {
				showPhoneLengthError();
			} else {
				presenter.sendVerificationCode(phone1);
			}
			break;
		case R.id.btn_register:
			// 提交注册按钮
			String phone = binding.edtPhone.getText().toString();
			String code = binding.edtCode.getText().toString();
			// The presenter decides whether phone and code are acceptable; only then is the phone
			// copied into the user before signing up.
			if (presenter.verifyRegistration(phone, code)) {
				user.setPhone(phone);
				presenter.signUp(user);
			}
			break;
		default:
			break;
		}
	}
	
	public void updateCountdown(int countdownSeconds) {
		// For example 45 shows "45" followed by the seconds-later text; 0 or a negative value
		// restores the plain get-code label.
		if (countdownSeconds > 0) {
			binding.btnCode.setText(countdownSeconds + getString(R.string.secondsLater));
		} else {
			binding.btnCode.setText(getString(R.string.getVerifiCode));
		}
		
	}

	public void showPhoneEmptyError() {
		ToastUtils.showToast(getString(R.string.phoneEmpty), Toast.LENGTH_SHORT);
	}

	public void showPhoneCodeError() {
		ToastUtils.showToast(getString(R.string.phoneCodeErr), Toast.LENGTH_SHORT);
	}

	public void showCodeEmptyError() {
		ToastUtils.showToast(getString(R.string.codeEmpty), Toast.LENGTH_SHORT);
	}

	public void showResendCodeTip() {
		ToastUtils.showToast(getString(R.string.reGetPhoneCode), Toast.LENGTH_SHORT);
	}

	public void showCodeTimeoutError() {
		ToastUtils.showToast(getString(R.string.phoneCodeTimeOut), Toast.LENGTH_SHORT);
	}

	public void showPhoneLengthError() {
		ToastUtils.showToast(getString(R.string.phoneLengthErr), Toast.LENGTH_SHORT);
	}

	public void showPhoneExistError() {
		ToastUtils.showToast(getString(R.string.phoneIsExist), Toast.LENGTH_SHORT);
	}

	public void showUserNameExistError() {
		ToastUtils.showToast(getString(R.string.userNameIsExist), Toast.LENGTH_SHORT);
	}

	public void onSignUpSuccess() {
		ToastUtils.showToast(getString(R.string.signUpSuccess), Toast.LENGTH_SHORT);
		// Set before finish so the result bundle built there reports success.
		registerSuccess = true;
		finish();
	}

	/**
	 * Despite its name, this shows the app-wide loading indicator with the message, passing the
	 * cancelable flag through.
	 */
	public void showToast(String msg, boolean cancelable) {
		MyApp.getInstance().showLoading(this, msg, cancelable);
	}

	public void hideLoading() {
		MyApp.getInstance().dismissLoading();
	}
	
	@Override
	public void finish() {
		// Skipped on the early exit from initData; otherwise every exit, including back, hands the
		// caller whatever phone is currently typed.
		if(user != null) {
			String phone = binding.edtPhone.getText().toString();
			user.setPhone(phone);
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isRegisterSuccess", registerSuccess);
			bundle.putSerializable("user", user);
			data.putExtras(bundle);
			setResult(20003, data);
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so the presenter no longer updates this screen after it is gone.
		presenter.stopCountdown();
		super.onDestroy();
	}
	
}
