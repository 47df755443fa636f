/*
 * Receives UC SDK events for one AligamesSDK and turns them into calls on the callbacks that
 * adapter stored for init, login, pay, logout and exit. Each handler is dispatched for the event
 * id in its Subscribe annotation.
 */
package com.zenvodor.mutisdk.library.api.sdk;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.open.OrderInfo;

import com.zenvodor.mutisdk.library.game.SdkHandler;
import com.zenvodor.mutisdk.library.game.SdkResultCallBack;

class AligamesSDKReceiver extends SDKEventReceiver {
	final AligamesSDK sdk;

	AligamesSDKReceiver(AligamesSDK sdk) {
		this.sdk = sdk;
	}

	@Subscribe(event = 1)
	private void onInitSucc() {
		SdkHandler.sendLog("aligames初始化成功");
		// Posting to mainHandler delivers init success on the main thread, while init failure is
		// delivered on the event's own thread.
		sdk.mainHandler.post(new SuccessNotifier(this));
	}

	@Subscribe(event = 2)
	private void onInitFailed(String data) {
		SdkHandler.sendLog("aligames初始化失败");
		if (sdk.initCallback != null) {
			sdk.initCallback.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, "初始化失败");
		}
	}

	@Subscribe(event = 4)
	private void onLoginSucc(String data) {
		SdkHandler.sendLog("aligames登录成功");
		// Login success is not passed to the game yet; the login data first goes to the server
		// check.
		sdk.verifyUser(data);
	}

	@Subscribe(event = 5)
	private void onLoginFailed(String data) {
		SdkHandler.sendLog("aligames登录失败: " + data);
		sdk.loginCallback.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, "登录失败");
	}

	@Subscribe(event = 7)
	private void onCreateOrderSucc(OrderInfo orderInfo) {
		SdkHandler.sendLog("生成订单成功, 具体充值结果以服务器通知为准");
		// Success here means the order was created, and the Bundle carries no data.
		sdk.payCallback.onSuccess(new Bundle());
	}

	@Subscribe(event = 8)
	private void onPayUserExit(OrderInfo orderInfo) {
		SdkHandler.sendLog("退出aligames充值界面");
		// 用户退出SDK充值界面
	}

	@Subscribe(event = 13)
	private void onLogoutSucc() {
		SdkHandler.sendLog("aligames注销成功");
		sdk.switchCallback.onSuccess(new Bundle());
	}

	@Subscribe(event = 14)
	private void onLogoutFailed() {
		SdkHandler.sendLog("aligames注销失败");
		sdk.switchCallback.onFailture(SdkResultCallBack.CODE_NETWORK_ERR, "注销失败");
	}

	@Subscribe(event = 15)
	private void onExit(String data) {  // 成功退出UC游戏中心
		SdkHandler.sendLog("aligames退出成功");
		sdk.exitCallback.onSuccess(new Bundle());
		// Any exception from finishing the Activity is ignored; by then the exit callback has
		// already run.
		try {
			// 结束游戏的主activity
			((Activity) sdk.ctx).finish();
		} catch (Exception ex) {
		}
	}

}
