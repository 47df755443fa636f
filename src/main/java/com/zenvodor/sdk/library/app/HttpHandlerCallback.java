/*
 * Relays ResponseHandler results to a caller's Handler as Messages: what 1 with the body in obj on
 * success, what -1 with no obj on failure. With a null Handler the message is dropped, and
 * failures are logged either way.
 */
package com.zenvodor.sdk.library.app;

import android.os.Handler;
import android.os.Message;

import com.zenvodor.sdk.library.http.ResponseHandler;
import com.zenvodor.sdk.library.utils.LogUtil;

class HttpHandlerCallback extends ResponseHandler {

	private final Handler handler;

	HttpHandlerCallback(Handler handler) {
		this.handler = handler;
	}

	/*
	 * 请求成功后调用
	 */
	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		Message message = new Message();
		message.what = 1;
		// A null body becomes "", so obj is never null on success.
		message.obj = content == null ? "" : content;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}

	/*
	 * 请求失败后调用
	 */
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		Message message = new Message();
		message.what = -1;
		if (handler != null) {
			handler.sendMessage(message);
		}
		LogUtil.log("Apphttpclient", "onFailure: " + content);
	}
}
