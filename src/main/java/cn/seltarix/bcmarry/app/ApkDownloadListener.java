/*
 * Shows the status messages of an APK download to the user as short toasts, and ignores completion
 * and status codes. It uses the MyApp it is given to look up string resources.
 */
package cn.seltarix.bcmarry.app;

import android.widget.Toast;

import cn.seltarix.bcmarry.R;
import cn.seltarix.bcmarry.net.callback.StatusCallback;
import cn.seltarix.bcmarry.util.ToastUtils;

class ApkDownloadListener implements StatusCallback {

	final MyApp app;

	ApkDownloadListener(MyApp app) {
		super();
		this.app = app;
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onCode(int code) {

	}

	@Override
	public void onMessage(String msg) {
		String str = null;
		// A message equal to the downloading string is shown as it is. Any other message, null
		// included, gets the fail prefix, and a null message is added as the text "null".
		if (msg != null && msg.equals(app.getString(R.string.downloading))) {
			str = msg;
		} else {
			str = app.getString(R.string.downloadApkFailMaoHao) + msg;
		}
		ToastUtils.showToast(str, Toast.LENGTH_SHORT);
	}

}
