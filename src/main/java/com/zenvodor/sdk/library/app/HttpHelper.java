/*
 * Static entry for requests: every call shares one AsyncHttpClient and reports through
 * HttpHandlerCallback as messages to the given Handler.
 */
package com.zenvodor.sdk.library.app;

import android.os.Handler;

import com.zenvodor.sdk.library.http.AsyncHttpClient;
import com.zenvodor.sdk.library.http.RequestParams;

public class HttpHelper {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void request(String url, RequestParams params,
			Handler handler) {
		client.request(url, params, new HttpHandlerCallback(handler));
	}

}
