/*
 * Keeps the nickname input within 20 bytes as measured by StringUtil.byteLength: a change within
 * the limit updates the shown count, and an over-limit change is removed and a toast shown.
 */
package cn.seltarix.bcmarry.view.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.util.StringUtil;
import cn.seltarix.bcmarry.util.ToastUtils;

class NickNameWatcher implements TextWatcher {

	final UpdateNickNameActivity activity;

	NickNameWatcher(UpdateNickNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 设置光标位置到文字末尾
		activity.binding.nickNameInput.setSelection(activity.binding.nickNameInput.getText().length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	/***
	 * 监控输入事件，如果输入字符过长，舍弃
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		String inputStr = s.toString();
		int byteLength = StringUtil.byteLength(inputStr);
		
		if (byteLength <= 20) {// 当前内容的字节长度不超过最大
			activity.setNickNameCount(byteLength);

		} else {// 当前内容的字节长度大于最大
			String newText = null;
			// Both branches keep the text before start and drop the count characters just typed,
			// e.g. typing 3 characters at start 5 of a 10-character string keeps s[0..5) plus
			// s[8..10).
			if (start + count == s.length()) {// 增加的为新串
				newText = s.toString().substring(0, start);
			} else {
				newText = s.toString().substring(0, start) + s.toString().substring(start + count, s.length());
			}

			
			// setText runs this watcher again on the shortened text.
			activity.binding.nickNameInput.setText(newText);
			ToastUtils.showToast(activity.getString(R.string.nickNameToLong), Toast.LENGTH_SHORT);
		}
	}

}
