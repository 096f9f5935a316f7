/*
 * Main-thread handler for save responses. It parses the JSON result of a what=0 message and passes
 * errNO and errMsg to SaveSubmitPresenter.handleResultCode. The presenter is held weakly, so once
 * it has been collected, messages are dropped.
 */
package cn.seltarix.bcmarry.presenter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import cn.seltarix.bcmarry.util.StringUtil;

class SaveResultHandler2 extends Handler {
	private WeakReference<SaveSubmitPresenter> callbackRef;

	public SaveResultHandler2(SaveSubmitPresenter saveSubmitPresenter) {
		callbackRef = new WeakReference<SaveSubmitPresenter>(saveSubmitPresenter);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		SaveSubmitPresenter callback = callbackRef.get();
		if (callback == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			try {
				// An empty result is ignored. A missing action, errNO or errMsg key throws
				// JSONException, which is printed, and the presenter is not called.
				String result = msg.getData().getString("result");
				if (!StringUtil.isEmpty(result)) {
					JSONObject jsonObj = new JSONObject(result);
					String action = jsonObj.getString("action");
					int errNo = jsonObj.getInt("errNO");
					String errMsg = jsonObj.getString("errMsg");
					// Responses for any other action are parsed but not acted on.
					if (action.equals("save")) {
						callback.handleResultCode(errNo, errMsg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
