/*
 * Singleton entry point that a game calls to initialize the configured channel SDK and then use
 * it. gameInit reads the properties config and may show a splash, then chains activation, the
 * ingame request and SdkApiInitCallback, which finally sets sdkapi. Every other public method logs
 * and forwards to sdkapi, and does nothing while sdkapi is still null. initBean, the callback
 * fields and the debug switch used by sendLog are static and shared across the package.
 */
package com.zenvodor.mutisdk.library.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenvodor.mutisdk.library.api.SdkApi;
import com.zenvodor.mutisdk.library.config.SdkConfig;
import com.zenvodor.mutisdk.library.util.ToastUtil;
import com.zenvodor.mutisdk.library.view.SplashDialog;
import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.http.RequestParams;
import com.zenvodor.sdk.library.utils.AppConfig;
import com.zenvodor.sdk.library.utils.AppUtil;

import java.util.Map;
import java.util.Properties;

public class SdkHandler {
    /**
     * Config built by gameInit. It is static so that sendLog and SdkApiInitCallback can read it,
     * and it stays null until gameInit runs, which keeps sendLog silent.
     */
    static SdkConfig initBean;
    /**
     * Context passed to gameInit. Activation, ingame and the SDK constructors all read it, so it
     * must be set before any of them run.
     */
    Context context;
    /**
     * Channel SDK implementation. It is assigned in SdkApiInitCallback and stays null until the
     * init chain finishes.
     */
    SdkApi sdkapi;
    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile SdkHandler instance = null;
    private static final String TAG = "SdkHandler";

    public static final String SDK_VERSION = "104";
    public static final String MUTIL_CONF_FILE = "config/multiproperty.properties";
    /**
     * Set by the first gameInit call, so any later call only shows a toast.
     */
    public static boolean isPlatformInitRunning = false;

    /**
     * Channel type values compared with initBean's usesdk in SdkApiInitCallback; only ZENVODOR and
     * UCSDK get their own branch there.
     */
    public static final int ZENVODOR = 0;
    public static final int UCSDK = 2; // 阿里游戏UC SDK
    public static final int YSDK = 3; // 腾讯应用宝
    public static final int YLJH = 6;
    public static final int HUAWEI = 7;
    public static final int OPPO = 8; // OPPO项目
    public static final int VIVO = 9; // VIVO项目
    public static final int BAIDU = 10; // 百度项目
    public static final int MI = 12; // 小米项目
    public static final int MIYU = 14;

    /**
     * logoutCallback and changeAccountCallback are saved here even when sdkapi is null and the
     * call is not forwarded.
     */
    public static SdkResultCallBack logoutCallback;
    public static SdkResultCallBack baseResultCallBack;
    public static SdkResultCallBack changeAccountCallback;
    /**
     * Handles delayed switch-account registration. The no-argument Handler constructor binds it to
     * the looper of the thread that first builds the singleton.
     */
    private Handler setSwitchAccountHandler = new SwitchAccountHandler(this);

    /**
     * Splash shown during init. It is created at most once and closed by InitLoadingListener.
     */
    protected SplashDialog initLoading = null;

    private SdkHandler() {

    }

    /**
     * The outer check avoids locking after the first call, and the check inside the lock stops two
     * threads from both creating an instance.
     */
    public static SdkHandler getInstance() {
        if (null == instance) {
            synchronized (SdkHandler.class) {
                if (null == instance) {
                    instance = new SdkHandler();
                }
            }
        }
        return instance;
    }

    /**
     * @Title: gameInit();
     * @Description: 平台初始化接口
     */
    public void gameInit(Context mContext, String mAppid, String mAppkey, SdkResultCallBack callback) {
        if (isPlatformInitRunning) {
            ToastUtil.showToast(mContext, "正在初始化, 请勿重复调用!");
            return;
        }
        isPlatformInitRunning = true;
        this.context = mContext;

        Properties prop = AppConfig.readProperties(mContext, MUTIL_CONF_FILE);
        initBean = SdkConfig.fromProperties(mContext, prop, mAppid, mAppkey);
        // If fromProperties returns null, a default config is built from the passed appid and
        // appkey with the ZENVODOR channel, so the later steps always have an initBean.
        if (null == initBean) {
            initBean = new SdkConfig();
            initBean.setUsesdk(ZENVODOR);
            initBean.setAppId(mAppid);
            initBean.setAppKey(mAppkey);
            initBean.setXyAppId(mAppid);
            initBean.setXyAppKey(mAppkey);
        }
        int channel = initBean.getUsesdk();
        // Must come after initBean is set, because showInitLoading checks its splash flag.
        showInitLoading();
        // Starts the asynchronous chain: activation, then ActiveCallback calls ingame, then
        // SdkApiInitCallback creates and inits sdkapi. The game callback is reached only at the
        // end.
        doSdkActive(new ActiveCallback(this, channel, callback));
    }

