package cn.seltarix.bcmarry.util;

import a.aa;
import a.ac;
import a.ao;
import a.aw;
import a.ay;

import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

public class HttpUtils {
	
	// one client shared by all requests
	private static final ao httpClient = new ao();
	
	public static void postForm(final String url, 
			final List<HashMap<String, String>> params, FailureCallback failureCb) {
		
		ac builder = new ac();
		if (params != null && params.size() > 0) {
			for (HashMap<String, String> param : params) {
				builder.a(param.get("key"), param.get("value"));
			}
		}
		
		aa formBody = builder.a();
		aw request = new ay().a(url).a(formBody).a();
		httpClient.a(request).a(new ForwardingCallback(failureCb));
	}

}
