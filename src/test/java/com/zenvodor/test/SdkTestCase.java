/*
 * Base class for Robolectric tests. Before each test it clears FloatWindowManager's static
 * moveView, starts a new SdkServer on a free port, points ServerConfig.serverUrl at it and builds
 * a set-up Activity as the game; after each test it stops the server. waitUntil idles the main
 * looper in a loop, so work posted back from background threads runs on the test thread. Result
 * records callback arguments for awaitSuccess and awaitFailure to check.
 */
package com.zenvodor.test;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.zenvodor.mutisdk.library.game.SdkResultCallBack;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.widget.FloatWindowManager;
import com.zenvodor.stubserver.SdkServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: the server stand-in, the SDK pointed at it, a game activity, and a way to
 * wait for replies that come back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	protected SdkServer server;
	protected Activity game;

	@Before
	public void startServer() throws Exception {
		// the floating button is static: a button left by an earlier test would stop a new one
		Field shown = FloatWindowManager.class.getDeclaredField("moveView");
		shown.setAccessible(true);
		shown.set(null, null);
		server = SdkServer.start();
		// Set after the start because the URL carries the port the server picked, which differs
		// between tests.
		ServerConfig.serverUrl = server.url();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The id of a view, looked up by name as the SDK does. */
	protected int id(String name) {
		// Android's getIdentifier gives 0 when no view id has that name.
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	/** Runs the main looper until the condition holds, or fails after 10 s. */
	public static void waitUntil(String what, Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs everything already queued on the main looper before each check, so replies
			// posted from other threads are delivered.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// An exception counts as "not yet", for example a null dialog before it has been
				// shown.
				if (condition.holds()) {
					return;
				}
			} catch (Exception e) {
				// not yet
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Records what a callback was told. */
	public static class Result implements SdkResultCallBack {
		public Bundle bundle;
		public Integer code;
		public String msg;
		public int calls;

		@Override
		public void onSuccess(Bundle bundle) {
			// A null bundle becomes an empty one, so awaitSuccess, which tests bundle != null,
			// still sees the call.
			this.bundle = bundle == null ? new Bundle() : bundle;
			calls++;
		}

		@Override
		public void onFailture(int code, String msg) {
			this.code = code;
			this.msg = msg;
			calls++;
		}

		public Result awaitSuccess() {
			// Stops at either callback, so a failure is reported at once instead of after the 10 s
			// timeout.
			waitUntil("onSuccess", () -> bundle != null || code != null);
			if (bundle == null) {
				fail("onFailture(" + code + ", " + msg + ")");
			}
			return this;
		}

		public Result awaitFailure() {
			waitUntil("onFailture", () -> bundle != null || code != null);
			if (code == null) {
				fail("onSuccess " + bundle);
			}
			return this;
		}
	}
}
