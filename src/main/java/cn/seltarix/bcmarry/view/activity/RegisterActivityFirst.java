/*
 * Runs the first step of sign-up, collecting user name, password, confirmation, gender and
 * birthday into one User. RegisterPresenter checks the input, and the User then goes to
 * RegisterActivitySecond with request code 10002. A user name is sent to the presenter when its
 * field loses focus, and a mismatched confirmation raises a toast. The next button runs the full
 * validateInput check. When the second step returns code 20003 with success, the name and password
 * go back to this screen's caller as code 20004 and this screen finishes.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.binding.ActivityRegisterBinding;
import cn.seltarix.bcmarry.presenter.RegisterPresenter;
import cn.seltarix.bcmarry.util.DateUtil;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegisterActivityFirst extends AutoLayoutActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		DatePickerDialog.OnDateSetListener {

	private ActivityRegisterBinding binding;
	private RegisterPresenter presenter;
	private DatePickerDialog datePickerDialog;
	private ArrayAdapter<String> genderAdapter;
	private List<String> genders = new ArrayList<String>();
	/**
	 * Shared by the date picker, the next button and the second step's result. It holds the
	 * birthday as a millisecond string and receives name and password only after validation
	 * passes.
	 */
	User user = new User();

	public RegisterActivityFirst() {
		super();
	}

	private void openSecondStep(User user) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("user", user);
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName(this, RegisterActivitySecond.class));
		startActivityForResult(intent, 10002);
	}

	private void initGenderSpinner() {
		presenter = new RegisterPresenter(this);
		// Male is added first, so it is index 0 and the default spinner choice; female is index 1.
		genders.add(getString(R.string.male));
		genders.add(getString(R.string.female));
		genderAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, genders);
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		binding.sexSpinner.setAdapter(genderAdapter);
	}

	private void initToolbarAndDate() {
		TextView titleTextView = (TextView) binding.rootView
				.findViewById(R.id.tv_actionbar_title);
		titleTextView.setText(getResources().getString(R.string.register));
		// The picker opens at 1 January 1993; its month argument is zero-based, so 0 means
		// January.
		datePickerDialog = DatePickerDialog
				.newInstance(this, 1993, 0, 1, isVibrate());
	}

	private boolean isVibrate() {
		return true;
	}

	private void bindListeners() {
		binding.edtUserName.setOnFocusChangeListener(this);
		binding.edtTruePassWord.setOnFocusChangeListener(this);
		binding.btnNext.setOnClickListener(this);
		binding.linearBirthday.setOnClickListener(this);
		binding.rootView.findViewById(R.id.btn_actionbar_back)
				.setOnClickListener(this);
		binding.sexSpinner
				.setOnItemSelectedListener(new RegisterSexSelectListener(this));
	}

	/**
	 * Only sets the result; onActivityResult finishes the activity right after calling this.
	 */
	private void returnSuccessResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("userName", user.getUserName());
		bundle.putString("passWord", user.getPassWord());
		intent.putExtras(bundle);
		setResult(20004, intent);
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
			int dayOfMonth) {
		// Example: year 1993, month 0 and day 5 become month 1 and then "1993-01-05" after zero
		// padding.
		++monthOfYear;
		String month = monthOfYear < 10 ? "0" + monthOfYear : String.valueOf(monthOfYear);
		String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
		String dateString = year + "-" + month + "-" + day;
		binding.tvBirthday.setText(dateString);
		Date date = DateUtil.parseDate(dateString);
		// The birthday is kept as the parsed date's epoch milliseconds written as text, which is
		// the form validateInput receives.
		user.setBirthday(date.getTime() + "");
	}

	public void showUserNameEmpty() {
		ToastUtils.showToast(getString(R.string.userNameNoBeEmpty),
				Toast.LENGTH_SHORT);
	}

	public void showUserNameExists() {
		ToastUtils.showToast(getString(R.string.userNameIsExist),
				Toast.LENGTH_SHORT);
	}

	public void showPasswordEmpty() {
		ToastUtils.showToast(getString(R.string.pswCanNotBeEmpty),
				Toast.LENGTH_SHORT);
	}

	public void showPasswordMismatch() {
		ToastUtils.showToast(getString(R.string.twicePswIsDifferent),
				Toast.LENGTH_SHORT);
	}

	public void showUserNameTooLong() {
		ToastUtils.showToast(getString(R.string.userNameToLong),
				Toast.LENGTH_SHORT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code from openSecondStep and the result code set by the second step
		// must match.
		if (resultCode == 20003
				&& requestCode == 10002) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					boolean registerSuccess = bundle
							.getBoolean("isRegisterSuccess");
					if (registerSuccess) {
						returnSuccessResult();
						finish();
					}
					// The returned User replaces the local one whether or not registration
					// succeeded, so a return to this step continues with the second step's copy.
					Serializable serializable = bundle.getSerializable("user");
					if (serializable != null) {
						user = (User) serializable;
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_actionbar_back:
			finish();
			break;
		case R.id.linear_birthday:
			datePickerDialog.setVibrate(true);
			// The year range is applied each time the picker opens, limiting choices to 1973
			// through 2030.
			datePickerDialog.setYearRange(1973, 2030);
			datePickerDialog.setCloseOnSingleTapDay(true);
			datePickerDialog.show(getSupportFragmentManager(), "datepicker");
			break;
		case R.id.btn_next:
			String userName = binding.edtUserName.getText().toString();
			String passWord = binding.edtPassWord.getText().toString();
			String truePassWord = binding.edtTruePassWord.getText().toString();
			// The birthday comes from the User rather than a text field. It stays unset until a
			// date is picked and is passed to validateInput as it is.
			String birthday = user.getBirthday();
			boolean validatePassed = presenter.validateInput(userName,
					passWord, truePassWord, birthday);
			if (validatePassed) {
				user.setUserName(userName);
				user.setPassWord(passWord);
				openSecondStep(user);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
		initGenderSpinner();
		initToolbarAndDate();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.edt_userName:
			if (!hasFocus) {
				String userName = binding.edtUserName.getText().toString();
				if (StringUtil.isEmpty(userName)) {
					showUserNameEmpty();
				} else {
					// A non-empty name goes to the presenter; an empty one only shows the toast.
					presenter.submit(userName);
				}
			}
			break;
		case R.id.edt_truePassWord:
			if (!hasFocus) {
				String passWord = binding.edtPassWord.getText().toString();
				String truePassWord = binding.edtTruePassWord.getText().toString();
				// The confirmation is compared when its field loses focus, and the next button
				// checks it again through validateInput.
				if (!passWord.equals(truePassWord)) {
					showPasswordMismatch();
				}
			}
			break;
		}
	}

	public void showBirthdayEmpty() {
		ToastUtils.showToast(getString(R.string.birthDayIsEmpty),
				Toast.LENGTH_SHORT);
	}
}
