/*
 * Passes a password-update reply to PasswordUpdater's listener. On a network failure it asks the
 * updater to send its standard failure JSON, so both paths end in listener.onResult.
 */
package cn.seltarix.bcmarry.request;

import java.io.IOException;

import cn.seltarix.bcmarry.net.callback.FailureCallback;
import cn.seltarix.bcmarry.util.LogUtils;

class PasswordCallback implements FailureCallback {

	final PasswordUpdater owner;
	
	PasswordCallback(PasswordUpdater updater){
		owner = updater;
	}
	
	@Override
	public void onFailure(okhttp3.Call call, IOException e) {
		owner.sendFailureResponse();
	}

	@Override
	public void onSuccess(String response) {
		LogUtils.logDebug("发送更新密码请求成功");
		// 请求成功，将返回的数据交给监听器
		owner.listener.onResult(response);
		
	}

}
