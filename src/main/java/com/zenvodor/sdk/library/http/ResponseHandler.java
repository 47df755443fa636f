/*
 * Empty default methods let a subclass override only the outcome it needs.
 */
package com.zenvodor.sdk.library.http;

/**
 * Receives the reply of one request; AsyncHttpClient calls it on its worker thread.
 */
public class ResponseHandler {

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
