/*
 * Logs the edited text after every change, together with its length; the other two callbacks do
 * nothing.
 */
package cn.seltarix.bcmarry.ui.save;

import android.text.Editable;
import android.text.TextWatcher;

import cn.seltarix.bcmarry.util.LogUtils;

class TextLogWatcher implements TextWatcher {
	final SaveFragment host;

	TextLogWatcher(SaveFragment host) {
		this.host = host;
	}

	@Override
	public void afterTextChanged(Editable s) {

		String oath = s.toString();
		LogUtils.logDebug("oath=" + oath);
		// This line and the next log the same count, since toString keeps every char of the
		// Editable.
		LogUtils.logDebug("oathLenght=" + s.length());
		LogUtils.logDebug("oathLenght=" + oath.length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
