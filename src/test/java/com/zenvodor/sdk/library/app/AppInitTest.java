package com.zenvodor.sdk.library.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvodor.sdk.library.widget.FloatWindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

	@Test
	public void gameInitCallsBackAndStartsTheFloatingButton() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		final Bundle[] result = new Bundle[1];
		SdkHandler.getInstance().gameInit(game, "1001", "key", new SdkResultCallBack() {
			@Override
			public void onSuccess(Bundle bundle) {
				result[0] = bundle;
			}

			@Override
			public void onFailture(int code, String msg) {
			}
		});
		assertEquals("初始化完成", result[0].getString("gameInit"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(game).getNextStartedService();
		assertNotNull(started);
		assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
	}
}
