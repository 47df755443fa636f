/*
 * Drives the logins SdkInit starts without the login screen, through SdkHandler and against the
 * test server. It covers a repeat gameLogin after a screen login, which shows the change-account
 * popup and then logs in with the saved account, the guest login with its alert and popup, and
 * saved history entries whose login type picks the endpoint. Before every test, initSdk runs
 * gameInit and takes the SdkInit out of SdkHandler, so tests can read its popup and wait dialog
 * and set its callback and flags directly. loginOnScreen and autoLoginWithSaved write the saved
 * state that the automatic paths then read back.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import static com.zenvodor.sdk.library.dengluzhuce.fragment.LoginScreenTest.click;
import static com.zenvodor.sdk.library.dengluzhuce.fragment.LoginScreenTest.idle;
import static com.zenvodor.sdk.library.dengluzhuce.fragment.LoginScreenTest.show;
import static com.zenvodor.sdk.library.dengluzhuce.fragment.LoginScreenTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvodor.sdk.library.app.SdkHandler;
import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.test.SdkTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

/** The logins SdkInit runs by itself: saved account, saved login type, and the guest login. */
public class AutoLoginTest extends SdkTestCase {
	/**
	 * The SdkInit that the SdkHandler singleton holds after gameInit. It is taken again before
	 * every test, so it always belongs to that test's init.
	 */
	SdkInit sdkInit;

	@Before
	public void initSdk() throws Exception {
		SdkHandler.getInstance().gameInit(game, "1001", "key", new Result());
		// SdkHandler keeps sdkInit private, so reflection is the only way in. If the field is
		// renamed, getDeclaredField throws NoSuchFieldException and every test fails in setup.
		Field f = SdkHandler.class.getDeclaredField("sdkInit");
		f.setAccessible(true);
		sdkInit = (SdkInit) f.get(SdkHandler.getInstance());
	}

	/**
	 * Reads a TextView inside the change-account popup by resource name. changeAccountPop is null
	 * until SdkInit has built the popup, so call this only after the popup has shown.
	 */
	String popupText(String name) {
		return ((TextView) sdkInit.changeAccountPop.getContentView().findViewById(id(name))).getText().toString();
	}

	/**
	 * Logs in once through the account tab of the login screen, which leaves the token, user id
	 * and history that the automatic paths read. It returns only once the game's callback has
	 * reported success.
	 */
	void loginOnScreen(String name, String password) {
		Result r = new Result();
		SdkHandler.getInstance().gameLogin(game, 0, r);
		// The intent that gameLogin started is turned into a live ZongActivity, and the main
		// looper runs so its fragments are in place before any click.
		ZongActivity a = show(shadowOf(game).getNextStartedActivity());
		// radio_tab switches the pager to the account page, the second of its two, where the name
		// and password fields live.
		click(a, "radio_tab");
		type(a, "szxy_account_EditText", name);
		type(a, "szxy_account_mima_EditText", password);
		click(a, "szxy_account_login_RelativeLayout");
		r.awaitSuccess();
	}

	@Test
	public void nextGameLoginShowsThePopupAndLogsInWithTheSavedAccount() {
		server.addAccount("player01", "secret01");
		loginOnScreen("player01", "secret01");
		// The saved password shares the blank preference key "" with the history map written
		// after it, so it reads back empty; put it back to follow the rest of the path.
		AppUtil.setPassword(game, "secret01");
		Result r = new Result();
		// With a saved login now present, this second gameLogin opens no screen; it shows the
		// popup and schedules the saved-account login.
		SdkHandler.getInstance().gameLogin(game, 0, r);
		// Runs the posted work so the popup is showing before it is checked.
		idle();
		assertTrue(sdkInit.changeAccountPop.isShowing());
		assertEquals("player01", popupText("id_layout_changeaccount_pop_tv_username"));
		// Blocks until the popup's wait ends and the saved-account login answers; the popup is
		// dismissed by then.
		r.awaitSuccess();
		assertFalse(sdkInit.changeAccountPop.isShowing());
		assertEquals("player01", r.bundle.getString("userName"));
		assertEquals("1001", r.bundle.getString("appid"));
		assertEquals(AppUtil.getToken(game), r.bundle.getString("token"));
		assertEquals(AppUtil.getUserid(game), r.bundle.getString("userid"));
		// Two requests: the screen login from loginOnScreen and this automatic one.
		assertEquals(2, server.requests("/api/login").size());
	}

