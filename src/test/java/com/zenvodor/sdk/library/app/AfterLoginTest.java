/*
 * Robolectric tests of the steps after login, run through the app-layer SdkHandler and the
 * wrapper's. Each test inits the app layer and registers two server accounts. logIn drives the
 * login screen, and open builds the ZongActivity the last call started. orderOnPage fetches the
 * pay page to learn the order id, and payResult calls the page's JavaScript bridge. Outcomes are
 * read from Result callbacks, the server's stored orders and the started intents.
 */
package com.zenvodor.sdk.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.test.SdkTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Pay, exit, switch account, back to login and share (jobs J17-J23), app layer and wrapper. */
public class AfterLoginTest extends SdkTestCase {
	private final SdkHandler app = SdkHandler.getInstance();
	/**
	 * app is the SDK's own handler; wrapper is the handler of the same name in the channel
	 * package.
	 */
	private final com.zenvodor.mutisdk.library.game.SdkHandler wrapper = com.zenvodor.mutisdk.library.game.SdkHandler.getInstance();

	@Before
	public void init() {
		app.gameInit(game, "1001", "key", new Result());
		// Passwords follow the player-to-secret naming that logIn relies on.
		server.addAccount("player1", "secret1");
		server.addAccount("player2", "secret2");
	}

	@Test
	public void payOpensTheServersPayPageAndReportsThePaidOrder() throws Exception {
		logIn(app::changeAcount, new Result(), "player1");
		AppUtil.setStype(game, 2);
		Result paid = new Result();
		app.gamePay(game, "元宝", 6, "s1", "一区", "role-7", 0, paid);
		Dialog wait = ShadowDialog.getLatestDialog();
		// The wait dialog shows a running frame animation until the pay page opens.
		assertTrue(wait.isShowing());
		ImageView anim = (ImageView) ((ViewGroup) wait.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((AnimationDrawable) anim.getDrawable()).isRunning());
		ZongActivity zong = open();
		assertFalse(wait.isShowing());
		String url = shadowOf((WebView) find(zong, "id_payweb_wv_pay")).getLastLoadedUrl();
		// Loading the page's URL is what creates the order on the server.
		String orderId = orderOnPage(url);
		// Shows how pay arguments are stored: amount 6 becomes "6.0", and the login's token and
		// userid and the channel are added.
		assertEquals("{appid=1001, deviceId=" + AppUtil.getDeviceId(game) + ", token=" + AppUtil.getToken(game)
				+ ", sversion=" + DeviceInfo.getSdkVersion() + ", channelId=" + AppUtil.getChannelId(game)
				+ ", userid=" + AppUtil.getUserid(game) + ", goodName=元宝, money=6.0, userPayInfo=role-7, sid=s1, sname=一区}",
				server.order(orderId).toString());
		server.markPaid(orderId);
		// With the order marked paid, the bridge's payResult succeeds with the order id and
		// finishes the activity.
		payResult(zong, orderId);
		assertEquals(orderId, paid.awaitSuccess().bundle.getString("orderId"));
		assertTrue(zong.isFinishing());
	}

	@Test
	public void payThroughTheWrapperGoesToTheOwnChannel() throws Exception {
		initWrapper();
		logIn(wrapper::gameLogin, new Result(), "player1");
		Result paid = new Result();
		// The wrapper maps its arguments: "60元宝" becomes goodName, "s1" becomes sid and "role-7"
		// becomes userPayInfo.
		wrapper.gamePay(game, "obj", 6, "60元宝", "s1", "role-7", paid);
		ZongActivity zong = open();
		String orderId = orderOnPage(shadowOf((WebView) find(zong, "id_payweb_wv_pay")).getLastLoadedUrl());
		Map<String, String> order = server.order(orderId);
		assertEquals("60元宝 6.0 role-7 s1", order.get("goodName") + " " + order.get("money") + " " + order.get("userPayInfo") + " " + order.get("sid"));
		server.markPaid(orderId);
		payResult(zong, orderId);
		assertEquals(orderId, paid.awaitSuccess().bundle.getString("orderId"));
	}

