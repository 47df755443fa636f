package com.zenvodor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenvodor.mutisdk.library.game.SdkHandler;
import com.zenvodor.stubserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.Properties;

/**
 * Starts the example: the server stand-in on the port XYSDK_URL names in the game's
 * config/multiproperty.properties, then GameActivity; runs the main looper and clicks the game's
 * buttons in turn, printing what happens. Not part of the test run; the README has its command.
 */
@RunWith(ExampleRunner.HostApk.class)
public class ExampleRunner {
	private static final String USER = "player1";
	private static final String PASSWORD = "secret123";

	/** Robolectric with the game's apk: the SDK's resources and assets plus the example's assets. */
	public static class HostApk extends RobolectricTestRunner {
		public HostApk(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		/**
		 * Copies super's properties into a new object and changes only the resource apk path, so
		 * super's own copy is untouched; for example ".../resources.ap_" becomes
		 * ".../example.ap_".
		 */
		@Override
		protected Properties getBuildSystemApiProperties() {
			Properties properties = new Properties();
			properties.putAll(super.getBuildSystemApiProperties());
			properties.setProperty("android_resource_apk",
					properties.getProperty("android_resource_apk").replace("resources.ap_", "example.ap_"));
			return properties;
		}
	}

	/**
	 * Set once the game activity is built. click(), sdkScreen() and id() all read it, so they only
	 * work after run() has started the game.
	 */
	private GameActivity game;

	@Test
	public void run() throws Exception {
		Properties config = new Properties();
		config.load(RuntimeEnvironment.getApplication().getAssets().open(SdkHandler.MUTIL_CONF_FILE));
		SdkServer server = SdkServer.start(URI.create(config.getProperty("XYSDK_URL")).getPort());
		server.addAccount(USER, PASSWORD);
		say("server stand-in at " + server.url() + "; account " + USER + " registered on it");
		try {
			ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
			game = controller.get();
			say("game started; splash showing: " + ShadowDialog.getLatestDialog().isShowing());
			// run(3000) handles what is due now in real time. idleFor then advances the looper's
			// clock by 3 s, so messages posted with a delay also run.
			run(3000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			say("3 s later, splash showing: " + ShadowDialog.getLatestDialog().isShowing());

			click("Login");
			// sdkScreen returns null when the click started no activity, so each screen step is
			// guarded.
			Activity login = sdkScreen();
			if (login != null) {
				// Views are looked up by resource name. A name missing from the screen gives null,
				// and the step is then logged or skipped rather than failing the run.
				press(login, "radio_tab");
				run(500);
				type(login, "szxy_account_EditText", USER);
				type(login, "szxy_account_mima_EditText", PASSWORD);
				press(login, "szxy_account_login_RelativeLayout");
				run(3000);
			}

			// The role buttons open no screen; their results only show in the game's log.
			click("Create role");
			click("Upgrade role");
			click("Submit role");

			click("Pay");
			Activity pay = sdkScreen();
			if (pay != null) {
				// A missing id gives null, which the cast lets through and the print shows as
				// "none".
				WebView page = (WebView) view(pay, "id_payweb_wv_pay");
				say("pay page: " + (page == null ? "none" : shadowOf(page).getLastLoadedUrl()));
			}

			click("Switch account");
			// The result is ignored; the call only consumes and builds the started screen, if
			// there is one, so that it is logged.
			sdkScreen();

			click("Exit");
			// The exit prompt is a Dialog, not an activity, so it is taken as the latest dialog
			// Robolectric saw.
			Dialog exit = ShadowDialog.getLatestDialog();
			say("exit dialog showing: " + exit.isShowing() + "; pressing cancel");
			View cancel = exit.findViewById(id("id_layout_gameexit_cancel"));
			if (cancel != null) {
				cancel.performClick();
			}
			run(500);

			// Drives the rest of the lifecycle so that GameActivity's onPause, onStop and
			// onDestroy pass through to the SDK.
			controller.pause().stop().destroy();
			say("game closed");
		} finally {
			server.stop();
		}
	}

	/** Clicks the game's button with this label. */
	private void click(String label) {
		// Walks content, then ScrollView, then LinearLayout, exactly as GameActivity nests them.
		// Only direct children of that layout are searched, so any change to the nesting breaks
		// this lookup.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		buttons = (ViewGroup) buttons.getChildAt(0);
		for (int i = 0; i < buttons.getChildCount(); i++) {
			View child = buttons.getChildAt(i);
			if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
				say("click " + label);
				child.performClick();
				// Each click is followed by 1 s of looper pumping, so the button's work and any
				// reply finish before the next step.
				run(1000);
				return;
			}
		}
		throw new IllegalArgumentException("no button " + label);
	}

	/** Opens the SDK screen the last click started, if any. */
	private Activity sdkScreen() {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen is seen once and a later call returns the next intent or null.
		Intent next = shadowOf(game).getNextStartedActivity();
		if (next == null) {
			say("no SDK screen opened");
			return null;
		}
		say("SDK screen: " + next.getComponent().getShortClassName() + " " + next.getStringExtra("leixing"));
		// The screen is built from the same intent so that it sees its extras; setup runs create,
		// start and resume.
		Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
		run(1000);
		return screen;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The component's class must be on the classpath; otherwise the checked exception is
			// rethrown unchecked and stops the run.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void type(Activity screen, String idName, String text) {
		View field = view(screen, idName);
		if (field instanceof TextView) {
			((TextView) field).setText(text);
		}
	}

	private void press(Activity screen, String idName) {
		View button = view(screen, idName);
		say("press " + idName + (button == null ? ": not on screen" : ""));
		if (button != null) {
			button.performClick();
		}
	}

	private View view(Activity screen, String idName) {
		// Ids are resolved in the game's package, so SDK screens must share the game's resources,
		// which HostApk provides.
		return screen.findViewById(id(idName));
	}

	private int id(String name) {
		// getIdentifier returns 0 for an unknown name, and findViewById then finds nothing.
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	/** Runs the main looper for about this long, as replies from the stand-in come in. */
	private static void run(long millis) {
		// The loop is bounded by wall time, not by Robolectric's clock. For example, run(1000)
		// makes roughly 50 passes of idle plus a 20 ms sleep, which gives other threads time to
		// post their replies.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static void say(String line) {
		System.out.println("[runner] " + line);
	}
}