    /**
     * Package-private entry used by ActiveCallback. It wraps the game callback so that the ingame
     * result leads to SDK selection for this type.
     */
    final void ingame(int type, SdkResultCallBack callback) {
        ingame(new SdkApiInitCallback(this, type, callback));
    }

    private void showInitLoading() {
        // Shows nothing if a splash already exists, if context or initBean is missing, or if the
        // config turns the splash off.
        if (null == initLoading && null != context && null != initBean && initBean.getSplash()) {
            initLoading = new SplashDialog(context, 3);
            initLoading.setListener(new InitLoadingListener(this));
            initLoading.show();
        }
    }

    private void hideInitLoading() {
        if (null == initLoading) {
            return;
        }
        if (initLoading.isShowing()) {
            initLoading.dismiss();
        }
    }

    private void doSdkActive(SdkResultCallBack callback) {
        // If the app is already marked active, the request is skipped and success is reported at
        // once. ActiveResponseHandler sets this flag after a state-1 reply.
        if (AppConfig.isActive(context)) {
            callback.onSuccess(new Bundle());
            return;
        }
        // The device id is saved first because both this request and the later ingame request read
        // it back with getDeviceId.
        String deviceId = AppConfig.getFirstLaunchDeviceId(context);
        sendLog("deviceId: " + deviceId);
        AppConfig.setDeviceId(context, deviceId);
        RequestParams params = new RequestParams();
        params.put("appid", AppConfig.getAppid(context));
        params.put("appkey", AppConfig.getAppkey(context));
        params.put("channelId", AppConfig.getChannelId(context));
        params.put("deviceId", AppConfig.getDeviceId(context));
        params.put("version", SDK_VERSION);
        params.put("brand", AppConfig.getBrand());
        params.put("model", AppConfig.getModel());
        params.put("os", AppConfig.getPlatform() + "");
        params.put("wpi", AppConfig.getScreenWidth(context) + "");
        params.put("hpi", AppConfig.getScreenHeight(context) + "");
        params.put("imei", AppConfig.getImei(context));
        params.put("imsi", AppConfig.getImsi(context));
        params.put("sysversion", AppConfig.getOsVersion() + "");
        params.put("time", AppConfig.getTimestamp());
        params.put("pver", AppUtil.getVersionCode(context) + "");
        HttpHelper.request(ServerConfig.serverUrl + "/api/active", params,
                new ActiveResponseHandler(this, callback));
    }


    /**
     * Unlike activation, this request is posted to the main looper through IngameRequestTask
     * rather than sent directly.
     */
    private void ingame(SdkResultCallBack callback) {
        RequestParams params = new RequestParams();
        params.put("appid", AppConfig.getAppid(context));
        params.put("deviceId", AppConfig.getDeviceId(context));
        params.put("channelId", AppConfig.getChannelId(context));
        params.put("sversion", SDK_VERSION);
        params.put("pver", AppUtil.getVersionCode(context) + "");
        sendLog("ingame: " + params.toString());
        new Handler(context.getMainLooper()).post(new IngameRequestTask(this, params, callback));
    }

    /**
     * @param callback
     * @Title: gameLogin();
     * @Description: 游戏登陆接口
     */
    public void gameLogin(Context context, SdkResultCallBack callback) {
        sendLog("gameLogin called.");
        // Like the other forwarding methods, this does nothing until sdkapi is assigned, so a
        // login requested before init completes never calls back.
        if (null != sdkapi) {
            sdkapi.login2(context, callback);
        }
    }

