/*
 * Screen for changing the logged-in user's nickname. onCreate registers with MyApp and binds the
 * layout. initData then fills the input from the current user and builds the NickNamePresenter,
 * before initListeners wires the back button, the confirm button and a NickNameWatcher. A confirm
 * tap hands the raw input to the presenter, which holds this activity and can report back through
 * the public toast and onUpdateSuccess methods.
 */
package cn.seltarix.bcmarry.view.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.app.MyApp;
import cn.seltarix.bcmarry.bean.User;
import cn.seltarix.bcmarry.binding.ActivityUpateNicknameBinding;
import cn.seltarix.bcmarry.presenter.NickNamePresenter;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;

public class UpdateNickNameActivity extends AutoLayoutActivity implements View.OnClickListener {

	private NickNamePresenter presenter;

	ActivityUpateNicknameBinding binding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.getInstance().addActivity(this);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_upate_nickname);
		initData();
		initListeners();
	}

	private void initData() {
		User user = MyApp.getInstance().getLoginUser();
		// finish() does not return from this method, so with no user the title and presenter are
		// still set up.
		if (user == null) {
			finish();
		} else {
			String nickName = user.getNickName();
			binding.nickNameInput.setText(nickName);
			// The cursor goes to the end of the existing name, and the counter shows its
			// StringUtil.byteLength against a fixed 20.
			binding.nickNameInput.setSelection(nickName.length());
			setNickNameCount(StringUtil.byteLength(nickName));
		}
		((TextView) binding.root.findViewById(R.id.tv_actionbar_title))
				.setText(this.getString(R.string.updateNickName));
		presenter = new NickNamePresenter(this);
	}

	private void initListeners() {
		binding.root.findViewById(R.id.btn_actionbar_back).setOnClickListener(
				this);
		binding.confirmButton.setOnClickListener(this);
		binding.nickNameInput.addTextChangedListener(new NickNameWatcher(this));
	}

	public void setNickNameCount(int count) {
		// Example: a count of 8 displays 8/20.
		binding.nickNameLengthText.setText(count + "/20");
	}

	public void showNickNameEmptyToast() {
		ToastUtils
				.showToast(this.getString(R.string.nicknameCannotBeEmpty), Toast.LENGTH_SHORT);
	}

	public void showLoginFirstToast() {
		ToastUtils.showToast(this.getString(R.string.loginFirst), Toast.LENGTH_SHORT);
	}

	/**
	 * Closes the screen after the success toast.
	 */
	public void onUpdateSuccess() {
		ToastUtils.showToast(this.getString(R.string.updateSuccess), Toast.LENGTH_SHORT);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_actionbar_back:
			finish();
			break;

		case R.id.btn_confirm:
			String nickName = binding.nickNameInput.getText().toString();
			presenter.submitNickName(nickName);
			break;
		}
	}

}
