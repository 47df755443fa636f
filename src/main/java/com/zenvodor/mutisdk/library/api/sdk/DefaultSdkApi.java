/*
 * Adapts the SdkApi interface to the SDK's own SdkHandler singleton. Every method looks the
 * singleton up and forwards its arguments, filling fixed values where the SDK's signature asks for
 * more. The context and config given at construction are used only by init, which takes the app id
 * and key from the config; the other calls use the context passed to them. The exit listener is
 * registered as the SDK's back-to-login listener.
 */
package com.zenvodor.mutisdk.library.api.sdk;

import android.content.Context;
import android.content.Intent;

import com.zenvodor.mutisdk.library.api.SdkApi;
import com.zenvodor.mutisdk.library.config.SdkConfig;
import com.zenvodor.mutisdk.library.game.SdkResultCallBack;
import com.zenvodor.sdk.library.app.SdkHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The own channel: each call goes to the SDK's own API (com.zenvodor.sdk.library.app.SdkHandler).
 */
public class DefaultSdkApi implements SdkApi {
	/**
	 * Used only by init's gameInit call.
	 */
	private final Context ctx;
	private final SdkConfig bean;

	public DefaultSdkApi(Context ctx, SdkConfig bean) {
		this.ctx = ctx;
		this.bean = bean;
	}

	/**
	 * Looked up on every call; this object keeps no reference to it.
	 */
	private static SdkHandler sdk() {
		return SdkHandler.getInstance();
	}

	@Override
	public void init(SdkResultCallBack callback) {
		sdk().gameInit(ctx, bean.getXyAppId(), bean.getXyAppKey(), callback);
		// The game may have set its back-to-login listener before this channel existed.
		if (com.zenvodor.mutisdk.library.game.SdkHandler.logoutCallback != null) {
			// Goes through setExitListener, so the listener is registered as the SDK's
			// back-to-login listener.
			setExitListener(com.zenvodor.mutisdk.library.game.SdkHandler.logoutCallback);
		}
	}

	@Override
	public void login2(Context context, SdkResultCallBack callBack) {
		// Every login through this channel passes 0 as gameLogin's second argument.
		sdk().gameLogin(context, 0, callBack);
	}

	@Override
	public void switchAccount(Context context, SdkResultCallBack callBack) {
		sdk().changeAcount(context, callBack);
	}

	/**
	 * The product is the goods, the role's data goes with the order, the server is its id.
	 */
	@Override
	public void pay(Context context, String objectId, double price, String productName, String serverId,
			String roleId, SdkResultCallBack callBack) {
		sdk().gamePay(context, productName, price, serverId, "", roleId, 0, callBack);
	}

	@Override
	public void exit2(Context context, SdkResultCallBack callBack) {
		sdk().showExitDialog(context, callBack);
	}

	@Override
	public void submitRoleData2(String roleId, String roleName, long roleLevel, long roleCTime, String serverId,
			String serverName) {
	}

	@Override
	public void createRole(Map<String, String> data) {
		// The SDK receives its own HashMap copy, whatever Map type the caller used, so later
		// changes to the caller's map do not reach it. Create, upgrade and submit all send through
		// submitRoleInfo.
		sdk().submitRoleInfo(new HashMap<String, String>(data));
	}

	@Override
	public void upgradeRole(Map<String, String> data) {
		sdk().submitRoleInfo(new HashMap<String, String>(data));
	}

	@Override
	public void submitRole(Map<String, String> data) {
		sdk().submitRoleInfo(new HashMap<String, String>(data));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdk().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		sdk().onNewIntent(intent);
	}

	@Override
	public void onResume() {
		sdk().onResume();
	}

	@Override
	public void onPause() {
		sdk().onPause();
	}

	@Override
	public void onStop() {
		sdk().onStop();
	}

	@Override
	public void onDestroy() {
		sdk().onDestroy();
	}

	@Override
	public void onRestart() {
		sdk().onRestart();
	}

	@Override
	public void onStart() {
		sdk().onStart();
	}

	@Override
	public void setExitListener(SdkResultCallBack callback) {
		// The exit listener becomes the SDK's back-to-login listener.
		sdk().setBackToGameLoginListener(callback);
	}

	@Override
	public void setSwitchAccountListener(SdkResultCallBack callback) {
		sdk().setSwitchAccountListener(callback);
	}
}
