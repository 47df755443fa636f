/*
 * Runs each POST on a cached thread pool, so requests do not wait behind one another and the
 * handler always runs on a pool thread, not the caller's. A non-2xx status is turned into an
 * IOException, so both failure kinds share one path to onFailure.
 */
package com.zenvodor.sdk.library.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each request as a form POST on a worker thread and hands the reply body to the handler:
 * a 2xx reply to onSuccess, an I/O error or any other status to onFailure.
 */
public class AsyncHttpClient {

	/**
	 * Milliseconds, applied separately to connecting and to each read, so 10 s is a limit per
	 * step, not for the whole request.
	 */
	private static final int TIMEOUT = 10000;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void request(final String url, final RequestParams params, final ResponseHandler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write((params == null ? "" : params.toString()).getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					// code / 100 groups statuses, so 200 and 299 both count as success. For a
					// failure status, getErrorStream may return null, and then body stays null.
					InputStream in = code / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? null : read(in);
					conn.disconnect();
					if (code / 100 != 2) {
						// Thrown after the body is read, so onFailure still receives the server's
						// error text.
						throw new IOException("HTTP " + code);
					}
				} catch (IOException e) {
					handler.onFailure(e, body);
					return;
				}
				handler.onSuccess(body);
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			buf.write(b, 0, n);
		}
		in.close();
		// All bytes are gathered before decoding, so a multibyte UTF-8 character split across two
		// 4096-byte reads is decoded whole.
		return buf.toString("UTF-8");
	}
}
