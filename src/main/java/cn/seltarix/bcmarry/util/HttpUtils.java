/*
 * Sends form POST requests asynchronously through one shared OkHttp client and hands results to a
 * FailureCallback through ForwardingCallback.
 */
package cn.seltarix.bcmarry.util;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.HashMap;
import java.util.List;

import cn.seltarix.bcmarry.net.callback.FailureCallback;

public class HttpUtils {

	// the app's server; the system property bcmarry.host points it at another machine
	public static final String HOST = System.getProperty("bcmarry.host", "203.0.113.10");
	
	// one client shared by all requests
	private static final OkHttpClient httpClient = new OkHttpClient();
	
	public static void postForm(final String url, 
			final List<HashMap<String, String>> params, FailureCallback failureCb) {
		
		FormBody.Builder builder = new FormBody.Builder();
		if (params != null && params.size() > 0) {
			for (HashMap<String, String> param : params) {
				// Each map is one form field, read from its "key" and "value" entries. A null or
				// empty list posts an empty form.
				builder.add(param.get("key"), param.get("value"));
			}
		}
		
		FormBody formBody = builder.build();
		Request request = new Request.Builder().url(url).post(formBody).build();
		// enqueue returns at once, and the callback runs later on an OkHttp thread, not on the
		// caller's thread.
		httpClient.newCall(request).enqueue(new ForwardingCallback(failureCb));
	}

}
