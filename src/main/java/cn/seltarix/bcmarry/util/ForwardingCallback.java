/*
 * Adapts an OkHttp callback to a FailureCallback, decrypting the response body before passing it
 * on.
 */
package cn.seltarix.bcmarry.util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

final class ForwardingCallback implements Callback {
	final FailureCallback delegate;
	
	ForwardingCallback(FailureCallback delegate) {
		this.delegate = delegate;
	}

	@Override 
	public void onResponse(Call call, Response response) throws IOException {
		// string() reads the whole body. OkHttp reaches this method for any HTTP status, so error
		// responses are decrypted too.
		String json = StringUtil.decrypt(response.body().string());
		delegate.onSuccess(json);
	}

	@Override 
	public void onFailure(Call call, IOException e) {
		delegate.onFailure(call, e);
	}
}
