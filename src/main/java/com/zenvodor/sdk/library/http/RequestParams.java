/*
 * Collects form fields in insertion order. toString produces the body that AsyncHttpClient writes
 * for the POST.
 */
package com.zenvodor.sdk.library.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one request, sent as an application/x-www-form-urlencoded body.
 */
public class RequestParams {

	/**
	 * A repeated key replaces its value but keeps its first position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * A null value is left out.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			try {
				// Key and value are encoded separately. For example, a=1 then b="x y" gives
				// a=1&b=x+y.
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return sb.toString();
	}
}
