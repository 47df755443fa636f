/*
 * Drives the login, register, quick-register, forgot-password and older register_go screens of
 * ZongActivity as a game reaches them, mostly through gameLogin. Tests check both what the game's
 * callback receives and which requests reached the test server. The static helpers find views by
 * resource name, and click and show run the main looper afterwards; AutoLoginTest uses them too.
 * Several tests hold a server reply back past the SDK's watchdog, then use clickAnsweredLate and
 * lateReply to check that the late reply adds no second report. initSdk resets the toast and runs
 * gameInit before every test.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvodor.sdk.library.app.SdkHandler;
import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.ToastUtil;
import com.zenvodor.test.SdkTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/** The login and register screens, opened as a game opens them. */
public class LoginScreenTest extends SdkTestCase {

	@Before
	public void initSdk() {
		ToastUtil.toast = null; // a static Toast of an earlier test's app
		SdkHandler.getInstance().gameInit(game, "1001", "key", new Result());
	}

	/**
	 * gameLogin starts ZongActivity only by intent, so the activity is built here from the next
	 * started intent.
	 */
	ZongActivity open(Result result) {
		SdkHandler.getInstance().gameLogin(game, 0, result);
		return show(shadowOf(game).getNextStartedActivity());
	}

	static ZongActivity show(Intent intent) {
		// setup alone leaves posted fragment work pending, so idle runs it before anything is
		// looked up.
		ZongActivity a = Robolectric.buildActivity(ZongActivity.class, intent).setup().get();
		idle();
		return a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T v(Activity a, String name) {
		return (T) a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
	}

	static void click(Activity a, String name) {
		v(a, name).performClick();
		idle();
	}

	static void type(Activity a, String name, String text) {
		((TextView) v(a, name)).setText(text);
	}

	static String text(Activity a, String name) {
		return ((TextView) v(a, name)).getText().toString();
	}

	/**
	 * Only the activity's top-level fragments are checked; a fragment counts as shown when it is
	 * of the type and not hidden.
	 */
	static boolean shown(ZongActivity a, Class<?> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && !f.isHidden()) {
				return true;
			}
		}
		return false;
	}

	ZongActivity openAccountTab(Result result) {
		ZongActivity a = open(result);
		click(a, "radio_tab");
		return a;
	}

	@Test
	public void loginScreenOpensWithPhoneAndAccountTabs() {
		ZongActivity a = open(new Result());
		assertTrue(shown(a, Login_new_Fragment.class));
		ViewPager pager = v(a, "vp_FindFragment_pager");
		// Two pages, phone first and account second; the phone field shows at once.
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(v(a, "szxy_phone_EditText").isShown());
		click(a, "radio_tab");
		assertEquals(1, pager.getCurrentItem());
		assertTrue(v(a, "szxy_account_EditText").isShown());
	}

	@Test
	public void accountLoginReportsTheAccountAndKeepsItInTheHistory() {
		server.addAccount("player01", "secret01");
		Result r = new Result();
		ZongActivity a = openAccountTab(r);
		type(a, "szxy_account_EditText", "player01");
		type(a, "szxy_account_mima_EditText", "secret01");
		click(a, "szxy_account_login_RelativeLayout");
		r.awaitSuccess();
		assertEquals("1001", r.bundle.getString("appid"));
		assertEquals("player01", r.bundle.getString("userName"));
		assertEquals(AppUtil.getToken(game), r.bundle.getString("token"));
		assertEquals(AppUtil.getUserid(game), r.bundle.getString("userid"));
		assertTrue(AppUtil.getHistoryUserName(game).contains("player01"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void accountLoginRejectsAWrongPasswordAndShortFields() {
		server.addAccount("player01", "secret01");
		Result r = new Result();
		ZongActivity a = openAccountTab(r);
		// An empty name is refused with a toast. Together with the three-character password below,
		// it sends nothing, as the check on /api/login shows.
		type(a, "szxy_account_EditText", "");
		click(a, "szxy_account_login_RelativeLayout");
		assertEquals("请输入登录帐号", ShadowToast.getTextOfLatestToast());
		type(a, "szxy_account_EditText", "player01");
		type(a, "szxy_account_mima_EditText", "abc");
		click(a, "szxy_account_login_RelativeLayout");
		assertEquals("请输入正确的登录密码", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("/api/login").isEmpty());
		type(a, "szxy_account_mima_EditText", "wrong999");
		click(a, "szxy_account_login_RelativeLayout");
		// A wrong password is reported with the server's message through the callback.
		assertEquals("密码错误", r.awaitFailure().msg);
	}

	@Test
	public void savedAccountDropdownFillsAndDeletesNames() {
		AppUtil.setHistoryUserName(game, new HashSet<String>(Arrays.asList("player01", "player02")));
		ZongActivity a = openAccountTab(new Result());
		click(a, "szxy_account_ImageView_RelativeLayout");
		// The account page's fragment is the second child of Login_new_Fragment, matching pager
		// item 1.
		LoginAccountFragment f = (LoginAccountFragment) ((Login_new_Fragment) a.getSupportFragmentManager()
				.getFragments().get(0)).getChildFragmentManager().getFragments().get(1);
		ListView list = (ListView) f.popupWindow.getContentView().findViewById(
				a.getResources().getIdentifier("id_layoutlistviewpop_lv", "id", a.getPackageName()));
		String picked = f.name.get(1);
		// Picking row 1 copies that history name into the name field.
		list.performItemClick(null, 1, 1);
		assertEquals(picked, text(a, "szxy_account_EditText"));
		// The adapter builds row 0 so its delete button can be clicked without the list laying it
		// out.
		View row = list.getAdapter().getView(0, null, list);
		String deleted = f.name.get(0);
		row.findViewById(a.getResources().getIdentifier("id_layoutnamelist_delete", "id", a.getPackageName())).performClick();
		assertFalse(AppUtil.getHistoryUserName(game).contains(deleted));
		// Of the two saved names, one remains.
		assertEquals(1, AppUtil.getHistoryUserName(game).size());
	}

	@Test
	public void phoneLoginCountsDownAndLogsInWithTheCode() {
		Result r = new Result();
		ZongActivity a = open(r);
		type(a, "szxy_phone_EditText", "12800000000");
		click(a, "szxy_phone_huoqu_yanzhengma_RelativeLayout");
		// A number that fails the phone check is refused locally before any code is requested.
		assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
		type(a, "szxy_phone_EditText", "13800000000");
		click(a, "szxy_phone_huoqu_yanzhengma_RelativeLayout");
		// During the countdown the button text ends in "s" and the button is disabled.
		waitUntil("countdown", () -> text(a, "szxy_phone_huoqu_yanzhengma_TextView").endsWith("s"));
		assertFalse(v(a, "szxy_phone_huoqu_yanzhengma_RelativeLayout").isEnabled());
		// codeFor gives the code the server issued for the number.
		type(a, "szxy_phone_yanzhengma_EditText", server.codeFor("13800000000"));
		click(a, "szxy_phone_login_RelativeLayout");
		r.awaitSuccess();
		assertEquals("13800000000", r.bundle.getString("userName"));
		assertEquals(AppUtil.getToken(game), r.bundle.getString("token"));
		assertEquals("13800000000", AppUtil.getPhone(game));
		// The code request and the login carry the same device id.
		assertEquals(server.lastRequest("/api/login/reqcode").get("deviceid"), server.lastRequest("/api/login/code").get("deviceid"));
	}

	@Test
	public void registerLogsTheNewAccountIn() {
		Result r = new Result();
		ZongActivity a = openAccountTab(r);
		click(a, "szxy_account_zhuce_RelativeLayout");
		assertTrue(shown(a, RegisterNewFragment.class));
		type(a, "szxy_register_EditText", "newbie01");
		type(a, "szxy_register_mima_EditText", "secret01");
		click(a, "register_login_RelativeLayout");
		r.awaitSuccess();
		// The register path reports appid as an int, while the account login reports it as a
		// string.
		assertEquals(1001, r.bundle.getInt("appid"));
		assertEquals("newbie01", r.bundle.getString("userName"));
		assertEquals(AppUtil.getToken(game), r.bundle.getString("token"));
		assertTrue(AppUtil.getHistoryUserName(game).contains("newbie01"));
	}

	@Test
	public void registerRejectsDigitsAndTakenNamesAndGoesBack() {
		server.addAccount("taken001", "secret01");
		Result r = new Result();
		ZongActivity a = openAccountTab(r);
		click(a, "szxy_account_zhuce_RelativeLayout");
		type(a, "szxy_register_EditText", "12345678");
		type(a, "szxy_register_mima_EditText", "secret01");
		click(a, "register_login_RelativeLayout");
		// A name made only of digits is refused before any register request.
		assertEquals("用户名要包含字母和数字", ShadowToast.getTextOfLatestToast());
		assertTrue(server.requests("/api/register").isEmpty());
		type(a, "szxy_register_EditText", "taken001");
		click(a, "register_login_RelativeLayout");
		// A taken name comes back from the server as a failure with its message.
		assertEquals("用户名已存在", r.awaitFailure().msg);
		click(a, "register_back_RelativeLayout");
		assertTrue(shown(a, Login_new_Fragment.class));
		assertFalse(shown(a, RegisterNewFragment.class));
	}

	@Test
	public void registerAnsweredAfterTheWatchdogReportsOnlyTheTimeout() throws Exception {
		Result r = new Result();
		ZongActivity a = openAccountTab(r);
		click(a, "szxy_account_zhuce_RelativeLayout");
		type(a, "szxy_register_EditText", "newbie01");
		type(a, "szxy_register_mima_EditText", "secret01");
		// The reply is held 6000 ms, past this screen's watchdog.
		clickAnsweredLate(a, "register_login_RelativeLayout", "/api/register", 6000, r);
	}

	@Test
	public void quickRegisterShowsTheNewAccountAndEntersTheGame() {
		Result r = new Result();
		ZongActivity a = openAccountTab(r);
		click(a, "szxy_account_yijiangzhuce_RelativeLayout");
		// The generated account appears once the quick-register call returns, so waitUntil polls
		// for it.
		waitUntil("quick account", () -> !text(a, "quick_szxy_register_TextView").isEmpty());
		// The screenshot is written; saving it to the gallery then fails under Robolectric (no
		// image decoder), which the code reports as 一键注册失败 before the player enters the game.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "示例相册").list().length);
		String name = text(a, "quick_szxy_register_TextView");
		click(a, "quick_register_login_RelativeLayout");
		waitUntil("login", () -> r.bundle != null);
		assertEquals(name, r.bundle.getString("userName"));
		// The login sends the password shown on the quick-register screen.
		assertEquals(text(a, "quick_szxy_register_mima_TextView"), server.lastRequest("/api/login").get("password"));
		assertEquals(AppUtil.getToken(game), r.bundle.getString("token"));
	}

	@Test
	public void quickRegisterWatchdogStaysOutOfTheLoginThatFollows() throws Exception {
		Result r = new Result();
		ZongActivity a = openAccountTab(r);
		long opened = System.currentTimeMillis();
		click(a, "szxy_account_yijiangzhuce_RelativeLayout"); // its watchdog fires at 6 s
		waitUntil("quick account", () -> !text(a, "quick_szxy_register_TextView").isEmpty());
		lateReply(opened + 4500);
		r.code = null; // the gallery failure under Robolectric, as above
		server.delayNext("/api/login", 2250); // answered at 6.75 s, inside the login's own 3 s
		click(a, "quick_register_login_RelativeLayout");
		// Two reports, the gallery failure and then the login's success; the quick-register
		// watchdog added none.
		assertEquals(2, r.awaitSuccess().calls);
	}

	/** The older register screen (ZongActivity "register_go"), reporting to r. */
	ActivityController<ZongActivity> openRegisterGo(Result r) {
		// This screen takes its callback through a static setter rather than gameLogin, so it is
		// set before the activity is built.
		RegisterFragment.setSdkResultCallBack(r);
		ActivityController<ZongActivity> c = Robolectric.buildActivity(ZongActivity.class,
				new Intent(game, ZongActivity.class).putExtra("leixing", "register_go")).setup();
		idle();
		return c;
	}

	@Test
	public void registerGoAnsweredAfterTheWatchdogReportsOnlyTheTimeout() throws Exception {
		Result r = new Result();
		ZongActivity a = openRegisterGo(r).get();
		type(a, "id_register_userName", "newbie01");
		type(a, "id_register_password", "secret01");
		// A 3600 ms hold is enough for this older screen to report its timeout first.
		clickAnsweredLate(a, "btn_register", "/api/register", 3600, r);
	}

	@Test
	public void registerGoLoginWithTheQuickAccountAnsweredLateReportsOnlyTheTimeout() throws Exception {
		Result r = new Result();
		ZongActivity a = openRegisterGo(r).get();
		click(a, "id_register_quickReg");
		waitUntil("quick account", () -> !text(a, "id_register_userName").isEmpty());
		clickAnsweredLate(a, "btn_register", "/api/login", 3600, r);
	}

	@Test
	public void registerGoQuickAccountAnsweredLateIsDropped() throws Exception {
		Result r = new Result();
		ZongActivity a = openRegisterGo(r).get();
		clickAnsweredLate(a, "id_register_quickReg", "/api/quickreg", 3600, r);
		// A quick account that arrives after the timeout is not shown.
		assertEquals("", text(a, "id_register_userName"));
	}

	@Test
	public void registerGoLeftWhileWaitingDoesNotCrashTheWatchdog() throws Exception {
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Any uncaught exception, on any thread, is caught in crash[0]. The handler is restored in
		// finally so that later tests keep the default one.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		try {
			ActivityController<ZongActivity> c = openRegisterGo(new Result());
			type(c.get(), "id_register_userName", "newbie01");
			type(c.get(), "id_register_password", "secret01");
			server.delayNext("/api/register", 4000);
			long sent = System.currentTimeMillis();
			click(c.get(), "btn_register");
			c.pause().stop().destroy(); // home: the fragment finishes the activity
			// The looper runs 3400 ms after sending, while the 4000 ms reply is still held, so
			// work the screen posted by then runs after the activity is destroyed.
			lateReply(sent + 3400);
			assertNull(crash[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void forgotPasswordOpensThePageForTheTypedName() {
		ZongActivity a = openAccountTab(new Result());
		type(a, "szxy_account_EditText", "");
		click(a, "szxy_account_wangjimima_RelativeLayout");
		// The forgot-password link needs a name; an empty one only shows a toast.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(a, "szxy_account_EditText", "player01");
		click(a, "szxy_account_wangjimima_RelativeLayout");
		assertTrue(shown(a, ForgetPasswordFragment.class));
		String url = shadowOf((android.webkit.WebView) v(a, "szxy_id_account_wv_forgetpassword")).getLastLoadedUrl();
		// The page URL ends with the typed name as the username parameter.
		assertTrue(url, url.startsWith(server.url() + "/account/forgetPassword.action?") && url.endsWith("username=player01"));
		click(a, "szxy_forgetpassword_back_RelativeLayout");
		assertTrue(shown(a, Login_new_Fragment.class));
		assertFalse(shown(a, ForgetPasswordFragment.class));
	}

	@Test
	public void phoneAndRegisterFieldsAreCheckedBeforeSending() {
		Result r = new Result();
		ZongActivity a = open(r);
		// Each row holds the phone, the code, the button to press and the expected toast: empty
		// phone, short phone, missing code and short code.
		String[][] phone = { { "", "", "szxy_phone_huoqu_yanzhengma_RelativeLayout", "请输入手机号码" },
				{ "1380000", "", "szxy_phone_huoqu_yanzhengma_RelativeLayout", "请输入正确位数手机号码" },
				{ "13800000000", "", "szxy_phone_login_RelativeLayout", "请输入验证码" },
				{ "13800000000", "123", "szxy_phone_login_RelativeLayout", "请输入正确位数验证码" } };
		for (String[] c : phone) {
			type(a, "szxy_phone_EditText", c[0]);
			type(a, "szxy_phone_yanzhengma_EditText", c[1]);
			click(a, c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		click(a, "radio_tab");
		click(a, "szxy_account_zhuce_RelativeLayout");
		// Each row holds the name, the password and the expected toast: empty name, empty
		// password, a name too short for the format, and a password too short.
		String[][] register = { { "", "secret01", "请输入账号" }, { "newbie01", "", "请输入密码" },
				{ "new01", "secret01", "请重新检查 用户名格式" }, { "newbie01", "sec01", "请重新检查 密码格式" } };
		for (String[] c : register) {
			type(a, "szxy_register_EditText", c[0]);
			type(a, "szxy_register_mima_EditText", c[1]);
			click(a, "register_login_RelativeLayout");
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the eight refused inputs reached the server.
		assertTrue(server.requests("/api/login/reqcode").isEmpty() && server.requests("/api/login/code").isEmpty()
				&& server.requests("/api/register").isEmpty());
	}

	@Test
	public void phoneLoginReportsTheServersStateZero() {
		Result r = new Result();
		ZongActivity a = open(r);
		type(a, "szxy_phone_EditText", "13800000000");
		// State 0 on the code request is reported with the server's message, and the code button
		// is enabled again.
		server.failNext("/api/login/reqcode", 0, "发送过于频繁");
		click(a, "szxy_phone_huoqu_yanzhengma_RelativeLayout");
		assertEquals("发送过于频繁", r.awaitFailure().msg);
		assertTrue(v(a, "szxy_phone_huoqu_yanzhengma_RelativeLayout").isEnabled());
		// The code is cleared between the two outcomes this test checks.
		r.code = null;
		type(a, "szxy_phone_yanzhengma_EditText", "000000");
		click(a, "szxy_phone_login_RelativeLayout");
		assertEquals("验证码错误", r.awaitFailure().msg);
		// The failed code login saved no token.
		assertEquals("", AppUtil.getToken(game));
	}

	@Test
	public void accountLoginWithoutAnAnswerReportsNetworkErrorOrTheWatchdog() throws Exception {
		Result r = new Result();
		ZongActivity a = openAccountTab(r);
		type(a, "szxy_account_EditText", "player01");
		type(a, "szxy_account_mima_EditText", "secret01");
		// With the server stopped the connection fails at once, and the network-error message is
		// reported.
		server.stop();
		click(a, "szxy_account_login_RelativeLayout");
		assertEquals("网络异常，请稍候再试。", r.awaitFailure().msg);
		r.code = null;
		// This socket accepts connections into its backlog but never answers, so only the watchdog
		// can end the request. try-with-resources closes the socket once the timeout is seen.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// Points the SDK at the silent socket for the second click.
			ServerConfig.serverUrl = "http://127.0.0.1:" + silent.getLocalPort();
			click(a, "szxy_account_login_RelativeLayout");
			assertEquals("系统繁忙，请稍后再试", r.awaitFailure().msg); // the 5 s watchdog
		}
		lateReply(System.currentTimeMillis() + 500); // the dropped request's own failure stays unreported
		// Two reports, the network error and the watchdog's.
		assertEquals(2, r.calls);
	}

	/** Clicks with the reply to path held back past the watchdog's wait: only the timeout is reported. */
	void clickAnsweredLate(ZongActivity a, String button, String path, long delay, Result r) throws InterruptedException {
		server.delayNext(path, delay);
		long sent = System.currentTimeMillis();
		click(a, button);
		assertEquals("系统繁忙，请稍后再试", r.awaitFailure().msg);
		lateReply(sent + delay + 500);
		assertEquals(1, r.calls);
	}

	/** Sleeps until a reply held back by the server has come, then runs the main looper. */
	static void lateReply(long at) throws InterruptedException {
		// Math.max stops a time already passed from giving Thread.sleep a negative value, which
		// would throw IllegalArgumentException.
		Thread.sleep(Math.max(0, at - System.currentTimeMillis()));
		idle();
	}

	@Test
	public void accountLoginAnsweredAfterTheWatchdogReportsOnlyTheTimeout() throws Exception {
		server.addAccount("player01", "secret01");
		Result r = new Result();
		ZongActivity a = openAccountTab(r);
		type(a, "szxy_account_EditText", "player01");
		type(a, "szxy_account_mima_EditText", "secret01");
		clickAnsweredLate(a, "szxy_account_login_RelativeLayout", "/api/login", 6000, r);
	}

	@Test
	public void accountLoginWithANewPasswordReplacesTheSavedOne() {
		server.addAccount("player01", "secret02");
		// The history already holds the old password for player01; logging in with the new one
		// must overwrite that entry.
		AppUtil.setHistoryUserNameMap(game, Collections.singletonMap("player01", "secret01"));
		Result r = new Result();
		ZongActivity a = openAccountTab(r);
		type(a, "szxy_account_EditText", "player01");
		type(a, "szxy_account_mima_EditText", "secret02");
		click(a, "szxy_account_login_RelativeLayout");
		r.awaitSuccess();
		assertEquals("secret02", AppUtil.getHistoryUserNameMap(game).get("player01"));
	}
}
