/*
 * Robolectric tests that drive the wrapper SdkHandler on usesdk=2 and check what reaches UCGameSdk
 * and the local server. Each test resets the UC object and the handler's sdkapi, then inits
 * through ingame with host properties built in code. The tests cover the no-network dialog and its
 * Settings round trip, relaunch handling, the login check, UC events, exit and role reports. They
 * also cover calls made before the UC init completes.
 */
package com.zenvodor.mutisdk.library.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.param.SDKParams;

import com.zenvodor.mutisdk.library.api.sdk.AligamesSDK;
import com.zenvodor.mutisdk.library.config.SdkConfig;
import com.zenvodor.sdk.library.utils.AppConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.ZipStringCodec;
import com.zenvodor.test.SdkTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/** The wrapper on the UC channel (usesdk=2), on the UC SDK stand-in. */
public class UcChannelTest extends SdkTestCase {
	private final SdkHandler handler = SdkHandler.getInstance();
	private final UCGameSdk uc = UCGameSdk.defaultSdk();

	@Before
	public void freshChannel() {
		uc.reset();
		// Clearing sdkapi makes each init build its channel object anew.
		handler.sdkapi = null;
	}

	/** gameInit's path after activation, with the host's properties (not read from assets here). */
	private <T extends SdkResultCallBack> T init(Activity activity, T callback) {
		Properties prop = new Properties();
		prop.setProperty("usesdk", "2");
		prop.setProperty("XYSDK_URL", server.url());
		// Config values are stored compressed; later assertions show appid becoming UC game id
		// 12345 and xyAppId becoming the login's appid "1001".
		prop.setProperty("appid", ZipStringCodec.compressString("12345"));
		prop.setProperty("xyAppId", ZipStringCodec.compressString("1001"));
		prop.setProperty("xyAppKey", ZipStringCodec.compressString("key"));
		// initBean is static and set directly, so ingame sees this config without reading assets.
		SdkHandler.initBean = SdkConfig.fromProperties(activity, prop, "", "");
		handler.context = activity;
		handler.ingame(SdkHandler.initBean.getUsesdk(), callback);
		return callback;
	}

