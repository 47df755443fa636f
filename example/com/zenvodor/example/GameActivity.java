/*
 * Builds a plain screen with one button per call on the multi-channel SdkHandler singleton and a
 * log view below the buttons, all wrapped in a ScrollView. Every asynchronous answer goes through
 * a Show callback, which prefixes the call's label and writes the line to stdout and to the log
 * view. The listeners and gameInit come last in onCreate, after the content view exists. Every
 * lifecycle callback calls super first and then the matching SDK hook.
 */
package com.zenvodor.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvodor.mutisdk.library.game.SdkHandler;
import com.zenvodor.mutisdk.library.game.SdkResultCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * The host game: calls the SDK's wrapper as a game does and shows every answer on screen and on
 * stdout. Its assets hold config/multiproperty.properties (ids, XYSDK_URL, splash, debug).
 */
public class GameActivity extends Activity {
	/**
	 * The one instance that SdkHandler.getInstance() returns; button clicks and lifecycle hooks
	 * all go to it.
	 */
	private final SdkHandler sdk = SdkHandler.getInstance();
	private LinearLayout screen;
	private TextView log;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The runner finds the buttons as direct children of this layout inside the ScrollView,
		// matching them by label, so the nesting and the labels must stay as they are.
		screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		button("Login", v -> sdk.gameLogin(this, new Show("login")));
		button("Switch account", v -> sdk.changeAcount(this, new Show("switch account")));
		button("Pay", v -> sdk.gamePay(this, "60 gems", 6, "60 gems", "server 1", "role-1", new Show("pay")));
		button("Exit", v -> sdk.showExitDialog(this, new Show("exit")));
		button("Create role", v -> {
			// role() builds a new map on each call, so the logged map is a separate copy with the
			// same five entries as the one sent.
			sdk.creatRoleInfo(role());
			show("create role: sent " + role());
		});
		button("Upgrade role", v -> {
			sdk.upgradeRoleInfo(role());
			show("upgrade role: sent " + role());
		});
		button("Submit role", v -> {
			sdk.submitRoleInfo(role());
			show("submit role: sent " + role());
		});
		// Added after the buttons; the runner's search passes over it because it is not a Button.
		log = new TextView(this);
		screen.addView(log);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(screen);
		setContentView(scroll);
		sdk.setSwitchAccountListener(new Show("switch account listener"));
		sdk.setBackToGameLoginListener(new Show("back to login"));
		// Called last, so the init answer is logged to a view that already exists and both
		// listeners are registered before init runs.
		sdk.gameInit(this, "1001", "demo-key-1001", new Show("init"));
	}

	private void button(String label, View.OnClickListener click) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(click);
		screen.addView(button);
	}

	private Map<String, String> role() {
		Map<String, String> role = new HashMap<String, String>();
		role.put("roleId", "role-1");
		role.put("roleName", "Hero");
		role.put("roleLevel", "1");
		role.put("serverId", "1");
		role.put("serverName", "server 1");
		return role;
	}

	/** Puts a line on screen and on stdout. */
	void show(String line) {
		System.out.println("[game] " + line);
		log.append(line + "\n");
	}

	/** Shows what the SDK answers a call. */
	private class Show implements SdkResultCallBack {
		/**
		 * Label put before each result line, for example "login: onSuccess Bundle[...]".
		 */
		private final String call;

		Show(String call) {
			this.call = call;
		}

		@Override
		public void onSuccess(Bundle bundle) {
			show(call + ": onSuccess " + bundle);
		}

		@Override
		public void onFailture(int code, String msg) {
			show(call + ": onFailture " + code + " " + msg);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		sdk.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		sdk.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		sdk.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sdk.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		sdk.onNewIntent(intent);
	}
}
