/*
 * Process-wide singleton that forwards game calls to one SdkInit. gameInit must run first: until
 * it does, the login, account, pay and exit calls do nothing, while the lifecycle,
 * activity-result, intent and share calls use sdkInit directly. A back-to-login listener set
 * before gameInit waits in a static field and is applied when gameInit runs.
 */
package com.zenvodor.sdk.library.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvodor.sdk.library.dengluzhuce.fragment.SdkInit;
import com.zenvodor.sdk.library.utils.AppUtil;

import java.util.HashMap;

public class SdkHandler {


    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SdkHandler instance = null;
    private SdkInit sdkInit;
    /**
     * Public and static, so it outlives any SdkInit and reaches each one gameInit builds.
     */
    public static SdkResultCallBack backToLoginCallback;



    private SdkHandler() {
    }

    public static SdkHandler getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (SdkHandler.class) {
                if (instance == null) {
                    instance = new SdkHandler();
                }
            }
        }
        return instance;
    }

    public void gameInit(Context context, String appId, String appKey, SdkResultCallBack callBack) {
        // Each call builds a new SdkInit and replaces the previous one.
        sdkInit = new SdkInit(context, appId, appKey, callBack);
        // The static field is never cleared here, so every later gameInit applies the stored
        // listener again.
        if (backToLoginCallback != null) {
            sdkInit.setBackToGameLoginListener(backToLoginCallback);
        }
    }

    public void gameLogin(Context context, int sdkFrom, SdkResultCallBack callBack) {
        if (this.sdkInit != null) {
            sdkInit.gameLogin(context, sdkFrom, callBack);
        }
    }

    public void setSwitchAccountListener(SdkResultCallBack callBack) {
        if (this.sdkInit != null) {
            sdkInit.setSwitchAccountListener(callBack);
        }
    }

    public void changeAcount(Context context, SdkResultCallBack callBack) {
        if (this.sdkInit != null) {
            sdkInit.changeAcount(context, callBack);
        }
    }

    public void gamePay(Context context, String goodName, double goodAmount, String serverId, String serverName, String userData, int noLogin, SdkResultCallBack callBack) {
        if (this.sdkInit != null) {
            sdkInit.gamePay(context, goodName, goodAmount, userData, serverId, serverName, noLogin, callBack);
        }
    }

    public void setBackToGameLoginListener(SdkResultCallBack backToLoginCallback) {
    	// Once an SdkInit exists the listener goes straight to it and the static field keeps its
    	// old value, which a later gameInit would apply.
    	if(this.sdkInit != null){
    		this.sdkInit.setBackToGameLoginListener(backToLoginCallback);
    	}else{
    		// Without an SdkInit, the listener waits in this static field for gameInit.
    		SdkHandler.backToLoginCallback = backToLoginCallback;
    	}
    }

    public void showExitDialog(Context context, SdkResultCallBack callBack) {
        // Shown only when getIsHelpActivity returns 0 for this context; any other value skips both
        // the dialog and the callback.
        if (this.sdkInit != null && AppUtil.getIsHelpActivity(context) == 0) {
            this.sdkInit.showExitDialog(context, callBack);
        }
    }

    /**
     * These forwards have no null check, so gameInit must have run before any of them.
     */
    public void onStart() {

        this.sdkInit.onStart();
    }

    public void onRestart() {
        this.sdkInit.onRestart();
    }

    public void onResume() {
        this.sdkInit.onResume();
    }

    public void onPause() {
        this.sdkInit.onPause();
    }

    public void onStop() {
        this.sdkInit.onStop();
    }

    public void onDestroy() {
        this.sdkInit.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.sdkInit.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        this.sdkInit.onNewIntent(intent);
    }


    private void creatRoleInfo(HashMap<String, String> map) {

    }

    private void upgradeRoleInfo(HashMap<String, String> map) {

    }


    public void submitRoleInfo(HashMap<String, String> map) {
    }

    private void setDebug(boolean isDebug) {
        sdkInit.setDebug(isDebug);
    }

    public void gameShare(int shareType, int scene, int target,
            Activity context, String contentTitle, String contentText,
            String imgUrl, String linkUrl, String tags, SdkResultCallBack callback) {
        this.sdkInit.gameShare(shareType, scene, target, context, contentTitle, contentText, linkUrl, imgUrl, tags, callback);
    }

}
