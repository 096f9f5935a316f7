/*
 * Screen for changing the password. onCreate registers with MyApp, binds the layout, sets the
 * title and builds the PswPresenter, then wires the back and submit buttons. A submit passes the
 * old, new and confirmation text unchanged to the presenter. The public show*Toast,
 * returnWithMacError and onUpdatePswSuccess methods are the outcomes this activity can present.
 * Success logs out locally and sends the user to LoginActivity.
 */
package cn.seltarix.bcmarry.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.timeout.MarryDbHelper;
import cn.seltarix.bcmarry.binding.ActivityUpatepswBinding;
import cn.seltarix.bcmarry.presenter.PswPresenter;
import cn.seltarix.bcmarry.util.ToastUtils;

public class UpdatePswActivity extends AutoLayoutActivity implements View.OnClickListener{
	
	private PswPresenter presenter;
	
	private ActivityUpatepswBinding binding;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_upatepsw);
		initView();
		initListeners();
	}

	private void initView() {
		((TextView) binding.root.findViewById(R.id.tv_actionbar_title))
				.setText(this.getString(R.string.updatePsw));		
		
		presenter = new PswPresenter(this);
	}

	private void initListeners() {
		binding.root.findViewById(R.id.btn_actionbar_back)
				.setOnClickListener(this);
		binding.updatePswButton.setOnClickListener(this);
	}

	public void showOldPswEmptyToast() {
		ToastUtils.showToast(this.getString(R.string.oldPswCannotBeEmpty), Toast.LENGTH_SHORT);
	}

	public void showNewPswEmptyToast() {
		ToastUtils.showToast(this.getString(R.string.newPswCannotBeEmpty), Toast.LENGTH_SHORT);
	}

	public void showNewPswMismatchToast() {
		ToastUtils.showToast(this.getString(R.string.newPswTwiceDifferent), Toast.LENGTH_SHORT);
	}

	public void showSameOldNewPswToast() {
		ToastUtils.showToast(this.getString(R.string.newOldPswIsSame), Toast.LENGTH_SHORT);
	}

	public void showOldPswErrorToast() {
		ToastUtils.showToast(this.getString(R.string.oldPswErr), Toast.LENGTH_SHORT);
	}
	
	public void showLoginFirstToast() {
		ToastUtils.showToast(this.getString(R.string.loginFirst), Toast.LENGTH_SHORT);
	}

	/**
	 * Returns result code 2, with result set to macErr, to whichever activity started this one;
	 * the intent's LoginActivity component is carried, not started.
	 */
	public void returnWithMacError() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, LoginActivity.class));
		Bundle bundle = new Bundle();
		bundle.putString("result", "macErr");
		intent.putExtras(bundle);
		setResult(2, intent);
		this.finish();
	}
	
	public void onUpdatePswSuccess() {
		ToastUtils.showToast(this.getString(R.string.updatePswSuccess), Toast.LENGTH_SHORT);
		// Success ends the session: saved users are logged out through MarryDbHelper and the app
		// user is cleared before LoginActivity is started, then this screen closes.
		MarryDbHelper helper = new MarryDbHelper(this);
		helper.logoutUsers();
		MyApp.getInstance().setUser(null);
		startLoginActivity();
		finish();
	}
	
	/**
	 * Starts LoginActivity as a normal activity, with no extras and no result expected.
	 */
	public void startLoginActivity() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, LoginActivity.class));
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_actionbar_back:
			finish();
			break;
			
		case R.id.btn_updatePsw:
			 // Inputs are read as typed, without trimming; emptiness and matching are not checked
			 // here.
			 String oldPsw = binding.oldPswInput.getText().toString();   
			 String newPsw = binding.newPswInput.getText().toString();   
			 String confirmNewPsw = binding.confirmNewPswInput.getText().toString();   
			presenter.submitPassword(oldPsw, newPsw, confirmNewPsw);
			break;
		}
	}
	
}