	private void setNetwork(boolean on) {
		// null removes the active network so init takes its no-network path; true installs a
		// connected Wi-Fi network.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED)
				: null);
	}

	private static Map<String, String> role(String level) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("roleId", "r1");
		map.put("roleName", "Ann");
		map.put("roleLevel", level);
		map.put("roleCTime", "1700000000");
		map.put("serverId", "s1");
		map.put("serverName", "Zone 1");
		return map;
	}

	private void assertRoleData(long level) {
		SDKParams p = uc.lastRoleData();
		// Shows the conversions: level "3" arrives as long 3, roleCTime as a long, and serverId
		// and serverName reach UC as zoneId and zoneName.
		assertEquals(Arrays.asList("r1", "Ann", level, 1700000000L, "s1", "Zone 1"), Arrays.asList(p.get("roleId"),
				p.get("roleName"), p.get("roleLevel"), p.get("roleCTime"), p.get("zoneId"), p.get("zoneName")));
	}

	@Test
	public void initStartsTheUcSdkWithTheGameIdAndCallsBackOnTheMainThread() {
		final boolean[] onMain = new boolean[1];
		init(game, new Result() {
			@Override
			public void onSuccess(Bundle bundle) {
				// The thread is checked inside the callback, the only place where it is known.
				onMain[0] = Looper.myLooper() == Looper.getMainLooper();
				super.onSuccess(bundle);
			}
		}).awaitSuccess();
		assertTrue(handler.sdkapi instanceof AligamesSDK);
		assertEquals(12345, ((GameParamInfo) uc.lastInitParams().get("gameParams")).getGameId());
		assertTrue(onMain[0]);
	}

	@Test
	public void withoutNetworkTheDialogOpensSettingsAndTheReturnRunsTheInit() {
		setNetwork(false);
		// Data on the launch intent should reach UC as pullup_info once init runs.
		game.setIntent(new Intent().setData(Uri.parse("game://pullup")));
		Result result = init(game, new Result());
		waitUntil("the network dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
		// While the dialog is up, the UC init has not been made.
		assertNull(uc.lastInitParams());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the system Settings screen for a result.
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(game).getNextStartedActivityForResult().intent.getAction());

		setNetwork(true);
		// Request code 0, with the network back, resumes the held init.
		handler.onActivityResult(0, Activity.RESULT_OK, null);
		result.awaitSuccess();
		assertEquals("game://pullup", uc.lastInitParams().get("pullup_info"));
	}

	@Test
	public void anotherActivityResultLeavesTheInitAlone() {
		Result result = init(game, new Result()).awaitSuccess();
		SDKParams first = uc.lastInitParams();
		// Request code 7 is not the settings request, so no second init is made and the callback
		// count stays 1.
		handler.onActivityResult(7, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(first, uc.lastInitParams());
		assertEquals(1, result.calls);
	}

	@Test
	public void aLaunchBroughtToFrontFinishesAndSkipsTheInit() {
		// A launch flagged BROUGHT_TO_FRONT is finished by init, and UC is never initialised, even
		// when a request-code-0 result follows.
		Activity relaunch = Robolectric
				.buildActivity(Activity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).setup().get();
		Result result = init(relaunch, new Result());
		waitUntil("finish", relaunch::isFinishing);
		handler.onActivityResult(0, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(uc.lastInitParams());
		assertEquals(0, result.calls);
	}

	@Test
	public void loginChecksTheUcLoginWithTheServerAndKeepsTheUser() {
		init(game, new Result()).awaitSuccess();
		Result result = new Result();
		handler.gameLogin(game, result);
		Bundle user = result.awaitSuccess().bundle;
		// The UC session id is sent to /api/check/user, and the token and userid from the reply
		// are stored in AppConfig and AppUtil.
		assertTrue(server.lastRequest("/api/check/user").get("sid").startsWith(UCGameSdk.SID_PREFIX));
		assertEquals(user.getString("token"), AppConfig.getToken(game));
		assertEquals(user.getString("userid"), AppUtil.getUserid(game));
		assertEquals("1001", user.getString("appid"));
		assertTrue(user.getString("username").length() > 0);
	}

	@Test
	public void aRefusedCheckFailsTheLogin() {
		init(game, new Result()).awaitSuccess();
		// A check reply with code 0 fails the login with code 203 and the server's message.
		server.failNext("/api/check/user", 0, "校验失败");
		Result result = new Result();
		handler.gameLogin(game, result);
		assertEquals(Integer.valueOf(203), result.awaitFailure().code);
		assertEquals("校验失败", result.msg);
	}

	@Test
	public void logoutEventsReachTheSwitchAccountListenerSetBeforeInit() {
		Result switched = new Result();
		handler.setSwitchAccountListener(switched);
		init(game, new Result()).awaitSuccess();
		// Runs three seconds of main-thread work posted during init before UC events are raised.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The listener set before init receives event 13 as a success; a listener set later
		// receives event 14 as a failure.
		uc.raise(13, null);
		switched.awaitSuccess();

		Result failed = new Result();
		handler.setSwitchAccountListener(failed);
		uc.raise(14, null);
		assertEquals("注销失败", failed.awaitFailure().msg);
	}

	/** AppUtil.Md5 asks for the digest named "" (blank in the first commit): no order is sent. */
	@Test
	public void payThrowsOnTheBlankDigestBeforeAnyOrder() {
		init(game, new Result()).awaitSuccess();
		try {
			handler.gamePay(game, "gem", 6.0, "60 gems", "s1", "r1", new Result());
			fail("pay signed");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof NoSuchAlgorithmException);
		}
		// The throw comes before any request, so the order endpoint has received none.
		assertTrue(server.requests("/api/pay/order").isEmpty());
	}

	@Test
	public void exitEndsTheUcSessionAndFinishesTheGame() {
		init(game, new Result()).awaitSuccess();
		Result result = new Result();
		handler.showExitDialog(game, result);
		result.awaitSuccess();
		assertTrue(game.isFinishing());
	}

	@Test
	public void roleReportsReachTheUcSdk() {
		init(game, new Result()).awaitSuccess();
		handler.creatRoleInfo(role("3"));
		assertRoleData(3);
		handler.upgradeRoleInfo(role("4"));
		assertRoleData(4);
		handler.submitRoleInfo(role("5"));
		assertRoleData(5);
		// The positional overload reports the same fields as the map forms.
		handler.submitRoleInfo("r1", "Ann", 6, 1700000000L, "s1", "Zone 1");
		assertRoleData(6);
	}

	@Test
	public void onDestroyStopsTheUcEvents() {
		init(game, new Result()).awaitSuccess();
		// After onDestroy, the exit call gets no callback and the game keeps running.
		handler.onDestroy();
		Result result = new Result();
		handler.showExitDialog(game, result);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, result.calls);
		assertFalse(game.isFinishing());
	}

	@Test
	public void callsBeforeTheUcInitFailOrAreDropped() {
		setNetwork(false);
		// Without a network the UC init never completes, so the calls below meet an uninitialised
		// channel.
		init(game, new Result());
		waitUntil("the network dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		Result login = new Result();
		handler.gameLogin(game, login);
		assertEquals("登录出错", login.msg);
		Result exit = new Result();
		handler.showExitDialog(game, exit);
		assertEquals("退出出错", exit.msg);
		handler.submitRoleInfo(role("1"));
		// The role report is dropped, and no failure is raised for it.
		assertNull(uc.lastRoleData());
	}
}
