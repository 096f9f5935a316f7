/*
 * Dismisses the dialog it was built with when the view it listens to is clicked; the activity
 * stays open.
 */
package cn.seltarix.bcmarry.view.activity;

import android.app.Dialog;
import android.view.View;

class LoginDialogDismissListener implements View.OnClickListener {

	final LoginActivity activity;
	final Dialog dialog;

	LoginDialogDismissListener(LoginActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {// 关闭DIALOG
		dialog.dismiss();
	}
}