    /**
     * @param callback
     * @return void
     * @Title: setSwitchAccountListener();
     * @Description: 游戏设置切换账号回调接口
     */
    public void setSwitchAccountListener(SdkResultCallBack callback) {
        sendLog("setSwitchAccountListener called.");
        changeAccountCallback = callback;
        // If sdkapi is not ready, registration is retried once after 3000 ms by
        // SwitchAccountHandler. If sdkapi is still null then, the callback is never registered
        // with it.
        if (null != sdkapi) {
            sendLog("sdkapi is not null, setSwitchAccountListener called.");
            sdkapi.setSwitchAccountListener(callback);
        } else {
            Message msg = new Message();
            msg.obj = callback;
            setSwitchAccountHandler.sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * @param callback
     * @return void
     * @Title: changeAcount();
     * @Description: 游戏切换账号接口
     */
    public void changeAcount(Context context, SdkResultCallBack callback) {
        sendLog("changeAcount called.");
        if (null != sdkapi) {
            sdkapi.switchAccount(context, callback);
        }
    }

    /**
     * @param context
     * @param itemName
     * @param itemCount
     * @param itemTotalPrice
     * @param itemDescription
     * @param callBackInfo
     * @param callback
     * @Title: gamePay();
     * @Description: 游戏内支付Api接口
     */
    public void gamePay(Context context, String itemName, double itemCount, String itemTotalPrice,
                        String itemDescription, String callBackInfo, SdkResultCallBack callback) {
        sendLog("gamePay called.");
        if (null != sdkapi) {
            sdkapi.pay(context, itemName, itemCount, itemTotalPrice, itemDescription, callBackInfo, callback);
        }
    }

    /**
     * @param callback
     * @Title: setBackToGameLoginListener();
     * @Description: 挂起游戏 返回登录
     */
    public void setBackToGameLoginListener(SdkResultCallBack callback) {
        sendLog("setBackToGameLoginListener called.");
        // Saved statically but handed to sdkapi only if sdkapi already exists; unlike the
        // switch-account listener, there is no delayed retry.
        logoutCallback = callback;
        if (null != sdkapi) {
            sdkapi.setExitListener(callback);
        }
    }

    /**
     * @param callback
     * @Title: showExitDialog();
     * @Description: 游戏退出弹出框 退出游戏
     */
    public void showExitDialog(Context context, SdkResultCallBack callback) {
        sendLog("showExitDialog called.");
        if (null != sdkapi) {
            sdkapi.exit2(context, callback);
        }
    }

    /**
     * @Title: onStart();
     * @Description:onStart事件
     */
    public void onStart() {
        // The game must call each lifecycle method from its own Activity callback, because nothing
        // here registers for these events.
        sendLog("onStart called.");
        if (null != sdkapi) {
            sdkapi.onStart();
        }
    }

    /**
     * @Title: onRestart();
     * @Description: onRestart事件
     */
    public void onRestart() {
        sendLog("onRestart called.");
        if (null != sdkapi) {
            sdkapi.onRestart();
        }
    }

    /**
     * @Title: onResume();
     * @Description: onResume事件
     */
    public void onResume() {
        sendLog("onResume called.");
        if (null != sdkapi) {
            sdkapi.onResume();
        }
    }

    /**
     * @Title: onPause();
     * @Description: onPause事件
     */
    public void onPause() {
        sendLog("onPause called.");
        if (null != sdkapi) {
            sdkapi.onPause();
        }
    }

    /**
     * @Title: onStop();
     * @Description: onStop事件
     */
    public void onStop() {
        sendLog("onStop called.");
        if (null != sdkapi) {
            sdkapi.onStop();
        }
    }

    /**
     * @Title: onDestroy();
     * @Description: onDestroy事件
     */
    public void onDestroy() {
        sendLog("onDestroy called.");
        if (null != sdkapi) {
            sdkapi.onDestroy();
        }
    }

    /**
     * @Title: onActivityResult();
     * @Description:onActivityResult事件
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        sendLog("onActivityResult called.");
        if (null != sdkapi) {
            sdkapi.onActivityResult(requestCode, responseCode, data);
        }
    }

    /**
     * @Title: onNewIntent();
     * @Description:onNewIntent事件
     */
    public void onNewIntent(Intent intent) {
        sendLog("onNewIntent called.");
        if (null != sdkapi) {
            sdkapi.onNewIntent(intent);
        }
    }

    /**
     * @Title: creatRoleInfo();
     * @Description: 接收角色创建信息
     */
    public void creatRoleInfo(Map<String, String> dataMap) {
        // Passes dataMap unchanged. Each role method has its own sdkapi target: createRole,
        // upgradeRole or submitRole.
        sendLog("CP调用了creatRoleInfo");
        if (null != sdkapi) {
            sdkapi.createRole(dataMap);
        }
    }


    /**
     * @Title: upgradeRoleInfo();
     * @Description: 接收角色升级信息
     */
    public void upgradeRoleInfo(Map<String, String> dataMap) {
        sendLog("CP调用了upgradeRoleInfo");
        if (null != sdkapi) {
            sdkapi.upgradeRole(dataMap);
        }
    }

    /**
     * @Title: submitRoleInfo();
     * @Description: 提交角色信息
     */
    public void submitRoleInfo(Map<String, String> dataMap) {
        sendLog("CP调用了submitRoleInfo");
        if (null != sdkapi) {
            sdkapi.submitRole(dataMap);
        }
    }

    /**
     * @Title: submitRoleInfo();
     * @Description: 提交角色信息
     */
    @Deprecated
    public void submitRoleInfo(String roleid, String rolename, long rolelevel, long vip, String serverid,
                               String servername) {
        // This positional overload forwards to submitRoleData2, not to submitRole with a map.
        sendLog("submitRoleInfo called.");
        if (null != sdkapi) {
            sdkapi.submitRoleData2(roleid, rolename, rolelevel, vip, serverid, servername);
        }
    }

    public static void sendLog(String content) {
        // Logs only after gameInit has set initBean and only when its debug value is exactly 1;
        // before that, every message is dropped.
        if (null != initBean && 1 == initBean.getDebug()) {
            Log.w("samplesdk", content);
        }
    }
}
