/*
 * Robolectric tests of the app-layer gameInit and the floating button it leads to.
 * initWithFloatMode stores a mode, inits, runs the FloatWindowService that init started and
 * returns the gravity the MoveView was added with. Each test can then check the button's side and
 * AppUtil's isLeft value. A separate test covers the device id when the phone permission is
 * refused.
 */
package com.zenvodor.sdk.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.widget.FloatWindowService;
import com.zenvodor.sdk.library.widget.MoveView;
import com.zenvodor.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

public class AppInitTest extends SdkTestCase {

	@Test
	public void gameInitCallsBackStoresTheAppAndShowsTheFloatingButton() throws Exception {
		Result result = new Result();
		// Mode 3 maps to RIGHT | TOP; masking keeps RIGHT.
		int gravity = initWithFloatMode(3, result);
		assertEquals("初始化完成", result.bundle.getString("gameInit"));
		assertEquals("1001", AppUtil.getAppid(game));
		assertEquals("key", AppUtil.getAppkey(game));
		// AppUtil returns the app id, but shouxin_prefs does not hold it as plain "1001".
		assertNotEquals("1001", game.getSharedPreferences("shouxin_prefs", 0).getString("appid", ""));
		assertEquals(Gravity.RIGHT, gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
		// The right side stores isLeft 1; the left modes below store 0.
		assertEquals(1, AppUtil.getIsLeft(game));
	}

	@Test
	public void modesOneAndFiveShowTheFloatingButtonLeft() throws Exception {
		for (int mode : new int[] {1, 5}) {
			// Mode 1 is LEFT | BOTTOM and mode 5 is LEFT | CENTER_VERTICAL.
			assertEquals(Gravity.LEFT, initWithFloatMode(mode, new Result()) & Gravity.HORIZONTAL_GRAVITY_MASK);
			assertEquals(0, AppUtil.getIsLeft(game));
		}
	}

	@Test
	public void withoutThePhonePermissionTheDeviceKeepsAnIdOfItsOwn() {
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		String id = DeviceInfo.getDeviceId(game);
		// Without the permission, the id is generated with an aid prefix and kept, so a second
		// read returns it unchanged.
		assertTrue(id, id.startsWith("aid"));
		assertEquals(id, DeviceInfo.getDeviceId(game));
	}

	/** Inits with the floating-button mode /api/ingame stored; returns the gravity the MoveView was added with. */
	private int initWithFloatMode(int mode, Result result) throws Exception {
		AppUtil.setIsShowMoveView(game, mode);
		SdkHandler.getInstance().gameInit(game, "1001", "key", result);
		result.awaitSuccess();
		// Runs posted main-thread work so that the service start is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(game).getNextStartedService();
		assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
		FloatWindowService service = Robolectric.buildService(FloatWindowService.class, started).create()
				.startCommand(0, 0).get();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE)))
				.getViews();
		// Takes the most recently added view.
		MoveView view = (MoveView) views.get(views.size() - 1);
		return ((WindowManager.LayoutParams) view.getLayoutParams()).gravity;
	}
}
