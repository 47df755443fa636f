package com.zenvodor.sdk.library.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zenvodor.sdk.library.widget.FloatWindowService;
import com.zenvodor.test.SdkTestCase;

import org.junit.Test;

public class AppInitTest extends SdkTestCase {

	@Test
	public void gameInitCallsBackAndStartsTheFloatingButton() {
		Result result = new Result();
		SdkHandler.getInstance().gameInit(game, "1001", "key", result);
		assertEquals("初始化完成", result.awaitSuccess().bundle.getString("gameInit"));
		assertEquals(FloatWindowService.class.getName(),
				shadowOf(game).getNextStartedService().getComponent().getClassName());
	}
}
