/*
 * Robolectric tests of the wrapper SdkHandler's gameInit on its own channel. Each test clears the
 * singleton and the running flag. The tests check that init reads the config asset, calls
 * /api/active and /api/ingame and stores their replies, and blocks a second concurrent init. They
 * also check that init still succeeds when both server calls fail, and that listeners and
 * lifecycle calls are forwarded.
 */
package com.zenvodor.mutisdk.library.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.webkit.WebView;

import com.zenvodor.mutisdk.library.api.sdk.DefaultSdkApi;
import com.zenvodor.mutisdk.library.view.SplashDialog;
import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.utils.ZipStringCodec;
import com.zenvodor.test.SdkTestCase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class WrapperInitTest extends SdkTestCase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void freshWrapper() throws Exception {
		// getInstance caches a static instance; clearing it by reflection gives each test a fresh
		// handler with no listeners.
		Field instance = SdkHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Left true by an earlier init, this flag would make gameInit only show the repeat toast.
		SdkHandler.isPlatformInitRunning = false;
	}

	@Test
	public void gameInitReadsTheConfigActivatesAndInitsTheOwnChannel() throws Exception {
		// usesdk=0 selects the own channel and splash=1 shows the SplashDialog; the id and key are
		// written compressed, as the config is read.
		givenProperties("usesdk=0\ndebug=1\nsplash=1\nXYSDK_URL=" + server.url() + "\nxyAppId="
				+ ZipStringCodec.compressString("1001") + "\nxyAppKey=" + ZipStringCodec.compressString("key1001"));
		ServerConfig.serverUrl = "";
		// The activation reply sets channel 7 and service type 2; the ingame reply sets
		// floating-button mode 3.
		server.setActive(7, 2);
		server.setIngame(3);
		Result result = new Result();
		SdkHandler.getInstance().gameInit(game, "", "", result);
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash instanceof SplashDialog);

		// Init succeeds while the splash is still up; the splash hides after three seconds of
		// main-looper time.
		assertEquals("初始化完成", result.awaitSuccess().bundle.getString("gameInit"));
		assertTrue(splash.isShowing());
		assertEquals("1001", server.lastRequest("/api/active").get("appid"));
		assertTrue(AppConfig.isActive(game));
		assertEquals("7", AppConfig.getChannelId(game));
		assertEquals(2, AppConfig.getServiceType(game));
		assertEquals(3, AppUtil.getIsShowMoveView(game));
		assertTrue(SdkHandler.getInstance().sdkapi instanceof DefaultSdkApi);
		assertEquals("key1001", AppUtil.getAppkey(game));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(splash.isShowing());
	}

	@Test
	public void aBackToLoginListenerSetBeforeInitReachesTheAccountCentresLogout() throws Exception {
		Result back = new Result();
		SdkHandler.getInstance().setBackToGameLoginListener(back);
		SdkHandler.getInstance().gameInit(game, "1001", "key", new Result());
		waitUntil("init", () -> SdkHandler.getInstance().sdkapi != null);
		// move_id together with the leixing extra makes ZongActivity open the account page with
		// its WebView.
		PreferenceUtil.putString(game, "move_id", "fubiao_account");
		ZongActivity zong = Robolectric.buildActivity(ZongActivity.class,
				new Intent(game, ZongActivity.class).putExtra("leixing", "fubiao_account")).setup().get();
		Object page = shadowOf((WebView) zong.findViewById(id("szxy_id_account_wv_pay"))).getJavascriptInterface("usercenter");
		// backToGamaLogin is invoked by reflection, as the page's script would call it, and must
		// reach the listener set before init.
		Method logout = page.getClass().getMethod("backToGamaLogin");
		logout.setAccessible(true);
		logout.invoke(page);
		back.awaitSuccess();
	}

	@Test
	public void aSecondGameInitWhileTheFirstRunsOnlyShowsAToast() {
		Result first = new Result();
		Result second = new Result();
		SdkHandler.getInstance().gameInit(game, "1001", "key", first);
		SdkHandler.getInstance().gameInit(game, "1001", "key", second);
		// The second call only shows a toast: its callback is never called, and /api/active gets
		// one request.
		assertEquals("正在初始化, 请勿重复调用!", ShadowToast.getTextOfLatestToast());
		first.awaitSuccess();
		assertEquals(0, second.calls);
		assertEquals(1, server.requests("/api/active").size());
	}

	@Test
	public void failedActivationAndIngameStillInitTheChannel() {
		// Both server calls fail with code 0, yet init still completes.
		server.failNext("/api/active", 0, "激活失败");
		server.failNext("/api/ingame", 0, "服务器处理失败");
		server.setIngame(3);
		Result result = new Result();
		SdkHandler.getInstance().gameInit(game, "1001", "key", result);
		assertEquals("初始化完成", result.awaitSuccess().bundle.getString("gameInit"));
		assertFalse(AppConfig.isActive(game));
		assertEquals(1, server.requests("/api/ingame").size());
		// The failed /api/ingame stores no new mode, so it reads 1 and not the queued 3.
		assertEquals(1, AppUtil.getIsShowMoveView(game));
	}

	@Test
	public void lifecycleCallsReachTheSdk() {
		SdkHandler.getInstance().gameInit(game, "1001", "key", new Result());
		waitUntil("the channel", () -> SdkHandler.getInstance().sdkapi != null);
		SdkHandler.getInstance().onStop();
		// onStop sets the home-pause flag to 1, and onResume resets it to 0.
		assertEquals(1, AppUtil.getIsHomePauseShowView(game));
		SdkHandler.getInstance().onResume();
		assertEquals(0, AppUtil.getIsHomePauseShowView(game));
	}

	/** Gives the game the config asset its apk would hold. */
	private void givenProperties(String text) throws Exception {
		File apk = folder.newFile("host.apk");
		// Writes a zip holding the config under assets/ and adds it to the game's AssetManager
		// through addAssetPath by reflection, so gameInit can open it like an apk asset.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			out.putNextEntry(new ZipEntry("assets/" + SdkHandler.MUTIL_CONF_FILE));
			out.write(text.getBytes("UTF-8"));
		}
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(game.getAssets(), apk.getPath());
	}
}