	@Test
	public void aSavedAccountReplyAfterTheWaitIsNotReportedToo() throws Exception {
		server.addAccount("player01", "secret01");
		loginOnScreen("player01", "secret01");
		AppUtil.setPassword(game, "secret01");
		String token = AppUtil.getToken(game);
		Result r = new Result();
		// Setting the callback field and calling zhanghao_denglu directly skips gameLogin and the
		// popup, so only the request and its watchdog run.
		sdkInit.zhanghao_denglu_sdkResultCallBack = r;
		// The reply is held for 6000 ms, so the watchdog reports the busy message before the
		// server answers.
		server.delayNext("/api/login", 6000);
		sdkInit.zhanghao_denglu(game);
		assertEquals("系统繁忙，请稍后再试", r.awaitFailure().msg);
		Thread.sleep(2000); // past the late reply
		idle();
		// One report in all: the reply that arrives after the watchdog is not passed to the
		// callback, and the token saved before stays in place.
		assertEquals(1, r.calls);
		assertEquals(token, AppUtil.getToken(game));
	}

	@Test
	public void switchAccountOnThePopupOpensTheLoginScreenInstead() throws Exception {
		server.addAccount("player01", "secret01");
		loginOnScreen("player01", "secret01");
		SdkHandler.getInstance().gameLogin(game, 0, new Result());
		idle();
		// Clicks the switch-account text on the popup before its wait ends.
		sdkInit.changeAccountPop.getContentView().findViewById(id("id_layout_changeaccount_pop_tv")).performClick();
		idle();
		assertFalse(sdkInit.changeAccountPop.isShowing());
		// Switching clears the saved token, and the login screen is started with leixing "login1".
		assertEquals("", AppUtil.getToken(game));
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals("login1", next.getStringExtra("leixing"));
		Thread.sleep(3500); // past the 3 s the popup waits before logging in
		idle();
		// Still only the screen login's request: the scheduled automatic login never went out
		// after the switch.
		assertEquals(1, server.requests("/api/login").size());
	}

	@Test
	public void guestLoginShowsTheAlertThenThePopupThenReportsTheGuest() {
		Result r = new Result();
		// With the tourist alert due, nothing is sent until the player confirms the alert.
		sdkInit.doOtherSdkNeedTouristLogin(game, r);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		alert.findViewById(id("id_layout_touristalert_quick_true")).performClick();
		assertFalse(alert.isShowing());
		// The guest popup comes after the confirm click and is not there at once, so waitUntil
		// polls for it.
		waitUntil("guest popup", () -> guestPopup().isShowing());
		// Nothing is reported while the popup is still up.
		assertNull(r.bundle);
		r.awaitSuccess();
		assertEquals(AppUtil.getToken(game), r.bundle.getString("token"));
		// This path's bundle uses the keys "appId" and "username", unlike the account login's
		// "appid" and "userName".
		assertEquals("1001", r.bundle.getString("appId"));
		assertTrue(r.bundle.getString("username").startsWith("guest"));
		// The tourist request carries the device id that AppUtil holds.
		assertEquals(AppUtil.getDeviceId(game), server.lastRequest("/api/v1/touristLogin").get("deviceId"));
	}

