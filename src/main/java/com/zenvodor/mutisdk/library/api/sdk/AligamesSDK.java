/*
 * Adapts the UCGameSdk to SdkApi for one Activity. init registers an event receiver and, once a
 * network is present, starts the UC SDK with the game id, the screen orientation and the launch
 * pull-up info. login2, pay, exit2 and the listener setters store a callback in a field and start
 * the work. AligamesSDKReceiver later reads those fields to report results. A successful login is
 * checked against the game server by VerifyUserTask, and pay first creates an order on that
 * server.
 */
package com.zenvodor.mutisdk.library.api.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import com.zenvodor.mutisdk.library.api.SdkApi;
import com.zenvodor.mutisdk.library.config.SdkConfig;
import com.zenvodor.mutisdk.library.game.SdkHandler;
import com.zenvodor.mutisdk.library.game.SdkResultCallBack;
import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.dengluzhuce.fragment.SdkInit;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.http.RequestParams;
import com.zenvodor.sdk.library.utils.AppConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.NetworkUtil;

import java.util.Map;

public class AligamesSDK implements SdkApi {
	/**
	 * Every use casts this to Activity; pay replaces it with its own context argument, so later
	 * role submissions and user checks use that one.
	 */
	Context ctx;
	/**
	 * Set only in init when the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT;
	 * onActivityResult then ignores returns from settings.
	 */
	public boolean finishing = false;
	/**
	 * Registered with the UC SDK in init, then unregistered and cleared in onDestroy; it reads the
	 * callback fields below to report results.
	 */
	SDKEventReceiver eventReceiver = new AligamesSDKReceiver(this);
	private SdkInit sdkInit;
	private SdkConfig bean;

	public AligamesSDK(Context ctx, SdkConfig bean) {
		this.ctx = ctx;
		this.bean = bean;
		this.sdkInit = new SdkInit(ctx);
	}

	@Override
	public void switchAccount(Context context, SdkResultCallBack callBack) {
		// Switching is a fresh login2 with the new callback, which replaces loginCallback; no
		// logout call is made here.
		SdkHandler.sendLog("游戏内发起切换帐号");
		login2(context, callBack);
	}

	/**
	 * Read by the receiver on init success or failure, and by initUcSdk when the start throws.
	 */
	SdkResultCallBack initCallback;

	@Override
	public void init(SdkResultCallBack callback) {
		this.initCallback = callback;
		// When the Activity was brought to front, it is finished and no init result is sent from
		// this branch.
		if ((((Activity) ctx).getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// 带有FLAG_ACTIVITY_BROUGHT_TO_FRONT时结束当前activity
			finishing = true;
			((Activity) ctx).finish();
		} else {
			// Created before the receiver is registered, because the init-success handler posts
			// through it to reach the main thread.
			mainHandler = new Handler(Looper.getMainLooper());
			UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
			String uri=getPullupInfo(((Activity) ctx).getIntent());
			checkNetworkAndInit(uri);
		}
	}

	/**
	 * With no network a dialog replaces the init. The settings button opens system settings for
	 * result (request code 0), and the forwarded onActivityResult reruns this check.
	 */
	public void checkNetworkAndInit(String pullupInfo) {
		if (!NetworkUtil.isNetworkAvailable(ctx)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("网络未连接,请设置网络");
			builder.setPositiveButton("设置", new NetworkSettingsClickListener(this));
			builder.setNegativeButton("退出", new ExitClickListener(this));
			builder.show();
		} else {
			initUcSdk(pullupInfo);
		}
	}

	/**
	 * appId must be a decimal integer string, or Integer.parseInt throws NumberFormatException
	 * before the SDK is called. Orientation is read from SdkInit.getSdkInitActivtiy, not from ctx:
	 * landscape maps to LANDSCAPE, and any other value maps to PORTRAIT.
	 */
	private void initUcSdk(String pullupInfo) {
		SdkHandler.sendLog("ucsdkInit: " + pullupInfo);
		// 初始化SDK
		GameParamInfo gpi = new GameParamInfo();
		// 游戏ID
		gpi.setGameId(Integer.parseInt(bean.getAppId()));
		// 横竖屏
		if (SdkInit.getSdkInitActivtiy().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			gpi.setOrientation(UCOrientation.LANDSCAPE);
		} else {
			gpi.setOrientation(UCOrientation.PORTRAIT);
		}
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gpi);
		sdkParams.put("pullup_info", pullupInfo);
		try {
			// Success or failure of the start arrives later as receiver events; only
			// AliLackActivityException is reported here, as CODE_NETWORK_ERR.
			UCGameSdk.defaultSdk().initSdk((Activity) ctx, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			initCallback.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, "初始化出错");
		}
	}

	/**
	 * Prefers the intent's data URI string and falls back to its "data" extra when that is null or
	 * empty. For example, no URI and extra "abc" give "abc"; a null intent gives null.
	 */
	private String getPullupInfo(Intent data) {
		if (data == null) {
			return null;

		}
		String pullupInfo = data.getDataString();
		if (TextUtils.isEmpty(pullupInfo)) {
			pullupInfo = data.getStringExtra("data");
		}
		return pullupInfo;
	}

