/*
 * Declares what a game calls on a channel SDK adapter: start-up, login, account switching,
 * payment, exit, role reporting, and forwarding of Activity lifecycle and result events.
 * Asynchronous outcomes return through an SdkResultCallBack, either passed with the call or
 * registered through the listener setters.
 */
package com.zenvodor.mutisdk.library.api;

import android.content.Context;
import android.content.Intent;

import com.zenvodor.mutisdk.library.game.SdkResultCallBack;

import java.util.Map;

public interface SdkApi {
	void login2(Context context, SdkResultCallBack callBack);

	void switchAccount(Context context, SdkResultCallBack callBack);

	/**
	 * The adapter in this document sends price as its String form in the server order request.
	 */
	void pay(Context context, String objectId, double price,
			 String productName, String serverId, String roleId,
			 SdkResultCallBack callBack);

	/**
	 * 退出游戏
	 */
	void exit2(Context context, SdkResultCallBack callBack);

	@Deprecated
	void submitRoleData2(String roleId,String roleName,long roleLevel,long roleCTime,String serverId,String serverName);

	/**
	 * 创建角色
	 */
	void createRole(Map<String,String> data);

	/**
	 * 角色升级
	 */
	void upgradeRole(Map<String,String> data);
	/**
	 * 提交角色信息
	 */
	void submitRole(Map<String,String> data);
	/**
	 * sdk生命周期
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onRestart();

	void onStart();

	void setExitListener(SdkResultCallBack callback);

	void setSwitchAccountListener(SdkResultCallBack callback);

	void init(SdkResultCallBack callback);
}