	/**
	 * The latest PopupWindow that the application's shadow recorded. It is null until one has
	 * shown, which is why the second guest test checks for null first.
	 */
	static PopupWindow guestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void guestLoginCanBeCancelledFailsOnStateZeroAndSkipsAnAlertNotDue() {
		Result r = new Result();
		sdkInit.doOtherSdkNeedTouristLogin(game, r);
		// The cancel button of the alert closes it and sends no tourist request.
		ShadowDialog.getLatestDialog().findViewById(id("id_layout_touristalert_quick_false")).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The next tourist reply carries state 0 with a message, and that message is what the
		// callback receives as the failure.
		server.failNext("/api/v1/touristLogin", 0, "设备异常");
		sdkInit.doOtherSdkNeedTouristLogin(game, r);
		ShadowDialog.getLatestDialog().findViewById(id("id_layout_touristalert_quick_true")).performClick();
		assertEquals("设备异常", r.awaitFailure().msg);
		// Only one request was made, from the confirmed attempt; the cancelled one sent nothing.
		assertEquals(1, server.requests("/api/v1/touristLogin").size());

		// With the alert flag off, the next call goes straight to the request, so the latest
		// dialog is SdkInit's wait dialog.
		AppUtil.setIsOtherSdkDoShowTouristAlert(game, false);
		Result direct = new Result();
		sdkInit.doOtherSdkNeedTouristLogin(game, direct);
		assertSame(sdkInit.waitDialog, ShadowDialog.getLatestDialog()); // no alert this time
		waitUntil("guest popup", () -> guestPopup() != null && guestPopup().isShowing());
		guestPopup().getContentView().findViewById(id("id_layout_changeaccount_pop_tv")).performClick();
		waitUntil("popup closed", () -> !guestPopup().isShowing());
		// Switching account from the guest popup reports nothing at all and clears the token.
		assertEquals(0, direct.calls); // switching account swallows the success
		assertEquals("", AppUtil.getToken(game));
	}

	/** Writes a history entry "0#name&type" with its password, as nothing in the tree does. */
	Result autoLoginWithSaved(String entry, String password) {
		// The set holds one entry: "0#" followed by name and login type, as in "0#player01&3"; the
		// password is stored under "name&type".
		AppUtil.setHistoryUserName(game, Collections.singleton("0#" + entry));
		AppUtil.setHisUsernamePsw(game, entry, password);
		AppUtil.setToken(game, "old-token");
		// With the history, password, token and this preference in place, gameLogin logs in from
		// the saved entry without starting the login screen, as the last assertion of
		// savedLoginTypesLogInByThemselves checks.
		PreferenceUtil.put(game, "qiehuan_zhanghoa", "1");
		// Only the old switch-account click cleared this flag; nothing clears it now.
		sdkInit.isNotShowChangeAccountPopWhenAutoLogin = false;
		Result r = new Result();
		SdkHandler.getInstance().gameLogin(game, 0, r);
		// Returns only after the saved-entry login reports success; a failure leaves awaitSuccess
		// waiting.
		return r.awaitSuccess();
	}

	@Test
	public void savedLoginTypesLogInByThemselves() {
		server.addAccount("13800000000", "pw123456");
		// Type 0 goes to mobileLogin with loginType "1", and the bundle uses the key "username".
		Result r = autoLoginWithSaved("13800000000&0", "pw123456");
		assertEquals("13800000000", r.bundle.getString("username"));
		assertEquals("1", server.lastRequest("/api/v1/mobileLogin/login").get("loginType"));

		// Type 1 logs in as a guest through touristLogin, so the password stored for it is never
		// checked.
		r = autoLoginWithSaved("guest&1", "x");
		assertEquals(AppUtil.getToken(game), r.bundle.getString("token"));
		assertEquals(1, server.requests("/api/v1/touristLogin").size());

		AppUtil.setWXRefreshToken(game, "rt-old");
		// Type 2 sends the stored refresh token as refToken, saves the new one from the reply and
		// marks the other-login flag "Y".
		r = autoLoginWithSaved("wxuser&2", "x");
		assertEquals("rt-old", server.lastRequest("/api/wxlogin").get("refToken"));
		assertFalse("rt-old".equals(AppUtil.getWXRefreshToken(game)));
		assertEquals("Y", AppUtil.getOtherLogin(game));

		server.addAccount("player01", "secret01");
		// Type 3 is the account login on /api/login, and its bundle carries appid as an int.
		r = autoLoginWithSaved("player01&3", "secret01");
		assertEquals(1001, r.bundle.getInt("appid"));
		assertEquals(AppUtil.getToken(game), r.bundle.getString("token"));
		assertEquals("player01", server.lastRequest("/api/login").get("username"));
		// None of the four saved-entry logins opened a screen.
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
