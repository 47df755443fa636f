/*
 * Provides the entry point a game calls to start the SDK, log in, pay, share and exit, and
 * forwards the host activity's lifecycle calls. The main constructor does several things in order:
 * it stores appid and appkey through AppUtil, resets saved UI flags, reports init success through
 * the init callback, and posts to the floating-window handler. gameLogin either opens ZongActivity
 * in "login1" mode or, when a token, saved history and a switch flag all exist, shows a
 * change-account popup or starts an auto-login chosen by the history entry's suffix. Each
 * auto-login shows a wait UI, starts a watchdog thread and sends an HTTP request, and gives the
 * watchdog and the reply handler one shared AtomicBoolean. The static context written by every
 * constructor is the one that onResume, onStop, showFloatWindow and toastHandler use.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.bean.CPPayData;
import com.zenvodor.sdk.library.http.RequestParams;
import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.LogUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.utils.SharedPrefUtil;
import com.zenvodor.sdk.library.widget.MoveView;
import com.zenvodor.sdk.library.widget.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

public class SdkInit {

	private boolean isAutoLoginFlag;
	// 默认是走showChangeAccountPopWhenAutoLogin的
	boolean isNotShowChangeAccountPopWhenAutoLogin=true;
	// 自动登录是否已有结果
	boolean isAutoLoginFinish;
	private String ad_key;
	/**
	 * Overwritten by each showChangeAccountPopWhenAutoLogin call with the callback passed to it.
	 */
	SdkResultCallBack zhanghao_denglu_sdkResultCallBack;
	private static final String TAG = "SdkInit";
	/**
	 * Shared by all instances: each constructor overwrites it, so the last context given wins for
	 * every instance.
	 */
	static Context context;
	private Dialog exitDialog2;
	private String init_appid;
	private String init_appkey;
	private SdkResultCallBack initSdkResultCallBack;

	/**
	 * Field initializers such as flowViewServiceHandler and toastHandler run before this body,
	 * which is why showFloatWindow at the end can already post to the handler.
	 */
	public SdkInit(Context context,String init_appid,String init_appkey,
               SdkResultCallBack initSdkResultCallBack) {
		if (AppUtil.getIsDebug(context)) {
			LogUtil.debug = true;
		} else {
			LogUtil.debug = false;
		}
		LogUtil.log(TAG, "SdkInit: ");
		SdkInit.context = context;
		// These three fields must be set before serviceStart below, because serviceStart reads
		// them to decide whether to report success.
		this.init_appid=init_appid;
        this.init_appkey=init_appkey;
        this.initSdkResultCallBack=initSdkResultCallBack;

        // Persisted so the login and pay requests later read the same values back through
        // AppUtil.getAppid.
        AppUtil.setAppid(context, init_appid);
		AppUtil.setAppkey(context, init_appkey);

		// 重置各项状态
		AppUtil.setIsHomeFinish(context, 0);
		AppUtil.setIsPayWebActivity(context, false);
		AppUtil.setSettingIsTop(context, false);
		// Runs synchronously, so the init callback can fire from inside this constructor, before
		// the float window is set up.
		serviceStart(context);

		// 判断用户是否要显示悬浮窗
		int userWantShowMoveView = AppUtil.getUserWantShowMoveView(context);
		if (userWantShowMoveView == 0) {// 默认是显示
			AppUtil.getIsShowMoveView(context);
		}
		// Only this constructor creates waitDialog; zhanghao_denglu calls show on it without a
		// null check, so it needs an instance built here.
		waitDialog = new ProgressDialog(context, 0, false, 0);
		PreferenceUtil.put(context, "move_zhuangtai", 0);
		
		SharedPreferences preferences = SharedPrefUtil.getPreferences(context);
		// The key defaults to true when absent, so this block runs once per saved preferences and
		// seeds the switch-account flag that gameLogin compares with "1".
		boolean isFirst = preferences.getBoolean("isFirst", true);
		if (isFirst) {// 首次启动时初始化切换账号标记
			PreferenceUtil.put(context, "qiehuan_zhanghoa", "0");
			SharedPrefUtil.put(context, "isFirst", false);
		}
		showFloatWindow();
	}

	/**
	 * Sets only the static context; appid, appkey, waitDialog and the init callback stay unset,
	 * and serviceStart is not called.
	 */
	public SdkInit(Context context) {
		super();
		SdkInit.context = context;
	}

	/**
	 * appid和appkey都有时回调初始化完成
	 * 
	 * @param context
	 */
	public void serviceStart(Context context) {
		LogUtil.log(TAG, "serviceStart: ");
		// When either value is empty, no callback is made at all, so the game never hears that
		// init finished.
		if (TextUtils.isEmpty(init_appid) || TextUtils.isEmpty(init_appkey)) {
			
		} else {
			Bundle bundle = new Bundle();
			// The success Bundle carries a single string under the key "gameInit".
			bundle.putString("gameInit", "初始化完成");
			initSdkResultCallBack.onSuccess(bundle);
			
		}
	}

	/**
	 * 讲inputstream转化为字节
	 * @param stream
	 * @return
	 * @throws Exception
	 */
	public static byte[] read(InputStream stream) throws Exception {
		// Reads 1024-byte chunks until read returns -1, e.g. a 2500-byte stream might arrive as
		// 1024, 1024, 452; the finally block closes the stream even when a read throws.
		LogUtil.log(TAG, "read: "+stream.toString());
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = stream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
				// Logs the whole accumulated buffer as a string on every chunk.
				LogUtil.log(TAG, "read: "+outStream.toString());

			}
		} finally {
			stream.close();
		}
		return outStream.toByteArray();
	}

	/**
	 * 提示开启悬浮窗权限
	 * @param mContext
	 */
	public void showDoPermissionDialog(final Context mContext){
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("提示");
		dialog.setMessage("应用悬浮窗权限，\n如未开启，建议开启");
		dialog.setCancelable(false);
		dialog.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The "package:" URI opens the overlay-permission screen for this app only.
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
				mContext.startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("不再显示", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stores 2, so the stored choice is no longer 0, the default value the constructor
				// checks for.
				AppUtil.setUserWantShowMoveView(mContext, 2);
				dialog.dismiss();
			}
		});
		AlertDialog create = dialog.create();
		create.setCanceledOnTouchOutside(false);
		create.show();
	}
	/**
	 * 开启悬浮窗
	 */
	private void showFloatWindow() {
		// Values 2 and 3 set the left flag and start animation to 1; values 1, 4 and 5 set both to
		// 0; any other value leaves them unchanged. Message 0 is posted in every case.
		switch (AppUtil.getIsShowMoveView(context)) {
		case 2:
		case 3:
			AppUtil.setIsLeft(context, 1);
			MoveView.setShowViewInitPositionAnimation(1);
			break;
		case 4:
		case 1:
			AppUtil.setIsLeft(context, 0);
			MoveView.setShowViewInitPositionAnimation(0);
			break;
		case 5:
			AppUtil.setIsLeft(context, 0);
			MoveView.setShowViewInitPositionAnimation(0);
			break;
		default:
			break;
		}
		flowViewServiceHandler.sendEmptyMessage(0);
	}

	/*
	 * 开启service
	 */
	Handler flowViewServiceHandler = new FloatWindowServiceHandler(this);

	/**
	 * Returns whatever context the last constructor received, which need not be an Activity.
	 */
	public static Context getSdkInitActivtiy() {
		return context;
	}

	private HashSet<String> userNameSet = new HashSet<String>();

	/**
	 * 游戏显示登录界面
	 */
	public void gameLogin(Context context, int loginType, SdkResultCallBack sdkResultCallBack) {
		// 先去拿到总的历史账户
		Set<String> sets = AppUtil.getHistoryUserName(context);
		// The cast requires AppUtil.getHistoryUserName to return a HashSet or null.
		userNameSet = (HashSet<String>) sets;
		// The auto-login branch needs both a non-empty token and a non-empty history set; if
		// either is missing, the login screen opens.
		if (!TextUtils.isEmpty(AppUtil.getToken(context)) && (userNameSet != null && !userNameSet.isEmpty())) {
			String qiehuan_zhanghao = PreferenceUtil.getString(context, "qiehuan_zhanghoa");
			// The constructor seeds "0" on first start; only "1" enters the auto path.
			if (qiehuan_zhanghao.equals("1")) {
				// 取第一个以"0#"开头的历史账号，没有则为null
				String historyAccount = null;
				// Each entry splits on '#': the part before it is a flag, and the account is
				// everything from index 2, e.g. "0#abc&3" gives flag "0" and account "abc&3".
				// HashSet order is unspecified, so which "0" entry counts as first depends on
				// hashing.
				for (String entry : sets) {
					String[] split = entry.split("#");
					String account = entry.substring(2, entry.length());
					if (split[0].equals("0")) {
						historyAccount = account;
						break; // 直接跳出循环
					}

				}
				// With the default value true, the popup path runs and historyAccount only matters
				// in the else branch.
				if (isNotShowChangeAccountPopWhenAutoLogin) {
					showChangeAccountPopWhenAutoLogin(context, loginType, AppUtil.getUsername(context), sdkResultCallBack);
				} else {
					if (!TextUtils.isEmpty(historyAccount)) {
						// The suffix after '&' selects the login kind. Each kind also needs a
						// non-empty saved password; without one, nothing is shown and no callback
						// is made.
						if (historyAccount.endsWith("&0")) {// 手机号登录
							String hisUsernamePsw = AppUtil.getHisUsernamePsw(context, historyAccount);
							if (!TextUtils.isEmpty(hisUsernamePsw)) {
								// For "abc&0", split("&")[0] gives "abc" as the phone, and "1" as
								// the login type makes the saved value go out as the code.
								doPhoneLoginByPsw(context, historyAccount.split("&")[0], hisUsernamePsw, "1", sdkResultCallBack);
							}

						} else if (historyAccount.endsWith("&1")) {// 游客登录
							String hisUsernamePsw = AppUtil.getHisUsernamePsw(context, historyAccount);
							if (!TextUtils.isEmpty(hisUsernamePsw)) {
								doTouristLogin(context, sdkResultCallBack);
							}
						} else if (historyAccount.endsWith("&2")) {// 微信登录
							String hisUsernamePsw = AppUtil.getHisUsernamePsw(context, historyAccount);
							if (!TextUtils.isEmpty(hisUsernamePsw)) {
								doIsWXAutoLogin(context, sdkResultCallBack);
							}

						} else if (historyAccount.endsWith("&3")) {// 普通登录
							String hisUsernamePsw = AppUtil.getHisUsernamePsw(context, historyAccount);
							if (!TextUtils.isEmpty(hisUsernamePsw)) {
								doIsAutoLogin(context, historyAccount.split("&")[0], hisUsernamePsw, sdkResultCallBack);
							}
						} else {
							// An unknown suffix falls back to the login screen, as when no history
							// account matched.
							Intent intent = new Intent(context, ZongActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("leixing", "login1");
							ZongActivity.setSdkResultCallBack(sdkResultCallBack);
							context.startActivity(intent);
						}
					} else {
						Intent intent = new Intent(context, ZongActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("leixing", "login1");
						ZongActivity.setSdkResultCallBack(sdkResultCallBack);
						context.startActivity(intent);
					}
				}
				// Every auto-login path ends here, so the fallback branches below run only when
				// the flag is not "1".
				return;

			} else {
				Intent intent = new Intent(context, ZongActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("leixing", "login1");
				ZongActivity.setSdkResultCallBack(sdkResultCallBack);
				context.startActivity(intent);
			}

		} else {
			Intent intent = new Intent(context, ZongActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("leixing", "login1");
			ZongActivity.setSdkResultCallBack(sdkResultCallBack);
			context.startActivity(intent);
		}

	}

	/**
	 * 微信自动登录
	 * 
	 * @param context
	 * @param callBack
	 */
	private void doIsWXAutoLogin(Context context, SdkResultCallBack callBack) {
		// The context must be an Activity; the wait UI is posted to its UI thread because this
		// method may run elsewhere.
		final Activity mActivity=(Activity) context;
		mActivity.runOnUiThread(new WxAutoLoginShowWait(this));
		RequestParams params = new RequestParams();
		params.put("appid", AppUtil.getAppid(context) + "");
		params.put("wxAppId", AppUtil.getWxid(context));
		params.put("wxAppSecret", AppUtil.getWxKey(context));
		params.put("channelId", AppUtil.getChannelId(context));
		params.put("deviceId", AppUtil.getDeviceId(context));
		params.put("sversion", DeviceInfo.getSdkVersion() + "");
		// The code is left empty and the saved WeChat refresh token is sent instead.
		params.put("code", "");
		params.put("refToken", AppUtil.getWXRefreshToken(context));
		// A fresh flag per request, handed to both the watchdog and the reply handler.
		final AtomicBoolean answered = new AtomicBoolean();
		new WxAutoLoginWatchdog(this, mActivity, callBack, answered).start();
		LogUtil.log(TAG, "handleIntent: ========微信自动登录=======start");
		// The reply handler receives the main looper along with the activity, the callback and the
		// shared flag.
		HttpHelper.request(ServerConfig.serverUrl + "/api/wxlogin", params, new WxAutoLoginReplyHandler(this, context.getMainLooper(), mActivity, callBack, context, answered));
	}

	/**
	 * 切换账号的监听
	 */
	public void setSwitchAccountListener(SdkResultCallBack sdkResultCallBack) {
	}

	/**
	 * 切换账号按钮
	 * 
	 * @param sdkResultCallBack
	 */
	public void changeAcount(Context context, SdkResultCallBack sdkResultCallBack) {
		// 可以直接登录
		Intent intent = new Intent(context, ZongActivity.class);
		// NEW_TASK is required when starting an activity from a non-Activity context; the stored
		// token is left untouched, so the user picks again on the login screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("leixing", "login1");
		ZongActivity.setSdkResultCallBack(sdkResultCallBack);
		context.startActivity(intent);
	}

	/**
	 * 游戏显示支付界面
	 */
	public void gamePay(Context context, String subject, double money, String userPayInfo, String sid, String sname, int taskLength, SdkResultCallBack sdkResultCallBack) {
		// 判断用户是否登录了
		int noLogin = TextUtils.isEmpty(AppUtil.getToken(context)) ? 1 : 0;
		// Without a token the callback gets code 0 and the method returns, so past this point
		// noLogin is always 0.
		if (noLogin == 1) {
			if (TextUtils.isEmpty(AppUtil.getToken(context))) {
				sdkResultCallBack.onFailture(0, "您还没登录哦");
				return;
			}
		}
		// Only stype 2 gets this animated wait dialog, sized to 40% of the screen in both
		// directions, e.g. 1080x1920 gives 432x768.
		if (2 == AppUtil.getStype(context)) {
			Dialog payBeforeWaitDialog = new Dialog(context, AppUtil.getIdByName("hand_WaitProgressDialog", "style", context.getPackageName(), context));

			ImageView mAnim = new ImageView(context);
			mAnim.setImageResource(AppUtil.getIdByName("szxy_paywait_dialog", "drawable", context.getPackageName(), context));
			// The cast requires the drawable resource to be an AnimationDrawable.
			AnimationDrawable mAnimation = (AnimationDrawable) mAnim.getDrawable();
			mAnimation.start();// 添加帧
			payBeforeWaitDialog.setContentView(mAnim);
			payBeforeWaitDialog.show();
			if (DeviceInfo.isPortrait(context)) {
				payBeforeWaitDialog.getWindow().setLayout((int) (DeviceInfo.getScreenWidth(context) * 0.4), (int) (DeviceInfo.getScreenHeight(context) * 0.4));
			} else {
				payBeforeWaitDialog.getWindow().setLayout((int) (DeviceInfo.getScreenWidth(context) * 0.4), (int) (DeviceInfo.getScreenHeight(context) * 0.4));
			}
			// The dialog is handed over statically so the pay screen can later reach the same
			// instance.
			PayWebFragment.setPayBeforeWaitDialog(payBeforeWaitDialog);
		}

		Intent intent = new Intent(context, ZongActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("leixing", "pay");
		// The order data is written into this object before the activity starts, so ZongActivity
		// in "pay" mode can read it from there; taskLength is not stored.
		CPPayData cpPayData = CPPayData.getInstance();
		cpPayData.setGoodName(subject);
		cpPayData.setMoney(money);
		cpPayData.setUserPayInfo(userPayInfo);
		cpPayData.setSid(sid);
		cpPayData.setSname(sname);
		cpPayData.setNoLogin(noLogin);
		ZongActivity.setSdkResultCallBack(sdkResultCallBack);
		context.startActivity(intent);
	}

	public void setBackToGameLoginListener(SdkResultCallBack sdkResultCallBack) {
		// Only forwards the callback to ZongActivity's static setter.
		ZongActivity.yidong_setSdkResultCallBack(sdkResultCallBack);
	}

	/**
	 * 显示退出游戏的对话框
	 */
	public void showExitDialog(final Context context, final SdkResultCallBack sdkResultCallBack) {
		// Kept in a field so onPause can dismiss it; each call builds a new dialog and replaces
		// the reference.
		exitDialog = new Dialog(context, AppUtil.getIdByName("hand_WaitProgressDialog", "style", context.getPackageName(), context));
		View view = LayoutInflater.from(context).inflate(AppUtil.getIdByName("szxy_layout_gameexit", "layout", context.getPackageName(), context), null);
		Button cancelButton = (Button) view.findViewById(AppUtil.getIdByName("id_layout_gameexit_cancel", "id", context.getPackageName(), context));
		// Both handlers get this instance and the game's callback, so they can act on it and
		// report back.
		cancelButton.setOnClickListener(new ExitDialogCancelClick(this, sdkResultCallBack));
		Button trueButton = (Button) view.findViewById(AppUtil.getIdByName("id_layout_gameexit_true", "id", context.getPackageName(), context));
		trueButton.setOnClickListener(new ExitDialogConfirmClick(this, context, sdkResultCallBack));
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setContentView(view);
		exitDialog.show();
	}

	/**
	 * 游戏微信登录
	 */
	public void gameWeixinLogin() {

	}

	/**
	 * 游戏分享
	 */
	public void gameShare(int type, int platform, int shareTarget, Activity supportV4Fragment, String title, String content, String targetUrl, String imageUrl, String musicUrl, SdkResultCallBack callBack) {
		// Only title, content and targetUrl are used: the text is content, a newline, then the
		// URL.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + targetUrl);
		supportV4Fragment.startActivity(Intent.createChooser(intent, title));
		// Success is reported right after the chooser is launched, before the user picks a target
		// or shares anything.
		callBack.onSuccess(new Bundle());
	}

   private void doTouristLogin(Context context, final SdkResultCallBack callBack) {
        // The context must be an Activity so the wait UI can be posted to its UI thread.
        final Activity mActivity=(Activity) context;
	     
        mActivity.runOnUiThread(new TouristAutoLoginShowWait(this));
              RequestParams params = new RequestParams();
                params.put("appId", AppUtil.getAppid(context) + "");
                params.put("channelId", AppUtil.getChannelId(context));
                params.put("deviceId", AppUtil.getDeviceId(context));
                params.put("sversion", DeviceInfo.getSdkVersion()+"");
                // Unlike the WeChat and account requests, this one uses the key "appId" and also
                // sends whether the WeChat SDK is integrated.
                params.put("integrateWx", AppUtil.getIsUseWxSdk(context));
                final AtomicBoolean answered = new AtomicBoolean();
                new TouristAutoLoginWatchdog(this, mActivity, callBack, answered).start();
                // The watchdog and the reply handler share the answered flag created just above.
                HttpHelper.request(ServerConfig.serverUrl + "/api/v1/touristLogin", params,
                                new TouristAutoLoginReplyHandler(this, context.getMainLooper(), mActivity, callBack, context, answered));
         }
        
   
   /**
    * 账号密码自动登录
    * @param context
    * @param username
    * @param password
    * @param sdkResultCallBack
    */
   public void doIsAutoLogin(Context context, String username, String password, final SdkResultCallBack sdkResultCallBack) {
	   // The context must be an Activity; username and password come from the caller, here the
	   // history entry and its saved password.
	   final Activity mActivity=(Activity) context;
	   
       mActivity.runOnUiThread(new AccountAutoLoginShowWait(this));
         isAutoLoginFinish = false;
       RequestParams params = new RequestParams();
       params.put("appid", AppUtil.getAppid(context));
       params.put("username", username);
       params.put("password", password);
       params.put("channelId", AppUtil.getChannelId(context));
       params.put("deviceId", AppUtil.getDeviceId(context));
       params.put("sversion", DeviceInfo.getSdkVersion());
       // The stype value is sent as "st" on the same /api/login endpoint that zhanghao_denglu
       // uses.
       params.put("st", AppUtil.getStype(context)+"");
       final AtomicBoolean answered = new AtomicBoolean();
       // A new flag per call, shared by the watchdog and the reply handler.
       new AccountAutoLoginWatchdog(this, mActivity, sdkResultCallBack, answered).start();
       HttpHelper.request(ServerConfig.serverUrl + "/api/login", params, new AccountAutoLoginReplyHandler(this, context.getMainLooper(), mActivity, sdkResultCallBack, context, answered));

    }

	public void onStart() {
		// currentThreadTimeMillis is CPU time of the calling thread, not wall-clock time.
		LogUtil.log("time", SystemClock.currentThreadTimeMillis() + "onStart");
	}

	public void onRestart() {

	}

	boolean isUserClickChangeAccountWhenOnlyTouristPopShow;
	PopupWindow changeAccountPop;
	
	Dialog exitDialog;
	public void onResume() {
		LogUtil.log("time", SystemClock.currentThreadTimeMillis() + "onResume");
		// Uses the static context from the last constructor, not a context passed by the host.
		AppUtil.setIsFromSdkInit(getSdkInitActivtiy(), true);
		int isHomeFinish = AppUtil.getIsHomeFinish(context);
		LogUtil.log(TAG, "onResume: ====" + isHomeFinish);
		// A flag of 1 reopens login and 2 reopens register, each on a new thread; it is reset to 0
		// right after, so each request is acted on once.
		if (isHomeFinish == 1) {
			new Thread(new ResumeReopenLogin(this)).start();
		} else if (isHomeFinish == 2) {
			new Thread(new ResumeReopenRegister(this)).start();

		}
		AppUtil.setIsHomeFinish(context, 0);
		// Clears the pause flags; onStop sets the home one back to 1.
		AppUtil.setIsHomePauseShowView(context, 0);
		AppUtil.setIsWeixinPauseShowView(context, 0);
		LogUtil.log("time", SystemClock.currentThreadTimeMillis() + "onResume");
	}

	public void onPause() {
		LogUtil.log(TAG, "onPause: ========");
		// Only the dialog from showExitDialog is tracked; the tourist alert dialog lives in a
		// local variable and is not dismissed here.
		if (exitDialog!=null) {
			if(exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
		}
		
	}

	public void onStop() {
		
		LogUtil.log(TAG, "onStop: ==========");
		// Paired with onResume, which sets this flag back to 0.
		AppUtil.setIsHomePauseShowView(context, 1);
	
	}

	public void onDestroy() {
		LogUtil.log(TAG, "onDestroy: ==========");


	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onNewIntent(Intent intent) {

	}

	public void setDebug(boolean debug) {
		// Overrides the value chosen in the constructor from AppUtil.getIsDebug.
		LogUtil.debug = debug;
	}

	// 带动画打开登录界面
	public void showAnim(Context context) {
		// A non-Activity context does nothing, and unlike the other openers this one does not call
		// ZongActivity.setSdkResultCallBack.
		if (context instanceof Activity) {
			Activity mActivity = (Activity) context;
			Intent intent = new Intent(context, ZongActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("leixing", "login1");
			context.startActivity(intent);
			mActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	private boolean isWxAutoLogin;
	private Timer timer;
	
	ProgressDialog waitDialog;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so SdkInit must be built
	 * on a thread that has one. Only what values 66 and 77 choose a text.
	 */
	Handler toastHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			String str = null;
			switch (msg.what) {
			case 66:
				str="重连成功";
				break;
			case 77:
				str="已取消安全中心";
				break;

			default:
				break;
			}
			// Shows the toast on the static context.
			Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
			
		}
		
	};

	/**
	 * gameLogin passes "1"; both "0" and "1" send psw as the code with the same loginType, and any
	 * other value sends neither key.
	 */
	public void doPhoneLoginByPsw(Context context, String phone, String psw, final String onlyPhoneRegisterData, final SdkResultCallBack callBack) {
		final Activity mActivity=(Activity) context;
		mActivity.runOnUiThread(new PhoneAutoLoginShowWait(this));
      RequestParams params = new RequestParams();
      params.put("appId", AppUtil.getAppid(context) + "");
      params.put("channelId", AppUtil.getChannelId(context));
      params.put("deviceId", AppUtil.getDeviceId(context));
      params.put("sversion", DeviceInfo.getSdkVersion()+"");
      params.put("integrateWx", AppUtil.getIsUseWxSdk(context));
      params.put("mobile", phone);
      
      if (onlyPhoneRegisterData.equals("0")) {
		params.put("code", psw);
		params.put("loginType", onlyPhoneRegisterData);
	} else if (onlyPhoneRegisterData.equals("1")) {
		params.put("code", psw);
		params.put("loginType", onlyPhoneRegisterData);
	}
      // A fresh flag shared by the watchdog and the reply handler.
      final AtomicBoolean answered = new AtomicBoolean();
      new PhoneAutoLoginWatchdog(this, mActivity, callBack, answered).start();
      HttpHelper.request(ServerConfig.serverUrl + "/api/v1/mobileLogin/login", params, new PhoneAutoLoginReplyHandler(this, context.getMainLooper(), mActivity, callBack, context, answered));

  
	}

	public void doOtherSdkNeedTouristLogin(final Context context,final SdkResultCallBack sdkResultCallBack) {
		boolean otherSdkDoShowTouristAlert = AppUtil.getIsOtherSdkDoShowTouristAlert(context);
		// When the alert flag is off, the tourist login starts at once with no dialog.
		if (!otherSdkDoShowTouristAlert) {// 不需要提示时直接游客登录
			doOtherSdkTouristLogin(context, sdkResultCallBack);
		} else {
			// This local dialog shadows the exitDialog2 field, so the field stays null.
			final Dialog exitDialog2 = new Dialog(context, AppUtil.getIdByName("hand_WaitProgressDialog", "style", context.getPackageName(), context));
			View view = LayoutInflater.from(context).inflate(AppUtil.getIdByName("szxy_layout_touristalert", "layout", context.getPackageName(), context), null);

			Button button1 = (Button) view.findViewById(AppUtil.getIdByName("id_layout_touristalert_quick_false", "id", context.getPackageName(), context));
			button1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cancel button only closes the dialog; the callback gets nothing.
					exitDialog2.dismiss();
				}
			});
			Button button2 = (Button) view.findViewById(AppUtil.getIdByName("id_layout_touristalert_quick_true", "id", context.getPackageName(), context));
			// The confirm button gets the dialog so it can close it and continue with the
			// callback.
			button2.setOnClickListener(new TouristAlertConfirmClick(this, context, sdkResultCallBack, exitDialog2));
			exitDialog2.setCanceledOnTouchOutside(false);
			exitDialog2.setContentView(view);
			exitDialog2.show();
		}

	}

	private void doOtherSdkTouristLogin(final Context context,final SdkResultCallBack callBack) {
		// The null check matters because the one-argument constructor never creates waitDialog.
		if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("appId", AppUtil.getAppid(context) + "");
        params.put("channelId", AppUtil.getChannelId(context));
        params.put("deviceId", AppUtil.getDeviceId(context));
        params.put("sversion", DeviceInfo.getSdkVersion()+"");
        params.put("integrateWx", AppUtil.getIsUseWxSdk(context));
        final AtomicBoolean answered = new AtomicBoolean();
        // This watchdog gets the plain context rather than an Activity cast, so any Context works
        // here.
        new OtherSdkTouristLoginWatchdog(this, context, callBack, answered).start();
        HttpHelper.request(ServerConfig.serverUrl + "/api/v1/touristLogin", params,
                new OtherSdkTouristLoginReplyHandler(this, callBack, context, answered));
 
	}
	/**
	 * Sends the same tourist request as doOtherSdkTouristLogin, but its watchdog gets neither an
	 * activity nor a context.
	 */
	final void doOtherSdkTouristLoginIsShowAlert(Context context,final SdkResultCallBack callBack) {
		if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        RequestParams params = new RequestParams();
        params.put("appId", AppUtil.getAppid(context) + "");
        params.put("channelId", AppUtil.getChannelId(context));
        params.put("deviceId", AppUtil.getDeviceId(context));
        params.put("sversion", DeviceInfo.getSdkVersion()+"");
        params.put("integrateWx", AppUtil.getIsUseWxSdk(context));
        final AtomicBoolean answered = new AtomicBoolean();
        new OtherSdkTouristAlertLoginWatchdog(this, callBack, answered).start();
        HttpHelper.request(ServerConfig.serverUrl + "/api/v1/touristLogin", params,
        		new OtherSdkTouristAlertLoginReplyHandler(this, callBack, context, answered));
        
	}


    /**
     * The context must be an Activity; the callback is saved into the field, and the popup into
     * changeAccountPop.
     */
    public void showChangeAccountPopWhenAutoLogin(final Context context,final int loginType, String userName, final SdkResultCallBack zhanghao_denglu_sdkResultCallBack){
        final Activity mActivity=(Activity) context;
    	// popwindow上显示用户名称和切换账号字样
	       this.zhanghao_denglu_sdkResultCallBack=zhanghao_denglu_sdkResultCallBack;
	       View view = mActivity.getLayoutInflater().inflate(AppUtil.getIdByName("szxy_layout_changeaccount_pop", "layout", context.getPackageName(), context), null);
		   // 创建一个PopupWindow
	        // 参数1：contentView 指定PopupWindow的内容 
	        // 参数2：width 指定PopupWindow的宽度
	        // 参数3：height 指定PopupWindow的高度
		   changeAccountPop= new PopupWindow(view,DeviceInfo.getScreenWidth(context)-DeviceInfo.getScreenWidth(context)/3,LayoutParams.WRAP_CONTENT,true);
			// 设置PopupWindow是否能响应点击事件
		   changeAccountPop.setTouchable(true);
			// 设置PopupWindow是否能响应外部点击事件
		   changeAccountPop.setOutsideTouchable(true);
			// 设置透明背景
		   changeAccountPop.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		// 设置PopupWindow显示和隐藏时的动画
		   changeAccountPop.setAnimationStyle(AppUtil.getIdByName("hand_changeaccount_pop_anim", "style", context.getPackageName(), context));
		   TextView username = (TextView) view.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv_username", "id", context.getPackageName(), context));
			TextView daojishi_tv = (TextView) view.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_daojishi_tv", "id", context.getPackageName(), context));
			username.setText(userName);
			TextView changeaccount_tv = (TextView) view.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv", "id", context.getPackageName(), context));
		   // The switch handler gets the login type and the callback.
		   changeaccount_tv.setOnClickListener(new ChangeAccountPopSwitchClick(this, context, loginType, zhanghao_denglu_sdkResultCallBack));
	        // showAsDropDown-style work must run on the UI thread, so display goes through
	        // runOnUiThread.
	        mActivity.runOnUiThread(new ChangeAccountPopShow(this, mActivity));
	        // The countdown runs on its own thread and gets this instance, the activity and the
	        // context.
	        new Thread(new ChangeAccountPopTimer(this, mActivity, context)).start();


    }
    /**
     * 用保存的账号密码登录
     * @param context
     */
    final void zhanghao_denglu(Context context){
    	
    	// Sends the username and password saved through AppUtil rather than values from the
    	// caller.
    	final Activity mActivity=(Activity) context;
    	 // Needs the waitDialog that only the full constructor creates.
    	 waitDialog.show();
    	 
    	   RequestParams params = new RequestParams();
           params.put("appid", AppUtil.getAppid(context) + "");
           params.put("username", AppUtil.getUsername(context));
           params.put("password", AppUtil.getPassword(context));
           params.put("channelId", AppUtil.getChannelId(context));
           params.put("deviceId", AppUtil.getDeviceId(context));
           params.put("sversion", DeviceInfo.getSdkVersion()+"");
           params.put("st", AppUtil.getStype(context)+"");
          
           final AtomicBoolean answered = new AtomicBoolean();
           // This watchdog gets no callback, only the activity and the shared flag.
           new SavedAccountLoginWatchdog(this, mActivity, answered).start();
           
                      HttpHelper.request(ServerConfig.serverUrl + "/api/login", params,
                                  new SavedAccountLoginReplyHandler(this, context, answered));
         }
        
    

    public void showChangeAccountPopWhenOnlyTouristLogin(final Context context, String userName, final Bundle bundle,final SdkResultCallBack zhanghao_denglu_sdkResultCallBack){
        // Unlike the auto-login popup, this one is kept in a local variable and never stored in
        // changeAccountPop.
        final Activity mActivity=(Activity) context;
    	// popwindow上显示用户名称和切换账号字样
		   View view = mActivity.getLayoutInflater().inflate(AppUtil.getIdByName("szxy_layout_changeaccount_pop", "layout", mActivity.getPackageName(), mActivity), null);
		   // 创建一个PopupWindow
	        // 参数1：contentView 指定PopupWindow的内容 
	        // 参数2：width 指定PopupWindow的宽度
	        // 参数3：height 指定PopupWindow的高度
		   final PopupWindow popWin= new PopupWindow(view,DeviceInfo.getScreenWidth(mActivity)-DeviceInfo.getScreenWidth(mActivity)/3,LayoutParams.WRAP_CONTENT,true);
			// 设置PopupWindow是否能响应点击事件
			popWin.setTouchable(true);
			// 设置PopupWindow是否能响应外部点击事件
			popWin.setOutsideTouchable(true);
			// 设置透明背景
			popWin.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
		// 设置PopupWindow显示和隐藏时的动画
		   popWin.setAnimationStyle(AppUtil.getIdByName("hand_changeaccount_pop_anim", "style", mActivity.getPackageName(), mActivity));
		   TextView username = (TextView) view.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv_username", "id", mActivity.getPackageName(), mActivity));
			username.setText(userName);
			TextView changeaccount_tv = (TextView) view.findViewById(AppUtil.getIdByName("id_layout_changeaccount_pop_tv", "id", mActivity.getPackageName(), mActivity));
			changeaccount_tv.setFocusable(true);
			changeaccount_tv.setClickable(true);
			// The click only records a flag on this instance; nothing else runs in the listener.
			changeaccount_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isUserClickChangeAccountWhenOnlyTouristPopShow=true;
				}
			});
        // The popup is shown on the UI thread; the timer thread below gets the popup, the bundle
        // and the callback.
        mActivity.runOnUiThread(new TouristPopShow(this, popWin, mActivity));
        new Thread(new TouristPopTimer(this, popWin, mActivity, context, zhanghao_denglu_sdkResultCallBack, bundle)).start();

    }

	public boolean checkAlertWindowsPermission(Context context) {
		// Calls checkOp reflectively with op code 24, the calling uid and this package, and
		// returns true only when the mode equals MODE_ALLOWED.
		try {
			Object object = context.getSystemService(Context.APP_OPS_SERVICE);
			if (object == null) {
				return false;
			}
			Class objectClass = object.getClass();
			Class[] paramTypes = new Class[3];
			paramTypes[0] = Integer.TYPE;
			paramTypes[1] = Integer.TYPE;
			paramTypes[2] = String.class;
			Method method = objectClass.getMethod("checkOp", paramTypes);
			if (method == null) {
				return false;
			}
			Object[] args = new Object[3];
			args[0] = Integer.valueOf(24);
			// Outside an incoming Binder call, getCallingUid returns this process's own uid.
			args[1] = Integer.valueOf(Binder.getCallingUid());
			args[2] = context.getPackageName();
			// Any exception, such as a missing method or a failed invoke, falls through to the
			// false return below.
			int mode = ((Integer) method.invoke(object, args)).intValue();
			return mode == AppOpsManager.MODE_ALLOWED;
		} catch (Exception ex) {
		}
		return false;
	}
    
}
