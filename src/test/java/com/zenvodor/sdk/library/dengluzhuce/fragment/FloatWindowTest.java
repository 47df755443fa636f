/*
 * Exercises the floating button that FloatWindowService adds over the game: dragging it, its snap
 * to a screen edge with half the button hidden, a tap that toggles the menu on the side it rests
 * on, and the three menu items that open ZongActivity web pages. startButton runs gameInit, starts
 * the service, and takes the last view in the shadow window manager as the button. touch and tap
 * send events to its "move" view and run the main looper after each one. The service controller is
 * kept in a field so @After can destroy it.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Transformation;
import android.webkit.WebView;

import com.zenvodor.sdk.library.app.SdkHandler;
import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.widget.FloatWindowManager;
import com.zenvodor.sdk.library.widget.FloatWindowService;
import com.zenvodor.test.SdkTestCase;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The floating button over the game, and the account, notice and service pages of its menu. */
public class FloatWindowTest extends SdkTestCase {
	/**
	 * Set by startButton. Every test must call startButton, since stopService destroys this field
	 * without a null check.
	 */
	private ServiceController<FloatWindowService> service;
	private View button;

	@After
	public void stopService() {
		service.destroy();
	}

	/** Init as the game calls it, then the service it starts; the button is the view it adds. */
	private void startButton() {
		SdkHandler.getInstance().gameInit(game, "1001", "key", new Result());
		service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 0);
		ShadowWindowManagerImpl wm = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
		// Runs posted work so the button has been added to the window manager before its views are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// The button is the last view that was added.
		button = wm.getViews().get(wm.getViews().size() - 1);
	}

	private View view(String name) {
		return button.findViewById(id(name));
	}

	/**
	 * Builds a MotionEvent with the same down and event time and no meta state, sends it to the
	 * "move" view, then runs whatever the handler posted.
	 */
	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view("move").dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private int pref(String key) {
		return PreferenceUtil.getInt(game, key);
	}

	@Test
	public void dragSnapsToTheNearestEdgeHalfHiddenAndATapTogglesTheMenuOnThatSide() {
		startButton();
		assertEquals(game.getResources().getDisplayMetrics().widthPixels, FloatWindowManager.screenWidth);
		touch(MotionEvent.ACTION_DOWN, 20, 400);
		touch(MotionEvent.ACTION_MOVE, 250, 300);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
		// Down at x 20 and move to x 250 gives params.x = 250 − 20 = 230: the button moves by the
		// finger's shift.
		assertEquals(250 - 20, params.x); // follows the finger
		touch(MotionEvent.ACTION_UP, 250, 300);
		// mode 1 (left bottom): released right of the middle, it goes to the right edge
		assertEquals(FloatWindowManager.screenWidth, ((WindowManager.LayoutParams) button.getLayoutParams()).x);
		View move = view("move");
		Transformation end = new Transformation();
		// The snap animation is run by hand from time 0 to 2000 ms to read its end state: alpha
		// 0.5, and a translation of half the button's width (m[2] is the matrix's x translation),
		// so half of it sits past the edge.
		move.getAnimation().initialize(move.getWidth(), move.getHeight(), 0, 0);
		move.getAnimation().setStartTime(0);
		move.getAnimation().getTransformation(2000, end);
		float[] m = new float[9];
		end.getMatrix().getValues(m);
		assertEquals(0.5f, end.getAlpha(), 0.01f);
		assertEquals(move.getWidth() / 2f, m[2], 0.01f);
		// Resting on the right edge is stored as 1.
		assertEquals(1, AppUtil.getIsLeft(game));

		// The first tap shows move_zuo, the menu on the left of a right-edge button, and sets both
		// state preferences to 1; the second tap closes it and resets move_zhuangtai_dian to 0.
		tap(250, 300);
		assertEquals(View.VISIBLE, view("move_zuo").getVisibility());
		assertEquals(View.GONE, view("move_you").getVisibility());
		assertEquals(1, pref("move_zhuangtai"));
		assertEquals(1, pref("move_zhuangtai_dian"));
		tap(250, 300);
		assertTrue(view("move_zuo").getVisibility() != View.VISIBLE);
		assertEquals(0, pref("move_zhuangtai_dian"));
	}

	/** Taps a menu item, then opens the screen it starts. */
	private ZongActivity openItem(int n) {
		view("szxy_move_you_" + n).performClick();
		return Robolectric.buildActivity(ZongActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	private WebView webView(ZongActivity zong, String name) {
		return zong.findViewById(id(name));
	}

	@Test
	public void menuOpensAccountNoticeAndServicePagesForThePlayerAndBackClosesThem() {
		startButton();
		AppUtil.setToken(game, "t-player");
		// The button has not moved, so a tap on the left opens the move_you side of the menu.
		tap(20, 400);
		assertEquals(View.VISIBLE, view("move_you").getVisibility());
		// One row per menu item: the WebView id, the page path on the server, and the move_id
		// value that the item stores.
		String[][] items = { { "szxy_id_account_wv_pay", "/user/userCenter.action", "fubiao_account" },
				{ "szxy_id_notice_wv_pay", "/notice/notice.action", "fubiao_notice" },
				{ "szxy_id_service_wv_pay", "/service/service.action", "fubiao_service" } };
		for (int n = 1; n <= 3; n++) {
			ZongActivity zong = openItem(n);
			assertEquals(items[n - 1][2], PreferenceUtil.getString(game, "move_id"));
			String url = shadowOf(webView(zong, items[n - 1][0])).getLastLoadedUrl();
			// The URL starts with the server URL, the page path and the appid 1001 and device id
			// query, and it carries the player's token.
			assertTrue(url, url.startsWith(server.url() + items[n - 1][1] + "?appid=1001&deviceId=a"));
			assertTrue(url, url.contains("&token=t-player&sversion=200&channelId="));
			// Back on each page finishes its activity, so the next iteration opens a fresh one.
			zong.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(zong.isFinishing());
		}
	}

	@Test
	public void accountCentreLogoutClearsTheTokenAndCallsTheGamesBackToLoginListener() throws Exception {
		Field instance = SdkHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clears the singleton so that the listener below is registered on a new SdkHandler before
		// gameInit, checking that init keeps a listener set earlier.
		instance.set(null, null);
		Result back = new Result();
		SdkHandler.getInstance().setBackToGameLoginListener(back); // before init, as a game may
		startButton();
		AppUtil.setToken(game, "t-player");
		tap(20, 400);
		ZongActivity zong = openItem(1);
		WebView web = webView(zong, "szxy_id_account_wv_pay");
		((AccountFragment.AccountJs) shadowOf(web).getJavascriptInterface("usercenter")).backToGamaLogin();
		// The listener gets a bundle with the key "back", the token is cleared and the account
		// page closes.
		assertTrue(back.awaitSuccess().bundle.containsKey("back"));
		assertEquals("", AppUtil.getToken(game));
		assertTrue(zong.isFinishing());
	}
}
