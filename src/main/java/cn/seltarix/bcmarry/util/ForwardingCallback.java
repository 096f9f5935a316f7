package cn.seltarix.bcmarry.util;

import a.ba;
import a.h;
import a.i;

import java.io.IOException;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

final class ForwardingCallback implements i {
	final FailureCallback delegate;
	
	ForwardingCallback(FailureCallback delegate) {
		this.delegate = delegate;
	}

	@Override 
	public void a(h call, ba response) throws IOException {
		String json = StringUtil.decrypt(response.e().f());
		delegate.onSuccess(json);
	}

	@Override 
	public void a(h call, IOException e) {
		delegate.onFailure(call, e);
	}
}