	/**
	 * Replaced on each login2; the receiver reports login failure to whichever callback was stored
	 * last.
	 */
	SdkResultCallBack loginCallback;


	@Override
	public void login2(Context context, SdkResultCallBack callBack) {

		this.loginCallback = callBack;
		try {
			// The outcome arrives as receiver events: success leads to verifyUser, and failure
			// goes to loginCallback. Only an exception thrown during this call is reported at
			// once.
			UCGameSdk.defaultSdk().login((Activity) context, null);
		} catch (Exception e) {
			callBack.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, "登录出错");

		}
	}

	/**
	 * 用uc的登录信息到服务器校验用户
	 *
	 * @param loginInfo
	 */
	void verifyUser(final String loginInfo) {
		// Runs VerifyUserTask on the UI thread of ctx, passing the SDK's login data as the sid
		// sent to the server.
		SdkHandler.sendLog("login zenvodor server...");
		((Activity) ctx).runOnUiThread(new VerifyUserTask(this, loginInfo));
	}

	/**
	 * The receiver signals success to it when the UC SDK reports an order created.
	 * PayOrderCallback also gets the same callback directly.
	 */
	SdkResultCallBack payCallback;

	@Override
	public void pay(Context context, final String objectId,
					final double price, final String productName, final String serverId, String roleId,
					SdkResultCallBack callBack) {
		SdkHandler.sendLog("-------gamePay---------" + serverId);
		this.ctx = context;
		this.payCallback = callBack;

		final RequestParams params = new RequestParams();

		params.put("appid", AppConfig.getAppid(context));
		params.put("token", AppConfig.getToken(context));
		params.put("object", productName);
		// The signature is the md5 of xyAppKey, an underscore and the token; for example, key K
		// and token T hash the string "K_T".
		params.put("sign",
				AppConfig.md5(bean.getXyAppKey() + "_" + AppConfig.getToken(context)));
		// Concatenating a double keeps its decimal part: 6 becomes "6.0", and 0.5 stays "0.5".
		params.put("money", price+"");
		params.put("sid", serverId);
		params.put("sversion", SdkHandler.SDK_VERSION);
		params.put("pver", AppUtil.getVersionCode(context)+"");
		params.put("channelid", AppConfig.getChannelId(context));

		// ServerConfig.serverUrl is the shared static that SdkConfig.fromProperties may override.
		// PayOrderCallback handles the order response, holding this adapter, the callback and the
		// context.
		HttpHelper.request(ServerConfig.serverUrl + "/api/pay/order",
				params, new PayOrderCallback(this, callBack, context));

	}


	/**
	 * The return from settings (request code 0) reruns the network check with the launch's
	 * pull-up info, unless finishing is set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (finishing || requestCode != 0)
			return;
		checkNetworkAndInit(getPullupInfo(((Activity) ctx).getIntent()));
	}

	@Override
	public void onDestroy() {
		SdkHandler.sendLog("AligamesSDK onDestroy... ");
		// Unregistering stops UC SDK events from reaching this adapter's callback fields once the
		// Activity is destroyed.
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
		eventReceiver = null;
		if (finishing)
			return;
	}

	@Override
	public void onNewIntent(Intent intent) {
		if (finishing)
			return;
	}


	@Override
	public void onStop() {
		if (finishing)
			return;
	}

	@Override
	public void onPause() {
		if (finishing)
			return;
	}

	@Override
	public void onResume() {
		if (finishing)
			return;
	}

	@Override
	public void onStart() {
		if (finishing)
			return;
	}

	@Override
	public void onRestart() {
		if (finishing)
			return;
	}

	@Override
	public void setExitListener(SdkResultCallBack callback) {

	}


	/**
	 * Set by setSwitchAccountListener; the receiver reports logout success or failure to it.
	 */
	SdkResultCallBack switchCallback;

	@Override
	public void setSwitchAccountListener(SdkResultCallBack callback) {
		SdkHandler.sendLog("设置sdk切换帐号监听");
		this.switchCallback = callback;
	}

	/**
	 * The receiver reports exit success to it and then finishes ctx.
	 */
	SdkResultCallBack exitCallback;

	@Override
	public void exit2(Context context, SdkResultCallBack callBack) {
		this.exitCallback = callBack;
		try {
			// The exit outcome arrives through the receiver; only an exception thrown during this
			// call is reported here.
			UCGameSdk.defaultSdk().exit((Activity) context, null);
		} catch (Exception e) {
			callBack.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, "退出出错");
		}
	}

	/**
	 * Main-looper handler set in init; the receiver posts the init-success notice through it.
	 */
	Handler mainHandler;

	@Override
	@Deprecated
	public void submitRoleData2(String roleId, String roleName, long roleLevel,
								long roleCTime, String serverId, String serverName) {
		// Typed form of the role report: serverId and serverName are sent as zoneId and zoneName.
		// Both UC exceptions are only printed, and no caller is told of the failure.
		SdkHandler.sendLog("Aligames submitRoleInfo ==> "+
				"\nroleId:" + roleId +
				"\nroleName: " + roleName +
				"\nroleLevel: " + roleLevel +
				"\nroleCTime: " + roleCTime +
				"\nzoneId: " + serverId +
				"\nzoneName: " + serverName);
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("roleId", roleId); //角色id
		sdkParams.put("roleName", roleName); //角色姓名
		sdkParams.put("roleLevel", roleLevel); //角色等级
		sdkParams.put("roleCTime", roleCTime); //角色创建时间
		sdkParams.put("zoneId", serverId); //服务器区服id
		sdkParams.put("zoneName", serverName); //服务器区服name
		try {
			UCGameSdk.defaultSdk().submitRoleData((Activity) ctx, sdkParams);
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects the map keys roleId, roleName, roleLevel, roleCTime, serverId and serverName.
	 * roleLevel and roleCTime must parse as long, so a missing or non-numeric value throws
	 * NumberFormatException before anything is sent.
	 */
	@Override
	public void createRole(Map<String, String> map) {
		SdkHandler.sendLog("AligamesSDK.createRoleInfo: "+ map.toString());
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("roleId", map.get("roleId")); //角色id
		sdkParams.put("roleName", map.get("roleName")); //角色姓名
		// For example, roleLevel "12" becomes 12L; the UC SDK gets longs for level and creation
		// time and strings for the other fields.
		sdkParams.put("roleLevel", Long.parseLong(map.get("roleLevel"))); //角色等级
		sdkParams.put("roleCTime", Long.parseLong(map.get("roleCTime"))); //角色创建时间
		sdkParams.put("zoneId", map.get("serverId")); //服务器区服id
		sdkParams.put("zoneName", map.get("serverName")); //服务器区服name
		SdkHandler.sendLog("创建角色信息: \n"+ sdkParams.toString());
		try {
			UCGameSdk.defaultSdk().submitRoleData((Activity) ctx, sdkParams);
			// Logged only when submitRoleData returned without throwing; submit failures are only
			// logged, never passed to a callback.
			SdkHandler.sendLog("提交角色信息成功");
		} catch (AliNotInitException e) {
			e.printStackTrace();
			SdkHandler.sendLog("提交角色信息出错AliNotInitException: "+ e.toString());
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			SdkHandler.sendLog("提交角色信息出错AliLackActivityException: "+ e.toString());
		}
	}

	/**
	 * Same key mapping, parsing rules and failure handling as createRole; only the log text
	 * differs.
	 */
	@Override
	public void upgradeRole(Map<String, String> map) {
		SdkHandler.sendLog("AligamesSDK.upgradeRoleInfo: "+ map.toString());
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("roleId", map.get("roleId")); //角色id
		sdkParams.put("roleName", map.get("roleName")); //角色姓名
		sdkParams.put("roleLevel", Long.parseLong(map.get("roleLevel"))); //角色等级
		sdkParams.put("roleCTime", Long.parseLong(map.get("roleCTime"))); //角色创建时间
		sdkParams.put("zoneId", map.get("serverId")); //服务器区服id
		sdkParams.put("zoneName", map.get("serverName")); //服务器区服name
		SdkHandler.sendLog("提交角色等级信息: \n"+ sdkParams.toString());
		try {
			UCGameSdk.defaultSdk().submitRoleData((Activity) ctx, sdkParams);
			SdkHandler.sendLog("提交角色信息成功");
		} catch (AliNotInitException e) {
			e.printStackTrace();
			SdkHandler.sendLog("提交角色信息出错AliNotInitException: "+ e.toString());
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			SdkHandler.sendLog("提交角色信息出错AliLackActivityException: "+ e.toString());
		}
	}

	/**
	 * Same mapping as createRole, so creation, upgrade and plain reports all reach the UC SDK as
	 * the same submitRoleData call.
	 */
	@Override
	public void submitRole(Map<String, String> map) {
		SdkHandler.sendLog("AligamesSDK.submitRoleInfo: "+ map.toString());
		SDKParams sdkParams = new SDKParams();
		sdkParams.put("roleId", map.get("roleId")); //玩家角色ID
		sdkParams.put("roleName", map.get("roleName")); //玩家角色名
		sdkParams.put("roleLevel", Long.parseLong(map.get("roleLevel"))); //角色等级
		sdkParams.put("roleCTime", Long.parseLong(map.get("roleCTime"))); //角色创建时间
		sdkParams.put("zoneId", map.get("serverId")); //玩家区服ID
		sdkParams.put("zoneName", map.get("serverName")); //玩家区服名
		SdkHandler.sendLog("提交角色等级信息: \n"+ sdkParams.toString());
		try {
			UCGameSdk.defaultSdk().submitRoleData((Activity) ctx, sdkParams);
			SdkHandler.sendLog("提交角色信息成功");
		} catch (AliNotInitException e) {
			e.printStackTrace();
			SdkHandler.sendLog("提交角色信息出错AliNotInitException: "+ e.toString());
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			SdkHandler.sendLog("提交角色信息出错AliLackActivityException: "+ e.toString());
		}
	}
}