	@Test
	public void exitDialogConfirmsAndTheHostsPauseClosesIt() {
		Result exit = new Result();
		app.showExitDialog(game, exit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		find(dialog, "id_layout_gameexit_true").performClick();
		// Confirming exit succeeds with an empty bundle and closes the dialog.
		assertEquals(0, exit.awaitSuccess().bundle.size());
		assertFalse(dialog.isShowing());

		initWrapper();
		wrapper.showExitDialog(game, new Result());
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The wrapper's onPause closes an open exit dialog.
		wrapper.onPause();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void switchAccountLogsTheNewAccountIn() {
		initWrapper();
		wrapper.setSwitchAccountListener(new Result());
		logIn(wrapper::gameLogin, new Result(), "player1");
		Result switched = new Result();
		// Switching logs player2 in; the callback carries the new name and the token now stored.
		logIn(wrapper::changeAcount, switched, "player2");
		assertEquals("player2", switched.bundle.getString("userName"));
		assertEquals(AppUtil.getToken(game), switched.bundle.getString("token"));
	}

	@Test
	public void shareStartsTheSystemChooser() {
		Result shared = new Result();
		app.gameShare(0, 0, 0, game, "标题", "正文", "http://img.example/a.png", "http://link.example/", "", shared);
		shared.awaitSuccess();
		Intent chooser = shadowOf(game.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// EXTRA_TEXT is the body, a newline, then the link.
		assertEquals("正文\nhttp://link.example/", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void payNeedsALoginAndAPaidOrderAndExitCanBeCancelled() throws Exception {
		Result r = new Result();
		app.gamePay(game, "元宝", 6, "s1", "一区", "role-7", 0, r);
		// Without a login, pay fails at once and no activity starts.
		assertEquals("您还没登录哦", r.awaitFailure().msg);
		assertEquals(null, shadowOf(game.getApplication()).getNextStartedActivity());

		logIn(app::changeAcount, new Result(), "player1");
		app.gamePay(game, "元宝", 6, "s1", "一区", "role-7", 0, r = new Result());
		ZongActivity zong = open();
		payResult(zong, orderOnPage(shadowOf((WebView) find(zong, "id_payweb_wv_pay")).getLastLoadedUrl()));
		// An order left unpaid fails with "未支付"; the back button below cancels with "取消支付".
		assertEquals("未支付", r.awaitFailure().msg);
		assertTrue(zong.isFinishing());

		app.gamePay(game, "元宝", 6, "s1", "一区", "role-7", 0, r = new Result());
		zong = open();
		find(zong, "id_payweb_back").performClick();
		assertEquals("取消支付", r.awaitFailure().msg);
		assertTrue(zong.isFinishing());

		app.showExitDialog(game, r = new Result());
		Dialog dialog = ShadowDialog.getLatestDialog();
		find(dialog, "id_layout_gameexit_cancel").performClick();
		// Cancelling exit reports "继续游戏" as a failure.
		assertEquals("继续游戏", r.awaitFailure().msg);
		assertFalse(dialog.isShowing());
	}

	private interface Call {
		/**
		 * Lets app::changeAcount, wrapper::gameLogin and wrapper::changeAcount share logIn.
		 */
		void run(Activity game, Result r);
	}

	/** The call opens the login screen; the account tab logs the user in through the stand-in. */
	private void logIn(Call call, Result r, String user) {
		call.run(game, r);
		ZongActivity zong = open();
		// radio_tab switches to the account tab; the password is derived from the name, so player2
		// uses secret2.
		find(zong, "radio_tab").performClick();
		((EditText) find(zong, "szxy_account_EditText")).setText(user);
		((EditText) find(zong, "szxy_account_mima_EditText")).setText(user.replace("player", "secret"));
		find(zong, "szxy_account_login_RelativeLayout").performClick();
		r.awaitSuccess();
	}

	/** The wrapper's own init, from a fresh start. */
	private void initWrapper() {
		com.zenvodor.mutisdk.library.game.SdkHandler.isPlatformInitRunning = false;
		Result r = new Result();
		wrapper.gameInit(game, "1001", "key", r);
		r.awaitSuccess();
	}

	private ZongActivity open() {
		// Consumes the next intent started through the application, so screens must be opened in
		// the order the calls started them.
		Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(ZongActivity.class, intent).setup().get();
	}

	private View find(Activity a, String name) {
		return a.findViewById(id(name));
	}

	private View find(Dialog d, String name) {
		return d.findViewById(id(name));
	}

	/** Fetches the page as the WebView would (that creates the order) and reads its order id. */
	private static String orderOnPage(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// The \A delimiter reads the whole body; the id is the run of word characters inside
			// the element whose id is orderId.
			Matcher m = Pattern.compile("id=\"orderId\">(\\w+)<").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			assertTrue(m.find());
			return m.group(1);
		}
	}

	/** Calls the pay bridge as the page's script does. */
	private void payResult(ZongActivity zong, String orderId) {
		call(shadowOf((WebView) find(zong, "id_payweb_wv_pay")).getJavascriptInterface("usercenter"), "payResult", orderId);
	}

	private static void call(Object bridge, String method, String... args) {
		try {
			// Only zero-argument or one-String methods are looked up, which is enough for
			// payResult.
			Method m = bridge.getClass().getMethod(method, args.length == 0 ? new Class<?>[0] : new Class<?>[] {String.class});
			m.setAccessible(true);
			m.invoke(bridge, (Object[]) args);
		} catch (ReflectiveOperationException e) {
			// Reflection failures surface as an AssertionError carrying the cause, which fails the
			// test.
			throw new AssertionError(e);
		}
	}
}
