/*
 * Hosts a tabbed settings screen inside a support-library Fragment, with a user-center tab, a gift
 * tab, a real-name tab, a help tab, a recommend tab and a tool page. Each tab's WebView takes
 * turns as the only child of one FrameLayout. onCreateView inflates and caches the root view once,
 * then initData, initView, initEvent and initUsercenterWebView run in that order to bind widgets
 * and show the user-center page first. Pages in the user-center and help WebViews call a
 * JavaScript bridge named "usercenter". The bridge checks the calling page's URL and posts integer
 * codes to titleHandler, which updates the shared title and back controls on the UI thread.
 * Per-tab click flags and "OneInit" markers decide whether a tab click reuses its WebView or
 * rebuilds it. onResume reloads the current tab when the stored account changes.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import java.util.Iterator;
import java.util.Set;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvodor.sdk.library.app.SdkHandler;
import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.LogUtil;
import com.zenvodor.sdk.library.utils.NetworkUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.widget.ProgressDialog;

/**
 * The fragment is its own click listener: every tab, the back image and its container route to
 * onClick, which tells them apart by view id.
 */
public class SettingFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Static, so it is shared by every instance and must be set through setBackToGameLoginCallBack
	 * before a page calls backToGamaLogin; that bridge method reports both success and exceptions
	 * through it.
	 */
	private static SdkResultCallBack backToGameLoginCallBack;
	private LinearLayout id_setting_ll_tuijian;
	private TextView id_setting_tv_tuijian;
	private ImageView id_setting_iv_tuijian;
	private LinearLayout id_setting_ll_libao;
	private TextView id_setting_tv_libao;
	private ImageView id_setting_iv_libao;
	private LinearLayout id_setting_ll_gongjv;
	private ImageView id_setting_iv_gongjv;
	private TextView id_setting_tv_gongjv;
	private LinearLayout id_setting_ll_help;
	private TextView id_setting_tv_help;
	private ImageView id_setting_iv_help;
	private LinearLayout id_setting_ll_shimingzhi;
	private TextView id_setting_tv_shimingzhi;
	private ImageView id_setting_iv_shimingzhi;
	private LinearLayout id_setting_ll_mime;
	private TextView id_setting_tv_usercenter;
	private ImageView id_setting_iv_usercenter;
	WebView errorWebView;
	ImageView id_setting_iv_back;
	LinearLayout id_setting_ll_back;

	TextView id_setting_title;
	/**
	 * Title remembered for the user-center tab. Reselecting that tab restores it, and when it is
	 * empty the back controls are hidden.
	 */
	String usercenterTitle = "";
	private String helpTitle = "";
	FrameLayout id_setting_fl;
	/**
	 * Kept across onCreateView calls, so the widgets and WebViews built once survive when the
	 * fragment's view is requested again.
	 */
	private View rootView;
	WebView contentWebview;
	/**
	 * Read in onPause to find out whether the screen has turned off.
	 */
	private PowerManager powerManager;
	private ImageView layoutBack;
	TextView layoutTitle;

	// 上次登录的用户名和token记录
	private String lastUserName = "lastUserName";
	/**
	 * onResume compares these against the username and token stored in AppUtil. When either
	 * differs, it copies the new values here and reloads the visible tab. The initial literal
	 * values just act as the "previous account" for the first comparison.
	 */
	private String lastUserToken = "lastUserToken";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Only the first call builds the view tree and runs the init chain; later calls return the
		// cached tree.
		if (rootView == null) {
			// The layout is looked up by resource name in the package of the SDK's init activity
			// rather than through generated constants, and the same pattern is used for every id
			// in this class.
			rootView = inflater.inflate(AppUtil.getIdByName("szxy_fragment_setting","layout",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()),container, false);
			// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// A view can have only one parent. Adding a cached view that is still attached to an
			// old container throws IllegalStateException, so it is detached first.
			if (parent != null) {
				parent.removeView(rootView);
			}
			// Marks the settings screen as on top. onDestroy and finish clear this mark unless a
			// recharge is in progress.
			AppUtil.setSettingIsTop(getActivity(), true);
			powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);// 电源管理
			// initData runs before initView because initView ends up building the user-center URL,
			// which reads the other-login value that initData writes.
			initData();//初始化数据
			initView();//初始化视图
		} else {
			// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/** 初始化数据 */
	public void initData() {
		// Entries are expected in a "type#...&suffix" shape. split("#")[0] returns the whole
		// string when there is no '#'. For example, "0#name&2" gives type "0" and matches the
		// first test. An empty set writes nothing.
		Set<String> hisUsernameSet = AppUtil.getHisUsernameSet(getActivity());
		Iterator<String> iterator = hisUsernameSet.iterator();
		while (iterator.hasNext()) {
			String string = iterator.next();
			String logintype = string.split("#")[0];
			if (logintype.equals("0") && string.endsWith("&2")) {
				AppUtil.setOtherLogin(getActivity(), "");
			} else {
				AppUtil.setOtherLogin(getActivity(), "");
			}
		}
	}

	/** 初始化layout中的控件 */
	public void initLayoutView() {
		// 初始化WebView.xml文件中的控件
		layout_setting_title_webview = LayoutInflater
				.from(SdkInit.getSdkInitActivtiy())
				.inflate(
						AppUtil.getIdByName("szxy_layout_setting_title_webview",
								"layout", SdkInit.getSdkInitActivtiy()
										.getPackageName(), SdkInit
										.getSdkInitActivtiy()), null);
		// 初始化控件
		layoutBack = (ImageView) layout_setting_title_webview
				.findViewById(AppUtil.getIdByName("id_layoutsetting_iv_back",
						"", SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));

		// The back arrow in this separately inflated title/WebView layout is routed to the same
		// onClick as the main screen.
		layoutBack.setOnClickListener(this);
		layoutTitle = (TextView) layout_setting_title_webview
				.findViewById(AppUtil.getIdByName("id_layoutsetting_tv_title",
						"", SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		contentWebview = (WebView) layout_setting_title_webview
				.findViewById(AppUtil.getIdByName(
						"id_layoutsetting_wv_content", "", SdkInit
								.getSdkInitActivtiy().getPackageName(), SdkInit
								.getSdkInitActivtiy()));
		// With a WebViewClient installed, link navigation stays inside this WebView instead of
		// being handed off to another app.
		contentWebview.setWebViewClient(new WebViewClient());
		// JavaScript is turned on so pages shown here can run their scripts.
		WebSettings settings = contentWebview.getSettings();
		// 设置是否使用JavaScript
		settings.setJavaScriptEnabled(true);

	}

	/**
	 * Binds every widget by resource name, then calls initEvent. The tab views, title, back views
	 * and id_setting_fl must all be assigned before initEvent and initUsercenterWebView use them.
	 */
	public void initView() {
		id_setting_fl = (FrameLayout) rootView.findViewById(AppUtil.getIdByName("id_setting_fl","",			SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_ll_tuijian = (LinearLayout) rootView.findViewById(AppUtil.getIdByName("id_setting_ll_tuijian","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_tv_tuijian = (TextView) rootView.findViewById(AppUtil.getIdByName("id_setting_tv_tuijian","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_iv_tuijian = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_setting_iv_tuijian","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		// 是否显示好运推荐
		if (AppUtil.getIsSetRecommendVisibleOnSettingPage(getActivity()) == 1) {
			// The stored flag must be exactly 1 to show the recommend tab. Any other value,
			// including an unset default, hides it with GONE, so it takes no space.
			id_setting_ll_tuijian.setVisibility(View.VISIBLE);
		} else {
			id_setting_ll_tuijian.setVisibility(View.GONE);
		}

		id_setting_ll_libao = (LinearLayout) rootView.findViewById(AppUtil.getIdByName("id_setting_ll_libao","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_tv_libao = (TextView) rootView.findViewById(AppUtil.getIdByName("id_setting_tv_libao","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_iv_libao = (ImageView) rootView.findViewById(AppUtil.getIdByName("id_setting_iv_libao","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_ll_gongjv = (LinearLayout) rootView.findViewById(AppUtil.getIdByName("","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_iv_gongjv = (ImageView) rootView.findViewById(AppUtil.getIdByName("","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_tv_gongjv = (TextView) rootView.findViewById(AppUtil.getIdByName("","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_ll_help = (LinearLayout) rootView
				.findViewById(AppUtil.getIdByName(
						"id_setting_ll_help",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		id_setting_tv_help = (TextView) rootView.findViewById(AppUtil
				.getIdByName(
						"id_setting_tv_help",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		id_setting_iv_help = (ImageView) rootView.findViewById(AppUtil
				.getIdByName(
						"id_setting_iv_help",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		id_setting_ll_shimingzhi = (LinearLayout) rootView
				.findViewById(AppUtil.getIdByName(
						"id_setting_ll_shimingzhi",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		id_setting_tv_shimingzhi = (TextView) rootView
				.findViewById(AppUtil.getIdByName(
						"id_setting_tv_shimingzhi",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		id_setting_iv_shimingzhi = (ImageView) rootView
				.findViewById(AppUtil.getIdByName(
						"id_setting_iv_shimingzhi",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));

		// One title TextView is shared by all tabs; titleHandler, initUsercenterWebView and each
		// onClick branch overwrite it.
		id_setting_title = (TextView) rootView.findViewById(AppUtil
				.getIdByName(
						"id_setting_tv_title",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));

		id_setting_ll_mime = (LinearLayout) rootView.findViewById(AppUtil
				.getIdByName(
						"id_setting_ll_mime",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		id_setting_tv_usercenter = (TextView) rootView
				.findViewById(AppUtil.getIdByName(
						"id_setting_tv_usercenter",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		id_setting_iv_usercenter = (ImageView) rootView
				.findViewById(AppUtil.getIdByName(
						"id_setting_iv_usercenter",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		// 返回
		id_setting_iv_back = (ImageView) rootView.findViewById(AppUtil
				.getIdByName(
						"id_setting_iv_back",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		// The back image and its enclosing layout both get this listener, and onClick treats
		// either id as the same back press.
		id_setting_iv_back.setOnClickListener(this);

		id_setting_ll_back = (LinearLayout) rootView.findViewById(AppUtil
				.getIdByName(
						"id_setting_ll_back",
						"",
						SdkInit.getSdkInitActivtiy().getPackageName(),
						SdkInit.getSdkInitActivtiy()));
		// Tapping the larger container area also goes through onClick's back-button branch.
		id_setting_ll_back.setOnClickListener(this);

		errorWebView = new WebView(getActivity());

		// Listener wiring and the first WebView are set up only after every view field above is
		// bound.
		initEvent();
	}

	/** 初始化控件监听事件 */
	public void initEvent() {
		// Most tabs listen on their LinearLayout. The user-center tab listens on its ImageView,
		// and onClick matches that by comparing against id_setting_iv_usercenter.
		id_setting_ll_tuijian.setOnClickListener(this);
		id_setting_ll_libao.setOnClickListener(this);
		id_setting_ll_gongjv.setOnClickListener(this);
		id_setting_ll_help.setOnClickListener(this);
		id_setting_ll_shimingzhi.setOnClickListener(this);
		id_setting_iv_usercenter.setOnClickListener(this);

		// Building the user-center page last makes it the first content shown, matching the
		// default currentWeb value of 1.
		initUsercenterWebView();
	}

	boolean isHasJumpToBlankActivity;
	/**
	 * This Handler is created in a field initializer with no Looper argument, so it is bound to
	 * the thread that constructs the fragment. Bridge methods run off the UI thread, so they only
	 * post codes here and the views are changed on the Handler's thread. Codes 0, 1, 2, 4, 5 and 8
	 * show the back controls and clear the title. Codes 9 and 11 hide the back controls, and code
	 * 6 starts the help flow.
	 */
	@SuppressLint("HandlerLeak")
	Handler titleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each code is tested with its own if. Only one can match because msg.what holds a
			// single value, so the order of the blocks does not matter.
			if (msg.what == 0) {
				id_setting_iv_back.setVisibility(View.VISIBLE);
				id_setting_ll_back.setVisibility(View.VISIBLE);
				usercenterTitle = "";
				id_setting_title.setText(usercenterTitle);
			}
			if (msg.what == 1) {// 修改密码
				id_setting_iv_back.setVisibility(View.VISIBLE);
				id_setting_ll_back.setVisibility(View.VISIBLE);
				usercenterTitle = "";
				id_setting_title.setText(usercenterTitle);
			}
			if (msg.what == 2) {// 账号密保
				id_setting_iv_back.setVisibility(View.VISIBLE);
				id_setting_ll_back.setVisibility(View.VISIBLE);
				usercenterTitle = "";
				id_setting_title.setText(usercenterTitle);
			}
			if (msg.what == 4) {// 绑定手机
				id_setting_iv_back.setVisibility(View.VISIBLE);
				id_setting_ll_back.setVisibility(View.VISIBLE);
				usercenterTitle = "";
				id_setting_title.setText(usercenterTitle);
			}
			if (msg.what == 5) {// 绑定邮箱
				id_setting_iv_back.setVisibility(View.VISIBLE);
				id_setting_ll_back.setVisibility(View.VISIBLE);
				usercenterTitle = "";
				id_setting_title.setText(usercenterTitle);
			}
			// Code 6 acts only while the help tab is visible. currentWeb becomes 4 only in
			// onClick's help branch, and that branch always assigns helpWebView, so the help
			// WebView is set here.
			if (msg.what == 6 && currentWeb == 4) {// 忘记密码(帮助中心传递过来的)
				id_setting_iv_back.setVisibility(View.INVISIBLE);
				id_setting_ll_back.setVisibility(View.INVISIBLE);
				// The query string carries appid, deviceId, token, sversion and channelId, in the
				// same order as the URLs built in onClick and onResume.
				String helpPath = "/help/help.action" + "?" + "appid="
						+ AppUtil.getAppid(getActivity()) + "&deviceId="
						+ AppUtil.getDeviceId(getActivity()) + "&token="
						+ AppUtil.getToken(getActivity()) + "&sversion="
						+ DeviceInfo.getSdkVersion() + "&channelId="
						+ AppUtil.getChannelId(getActivity());
				helpWebView.loadUrl(ServerConfig.serverUrl + helpPath);
				// Both preference values are written before startActivity, so they are already
				// stored when the new activity starts.
				PreferenceUtil.put(getActivity(), "intent", "forgetpassword");
				PreferenceUtil.put(getActivity(), "from", "setting");
				Intent intent = new Intent(getActivity(), ZongActivity.class);
				// NEW_TASK lets the activity start even when the context does not have a usable
				// task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("leixing", "help");
				getActivity().startActivity(intent);
				// Replaces the default transition with the framework's slide-in-left /
				// slide-out-right animations.
				getActivity().overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
			}
			if (msg.what == 8) {// 验证
				id_setting_iv_back.setVisibility(View.VISIBLE);
				id_setting_ll_back.setVisibility(View.VISIBLE);
				usercenterTitle = "";
				id_setting_title.setText(usercenterTitle);
			}
			// Code 9 (the page's home action) clears the title and hides the back controls.
			if (msg.what == 9) {
				usercenterTitle = "";
				id_setting_title.setText(usercenterTitle);
				id_setting_iv_back.setVisibility(View.INVISIBLE);
				id_setting_ll_back.setVisibility(View.INVISIBLE);
			}
			// Code 11 reloads the help page with the current token and returns the header to its
			// initial empty, back-hidden state.
			if (msg.what == 11) {// 设置中的ok
				String helpPath = "/help/help.action" + "?" + "appid="
						+ AppUtil.getAppid(getActivity()) + "&deviceId="
						+ AppUtil.getDeviceId(getActivity()) + "&token="
						+ AppUtil.getToken(getActivity()) + "&sversion="
						+ DeviceInfo.getSdkVersion() + "&channelId="
						+ AppUtil.getChannelId(getActivity());
				helpWebView.loadUrl(ServerConfig.serverUrl + helpPath);
				id_setting_title.setText("");
				id_setting_iv_back.setVisibility(View.INVISIBLE);
				id_setting_ll_back.setVisibility(View.INVISIBLE);
			}
		}
	};
	/** 初始化UsercenterWebView */
	WebView usercenterWeb;
	/**
	 * Builds the user-center WebView once per view creation. It picks the cache mode, registers
	 * the bridge, loads the page and installs the Chrome and view clients. It then resets the
	 * header and makes this WebView the frame's only child.
	 */
	@SuppressLint("JavascriptInterface")
	public void initUsercenterWebView() {
		usercenterWeb = new WebView(getActivity());
		usercenterWeb.setHorizontalScrollBarEnabled(false);// 去掉水平滚动条。
		usercenterWeb.setVerticalScrollBarEnabled(false);// 去掉竖直滚动条
		WebSettings settings = usercenterWeb.getSettings();
		// The cache mode is chosen once, at creation. With no network, cached copies are preferred
		// even if they are stale, and it is not rechecked when connectivity returns.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			// 根据cache-control决定是否从网络上取数据..
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// 优先从缓存取数据
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// 设置是否使用JavaScript
		settings.setJavaScriptEnabled(true);
		// 绑定javaScript和CallJavaScript对象
		final UserCenterJs usercenterJs = new UserCenterJs();
		// Pages call into the bridge as window.usercenter.method(); the help WebView registers its
		// own instance under the same name.
		usercenterWeb.addJavascriptInterface(usercenterJs, "usercenter");
		LogUtil.log("", "appid="+ AppUtil.getAppid(getActivity()));
		// This log line prints the query with the token replaced by "***", while the real request
		// below carries the actual token.
		LogUtil.log("", "?appid="
				+ AppUtil.getAppid(getActivity()) + "&deviceId="
				+ AppUtil.getDeviceId(getActivity()) + "&token="
				+ "***" + "&sversion="
				+ DeviceInfo.getSdkVersion() + "&channelId="
				+ AppUtil.getChannelId(getActivity()));
		// The token in the query is read from AppUtil at this moment. A later account change
		// reaches this page only through onResume or a user-center tab click that takes the reload
		// branch.
		usercenterWeb.loadUrl(ServerConfig.serverUrl + "/user/userCenter.action" + "?"
				+ "appid=" + AppUtil.getAppid(getActivity()) + "&deviceId="
				+ AppUtil.getDeviceId(getActivity()) + "&token="
				+ AppUtil.getToken(getActivity()) + "&sversion="
				+ DeviceInfo.getSdkVersion() + "&channelId="
				+ AppUtil.getChannelId(getActivity()) + "&otherLogin="
				+ (AppUtil.getOtherLogin(getActivity()).equals("") ? "" : ""));
		// The progress dialog is created lazily, once per client instance, and then shown on every
		// progress callback with the percentage as its text.
		usercenterWeb.setWebChromeClient(new WebChromeClient() {
			ProgressDialog progressDialog;

			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				
				
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				LogUtil.log("", "onProgressChanged: " + newProgress);
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(getActivity(),newProgress, true);
					Window window = progressDialog.getWindow();
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					// The dialog is shifted left by a sixth of the screen width; on a
					// 1080-pixel-wide screen lp.x becomes -180.
					lp.x = -DeviceInfo.getScreenWidth(getActivity()) / 6;
					window.setAttributes(lp);
				}
				// show() is called on every update and dismiss() only at 100, so a new load after
				// completion shows the same dialog again.
				progressDialog.show();
				progressDialog.setMessage(newProgress + "");
				if (newProgress == 100) {
					progressDialog.dismiss();
				}
				super.onProgressChanged(view, newProgress);
			}

		});
		// Tracks the URL of each page as it starts, which is what the bridge's origin check reads.
		usercenterWeb.setWebViewClient(new WebViewClient() {
			private boolean error;
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtil.log("", "onPageStarted: ");
				// Updated at every page start, so fromOwnPage judges the page that is loaded now,
				// not the first URL. Bridge calls arrive on a WebView background thread, which is
				// why pageUrl is volatile.
				usercenterJs.pageUrl = url;
				error = false;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.log("", "onPageFinished: ");
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
				                   String description, String failingUrl) {
				
				// 网络打开出错打开本地错误提示页面
				view.loadUrl("file:///android_asset/html/nerworkError.html");
				// When a load fails, the WebView shows the bundled error page and the marker is
				// cleared. The next user-center tab click then skips the reuse path and requests
				// the server page again.
				isUsercenterWebOneInit = 0;
			}
		});
		// Starting state: no title, back controls hidden, and the user-center WebView as the
		// frame's only child.
		id_setting_title.setText("");
		usercenterTitle = "";
		id_setting_iv_back.setVisibility(View.INVISIBLE);
		id_setting_ll_back.setVisibility(View.INVISIBLE);
		// The frame holds one WebView at a time; clearing it first also prevents adding a view
		// that still has a parent.
		id_setting_fl.removeAllViews();
		id_setting_fl.addView(usercenterWeb);
	}
	/**
	 * Set to 1 after onClick reloads the user-center page, and to 0 after a load error or an
	 * account change seen on another tab. It starts at 0, and initUsercenterWebView does not set
	 * it, so the first user-center tab click always takes the reload branch.
	 */
	int isUsercenterWebOneInit;
	private int sameUsercenterWeb2Click;
	/**
	 * Each instance serves one WebView, the user-center one or a help one, and tracks that
	 * WebView's current page through pageUrl.
	 */
	class UserCenterJs {
		private volatile String pageUrl;

		/**
		 * Returns true only if the current page URL begins with the configured server URL followed
		 * by "/" or with the bundled-asset prefix; a null URL, before any page has started, gives
		 * false. With server URL S, S + "/help" passes but S + ".x/help" fails because of the
		 * required slash.
		 */
		private boolean fromOwnPage() {
			String url = pageUrl;
			return url != null && (url.startsWith(ServerConfig.serverUrl + "/") || url.startsWith("file:///android_asset/"));
		}

		@JavascriptInterface
		public void setNickname() {// 修改昵称
		}

		/**
		 * Posts code 1, which shows the back controls and clears the title.
		 */
		@JavascriptInterface
		public void changePassword() {// 修改密码
			if (!fromOwnPage()) {
				return;
			}
			titleHandler.sendEmptyMessage(1);
		}

		@JavascriptInterface
		public void accountSecurity() {// 账号密保
			if (!fromOwnPage()) {
				return;
			}
			titleHandler.sendEmptyMessage(2);
		}

		/**
		 * Starts an in-game payment from the user-center page. It sets the recharge flags, calls
		 * gamePay, and finishes the hosting activity from a separate thread.
		 */
		@JavascriptInterface
		public void recharge() {// 充值
			if (!fromOwnPage()) {
				return;
			}
			// The finish runs on a separate thread after a 60 ms sleep, so this method continues
			// straight on to the flag writes and the gamePay call.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(60);
						getActivity().finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
			// This flag makes onDestroy and finish keep the "setting is top" mark; both reset the
			// flag to 0 afterwards.
			AppUtil.setPayFromRecharge(getActivity(), 1);
			AppUtil.setPayFromSettingActivity(getActivity(), 1);
			// The payment is started with empty strings and zero amounts, and its result callbacks
			// ignore both outcomes.
			SdkHandler.getInstance().gamePay(getActivity(), "", 0, "", "", "", 0, new SdkResultCallBack() {
						@Override
						public void onSuccess(Bundle bundle) {
						}

						@Override
						public void onFailture(int errorCode, String errorMsg) {
						}
					});
		}

		@JavascriptInterface
		public void setIsAutoLogin(boolean autoLogin) {// 是否自动登陆
		}

		/**
		 * Logs out from the user-center page. It clears the top mark and the stored token,
		 * finishes the activity, then reports success with a bundle whose "back" key holds an
		 * empty string. Any exception in these steps is reported through onFailture with code 0
		 * and the exception message.
		 */
		@JavascriptInterface
		public void backToGamaLogin() {// 切换登陆
			if (!fromOwnPage()) {
				return;
			}
			try {
				AppUtil.setSettingIsTop(getActivity(), false);
				//退出用户中心游戏登出
				AppUtil.setToken(getActivity(), "");
				getActivity().finish();
				Bundle extras = new Bundle();
				extras.putString("back", "");
				backToGameLoginCallBack.onSuccess(extras);
			} catch (Exception e) {
				backToGameLoginCallBack.onFailture(0, "" + e.getMessage());
			}
		}

		/**
		 * Posts code 4, which shows the back controls and clears the title.
		 */
		@JavascriptInterface
		public void bindMobile() {// 绑定手机
			if (!fromOwnPage()) {
				return;
			}
			titleHandler.sendEmptyMessage(4);
		}

		/**
		 * Posts code 5, handled the same way as code 4.
		 */
		@JavascriptInterface
		public void bindEmail() {// 绑定邮箱
			if (!fromOwnPage()) {
				return;
			}
			titleHandler.sendEmptyMessage(5);
		}

		/**
		 * Posts code 6. titleHandler acts on it only while the help tab is current; on any other
		 * tab the message is ignored.
		 */
		@JavascriptInterface
		public void forgetPassword() {// 忘记密码
			if (!fromOwnPage()) {
				return;
			}
			titleHandler.sendEmptyMessage(6);
		}

		/**
		 * Posts code 7; titleHandler has no branch for 7, so the header stays unchanged.
		 */
		@JavascriptInterface
		public void commitUsername() {// 提交昵称
			if (!fromOwnPage()) {
				return;
			}
			titleHandler.sendEmptyMessage(7);
		}

		/**
		 * Posts code 8, which shows the back controls and clears the title.
		 */
		@JavascriptInterface
		public void validate() {// 验证
			if (!fromOwnPage()) {
				return;
			}
			LogUtil.log("==========","validate: ");
			titleHandler.sendEmptyMessage(8);
		}

		/**
		 * Posts code 9, which hides the back controls and clears the title.
		 */
		@JavascriptInterface
		public void home() {
			if (!fromOwnPage()) {
				return;
			}
			titleHandler.sendEmptyMessage(9);
		}

		/**
		 * Posts code 11, which reloads the help page and resets the header.
		 */
		@JavascriptInterface
		public void okSetting() {// 告知ok
			if (!fromOwnPage()) {
				return;
			}
			titleHandler.sendEmptyMessage(11);
		}
	}

	/* 设置礼包 */
	WebView libaoWeb;
	/**
	 * Each "OneInit" marker is 1 after its tab has loaded its server page, and 0 after a load
	 * error or an account change handled on another tab. A 0 makes the next click on that tab
	 * rebuild or reload its WebView.
	 */
	int isLibaoWebOneInit;
	private int sameLibaoWeb2Click;
	/* 设置帮助 */
	WebView helpWebView;
	int isHelpWebOneInit;
	private int sameHelpWeb2Click;
	/* 设置实名制 */
	WebView shimingzhiWeb;
	int isShimingzhiWebOneInit;
	private int sameShimingzhiWeb2Click;

	/* 好运推荐 */
	WebView tuijianWeb;
    int isTuijianWebOneInit;

	//当前界面(1点击用户中心,2点击礼包,3点击实名制,4点击帮助中心,5点击好运推荐.)
	int currentWeb = 1;

	/**
	 * Root of the title/WebView layout inflated by initLayoutView.
	 */
	View layout_setting_title_webview;

	/** 重置按钮 */
	private void resetTabs() {
		// Puts every tab back to its default icon and text color and hides the back controls. Each
		// tab branch in onClick calls this first and then highlights its own tab, so only one tab
		// looks selected.
		id_setting_iv_tuijian.setImageResource(AppUtil.getIdByName("szxy_setting_tuijian_default","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_tv_tuijian.setTextColor(Color.parseColor(""));
		id_setting_iv_usercenter.setImageResource(AppUtil.getIdByName("szxy_home_icon","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_tv_usercenter.setTextColor(Color.parseColor(""));
		id_setting_iv_libao.setImageResource(AppUtil.getIdByName("","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_tv_libao.setTextColor(Color.parseColor(""));
		id_setting_iv_gongjv.setImageResource(AppUtil.getIdByName("","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_tv_gongjv.setTextColor(Color.parseColor(""));
		id_setting_iv_shimingzhi.setImageResource(AppUtil.getIdByName("","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_tv_shimingzhi.setTextColor(Color.parseColor(""));
		id_setting_iv_help.setImageResource(AppUtil.getIdByName("","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
		id_setting_tv_help.setTextColor(Color.parseColor(""));
		// Back controls are hidden on every tab switch; the user-center branch may show them again
		// depending on its remembered title.
		id_setting_iv_back.setVisibility(View.INVISIBLE);
		id_setting_ll_back.setVisibility(View.INVISIBLE);

	}

	// 是否是第一次点击 判断
	private boolean tuijianOneClickFlag;
	/**
	 * A tab's flag is set true when another tab is chosen and cleared when its own tab is opened.
	 * For example: open the gift tab (flag false, so it loads; marker becomes 1), switch to help
	 * (gift flag becomes true), then open gift again (true and 1, so the old WebView is reused).
	 * Tapping gift a second time in a row finds the flag false and rebuilds the page.
	 */
	private boolean libaoOneClickFlag;
	private boolean shimingzhiOneClickFlag;
	private boolean helpOneClickFlag;
	private boolean usercenterOneClickFlag;

	/**
	 * Independent ifs compare the clicked view's id with ids looked up by name, so exactly the
	 * branches whose id matches run.
	 */
	@Override
	public void onClick(View v) {

		// User-center tab: restores its remembered title, then either reuses the existing WebView
		// or reloads it with the current token.
		if (v.getId() == AppUtil.getIdByName("id_setting_iv_usercenter","",	SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())) {// 用户中心
			resetTabs();
			id_setting_iv_usercenter.setImageResource(AppUtil.getIdByName("szxy_home_icon_click","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
			id_setting_tv_usercenter.setTextColor(Color.parseColor(""));
			// Other tabs are marked so that their next click may reuse their existing WebView.
			tuijianOneClickFlag = true;
			libaoOneClickFlag = true;
			shimingzhiOneClickFlag = true;
			helpOneClickFlag = true;
			currentWeb = 1;
			// 设置标题
			id_setting_title.setText(usercenterTitle);
			// The back controls follow the remembered title: an empty title hides them, any other
			// text shows them.
			if (usercenterTitle.equals("")) {
				id_setting_iv_back.setVisibility(View.INVISIBLE);
				id_setting_ll_back.setVisibility(View.INVISIBLE);
			} else {
				id_setting_iv_back.setVisibility(View.VISIBLE);
				id_setting_ll_back.setVisibility(View.VISIBLE);
			}

			// Reuse needs both a pending flag from an earlier tab switch and a successful earlier
			// load. Otherwise the same WebView reloads the page and the header is reset.
			if (usercenterOneClickFlag && isUsercenterWebOneInit != 0) {
				usercenterOneClickFlag = false;
			} else {
				usercenterWeb.loadUrl(ServerConfig.serverUrl+ "/user/userCenter.action" + "?appid="+ AppUtil.getAppid(getActivity())+ "&deviceId="+ AppUtil.getDeviceId(getActivity())+ "&token="+ AppUtil.getToken(getActivity())+ "&sversion="+ DeviceInfo.getSdkVersion()+ "&channelId="+ AppUtil.getChannelId(getActivity())+ "&otherLogin="				+ (AppUtil.getOtherLogin(getActivity()).equals("") ? "": ""));
				usercenterOneClickFlag = false;
				id_setting_title.setText("");
				id_setting_iv_back.setVisibility(View.INVISIBLE);
				id_setting_ll_back.setVisibility(View.INVISIBLE);
				usercenterTitle = "";
				isUsercenterWebOneInit = 1;
			}
			// The user-center WebView is reused as an object in both branches; only its page may
			// change.
			id_setting_fl.removeAllViews();
			id_setting_fl.addView(usercenterWeb);
		}
		if (v.getId() == AppUtil.getIdByName("id_setting_ll_libao","",	SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())) {// 礼包
			resetTabs();
			tuijianOneClickFlag = true;
			usercenterOneClickFlag = true;
			shimingzhiOneClickFlag = true;
			helpOneClickFlag = true;
			currentWeb = 2;
			id_setting_iv_libao.setImageResource(AppUtil.getIdByName("","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
			id_setting_tv_libao.setTextColor(Color.parseColor(""));
			id_setting_title.setText("");
			// Same reuse rule as the user-center tab, but the rebuild branch creates a brand-new
			// WebView, and the old one is dropped once the frame is cleared.
			if (libaoOneClickFlag && isLibaoWebOneInit != 0) {
				libaoOneClickFlag = false;
			} else {
				libaoWeb = new WebView(getActivity());
				libaoWeb.setWebChromeClient(new WebChromeClient() {
					ProgressDialog progressDialog;

					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
					}

					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(getActivity(),newProgress, true);
							Window window = progressDialog.getWindow();
							WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
							lp.x = -DeviceInfo.getScreenWidth(getActivity()) / 6;
							window.setAttributes(lp);
						}
						progressDialog.show();
						progressDialog.setMessage(newProgress + "");
						if (newProgress == 100) {
							progressDialog.dismiss();
						}
						super.onProgressChanged(view, newProgress);
					}

				});
				//跳转下载
				libaoWeb.setDownloadListener(new WebviewDownLoadListenerImpl());//下载
				// 如果不设置WebViewClient，请求会跳转系统浏览器
				libaoWeb.setWebViewClient(new WebViewClient() {
					@Override
					public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
						// 网络打开出错打开本地错误提示页面
						view.loadUrl("file:///android_asset/html/nerworkError.html");
						// A failed load sets the marker to 0, so the next gift click rebuilds
						// instead of showing the error page again.
						isLibaoWebOneInit = 0;
					}
				});
				WebSettings settings = libaoWeb.getSettings();
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					// 根据cache-control决定是否从网络上取数据..
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				} else {
					// 优先从缓存取数据
					settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
				// 设置是否使用JavaScript
				settings.setJavaScriptEnabled(true);
				// 加载数据
				libaoWeb.loadUrl(ServerConfig.serverUrl+ "/gift/gift.action" + "?appid="+ AppUtil.getAppid(getActivity())+ "&deviceId="+AppUtil.getDeviceId(getActivity())+ "&token="+ AppUtil.getToken(getActivity())+ "&sversion="+ DeviceInfo.getSdkVersion()+ "&channelId="				+ AppUtil.getChannelId(getActivity()));
				// The flag and marker are set together once the load has been requested.
				libaoOneClickFlag = false;
				isLibaoWebOneInit = 1;
			}
			id_setting_fl.removeAllViews();
			id_setting_fl.addView(libaoWeb);
		}
		if (v.getId() == AppUtil.getIdByName("","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())) {// 工具
			resetTabs();
			id_setting_iv_gongjv.setImageResource(AppUtil.getIdByName("","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
			id_setting_tv_gongjv.setTextColor(Color.parseColor(""));
			id_setting_title.setText("");

			// The tool page gets a new WebView on every click, with no reuse flag, no init marker
			// and no bridge.
			WebView toolWeb = new WebView(getActivity());
			toolWeb.setWebChromeClient(new WebChromeClient() {
				ProgressDialog progressDialog;

				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(getActivity(),newProgress, true);
						Window window = progressDialog.getWindow();
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
						lp.x = -DeviceInfo.getScreenWidth(getActivity()) / 6;
						window.setAttributes(lp);
					}
					progressDialog.show();
					progressDialog.setMessage(newProgress + "");
					if (newProgress == 100) {
						progressDialog.dismiss();
					}
					super.onProgressChanged(view, newProgress);
				}
			});
			toolWeb.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					// 网络打开出错打开本地错误提示页面
					view.loadUrl("file:///android_asset/html/nerworkError.html");
				}
			});
			// 去掉水平滚动条
			toolWeb.setHorizontalScrollBarEnabled(false);
			// 去掉竖直滚动条
			toolWeb.setVerticalScrollBarEnabled(false);
			// The tool WebView's settings follow the same pattern as the other tabs: cache mode by
			// network state, then JavaScript on.
			toolWeb.setVerticalScrollBarEnabled(false);
			WebSettings settings = toolWeb.getSettings();
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				// 根据cache-control决定是否从网络上取数据..
				settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				// 优先从缓存取数据
				settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			settings.setJavaScriptEnabled(true);
			toolWeb.loadUrl("");
			id_setting_fl.removeAllViews();
			id_setting_fl.addView(toolWeb);
		}
		// Help tab: always builds a new WebView with its own bridge instance and loads the help
		// page with the current token.
		if (v.getId() == AppUtil.getIdByName("id_setting_ll_help","",	SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())) {// 帮助
			resetTabs();
			tuijianOneClickFlag = true;
			usercenterOneClickFlag = true;
			libaoOneClickFlag = true;
			shimingzhiOneClickFlag = true;
			currentWeb = 4;
			id_setting_title.setText("");
			id_setting_iv_back.setVisibility(View.INVISIBLE);
			id_setting_ll_back.setVisibility(View.INVISIBLE);
			id_setting_iv_help.setImageResource(AppUtil.getIdByName("","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
			id_setting_tv_help.setTextColor(Color.parseColor(""));
			// 设置帮助的url

			isHelpWebOneInit = 0;
			// isHelpWebOneInit was set to 0 just above, so this condition is always false and the
			// help page is rebuilt on every click.
			if (helpOneClickFlag && isHelpWebOneInit != 0) {
				helpOneClickFlag = false;
			} else {
				helpTitle = "";
				helpWebView = new WebView(getActivity());
				helpWebView.setWebChromeClient(new WebChromeClient() {
					ProgressDialog progressDialog;

					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
					}

					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(getActivity(),newProgress, true);
							Window window = progressDialog.getWindow();
							WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
							lp.x = -DeviceInfo.getScreenWidth(getActivity()) / 6;
							window.setAttributes(lp);
						}
						progressDialog.show();
						progressDialog.setMessage(newProgress + "");
						if (newProgress == 100) {
							progressDialog.dismiss();
						}
						super.onProgressChanged(view, newProgress);
					}
				});

				// A separate bridge instance, so its pageUrl follows the help WebView and not the
				// user-center one.
				final UserCenterJs helpJs = new UserCenterJs();
				// 如果不设置WebViewClient，请求会跳转系统浏览器
				helpWebView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						// The help bridge's origin check reads this URL, updated as each help page
						// starts.
						helpJs.pageUrl = url;
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
						// 网络打开出错打开本地错误提示页面
						view.loadUrl("file:///android_asset/html/nerworkError.html");
						// On error the help WebView shows the bundled error page and the marker is
						// set to 0.
						isHelpWebOneInit = 0;
					}
				});
				// 绑定javaScript和CallJavaScript对象

				helpWebView.addJavascriptInterface(helpJs, "usercenter");

				 // 去掉水平滚动条
				helpWebView.setHorizontalScrollBarEnabled(false);
				// 去掉竖直滚动条
				helpWebView.setVerticalScrollBarEnabled(false);

				WebSettings settings = helpWebView.getSettings();
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					// 根据cache-control决定是否从网络上取数据..
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				} else {
					// 优先从缓存取数据
					settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
				// 设置是否使用JavaScript
				settings.setJavaScriptEnabled(true);
				// 加载数据
				helpWebView.loadUrl(ServerConfig.serverUrl + "/help/help.action" + "?appid="+ AppUtil.getAppid(getActivity())+ "&deviceId="+ AppUtil.getDeviceId(getActivity())+ "&token="+ AppUtil.getToken(getActivity())+ "&sversion="+ DeviceInfo.getSdkVersion()+ "&channelId="+ AppUtil.getChannelId(getActivity()));
				// 滚动条在WebView内侧显示
				helpWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

				// The flag and marker are set after the load request, as in the other tabs.
				helpOneClickFlag = false;
				isHelpWebOneInit = 1;
			}
			id_setting_fl.removeAllViews();
			id_setting_fl.addView(helpWebView);
		}
		// Real-name tab: same reuse and rebuild rule as the gift tab, with extra layout settings
		// for the page.
		if (v.getId() == AppUtil.getIdByName("id_setting_ll_shimingzhi","",	SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())) {// 实名制
			resetTabs();
			tuijianOneClickFlag = true;
			usercenterOneClickFlag = true;
			libaoOneClickFlag = true;
			helpOneClickFlag = true;
			currentWeb = 3;
			id_setting_iv_shimingzhi.setImageResource(AppUtil.getIdByName("","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
			id_setting_tv_shimingzhi.setTextColor(Color.parseColor(""));
			id_setting_title.setText("");
			if (shimingzhiOneClickFlag && isShimingzhiWebOneInit != 0) {
				shimingzhiOneClickFlag = false;
			} else {
				shimingzhiWeb = new WebView(getActivity());
				shimingzhiWeb.setWebChromeClient(new WebChromeClient() {
					ProgressDialog progressDialog;
					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
					}

					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(getActivity(),newProgress, true);
							Window window = progressDialog.getWindow();
							WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
							lp.x = -DeviceInfo.getScreenWidth(getActivity()) / 6;
							window.setAttributes(lp);
						}
						progressDialog.show();
						progressDialog.setMessage(newProgress + "");
						if (newProgress == 100) {
							progressDialog.dismiss();
						}
						super.onProgressChanged(view, newProgress);
					}
				});
				// 如果不设置WebViewClient，请求会跳转系统浏览器

				shimingzhiWeb.setWebViewClient(new WebViewClient() {
					@Override
					public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
						// 网络打开出错打开本地错误提示页面
						view.loadUrl("file:///android_asset/html/nerworkError.html");
						isShimingzhiWebOneInit = 0;
					}
				});
				// 去掉水平滚动条
				shimingzhiWeb.setHorizontalScrollBarEnabled(false);
				// 去掉竖直滚动条
				shimingzhiWeb.setVerticalScrollBarEnabled(false);

				WebSettings settings = shimingzhiWeb.getSettings();
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					// 根据cache-control决定是否从网络上取数据..
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				} else {
					// 优先从缓存取数据
					settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
				// 设置是否使用JavaScript
				settings.setJavaScriptEnabled(true);
				
				// Multiple-window support, narrow-column layout and a wide viewport are enabled
				// only for this tab's WebView.
				settings.setSupportMultipleWindows(true);  
				settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  
				settings.setUseWideViewPort(true);  
				// 加载数据
				shimingzhiWeb.loadUrl(ServerConfig.serverUrl + "/user/safeCenter_realname.action" + "?appid="+ AppUtil.getAppid(getActivity())+ "&deviceId="+ AppUtil.getDeviceId(getActivity())+ "&token="+ AppUtil.getToken(getActivity())+ "&sversion="+ DeviceInfo.getSdkVersion()+ "&channelId="				+ AppUtil.getChannelId(getActivity()));
				// 滚动条在WebView内侧显示
				shimingzhiWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

				// Marks the real-name page as loaded so a later tab switch can reuse it.
				shimingzhiOneClickFlag = false;
				isShimingzhiWebOneInit = 1;
			}
			id_setting_fl.removeAllViews();
			id_setting_fl.addView(shimingzhiWeb);
		}
		// Back is handled only for the user-center tab (1) and the help tab (4); on other tabs a
		// back press does nothing.
		if (v.getId() == AppUtil.getIdByName("id_setting_iv_back","",	SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())|| v.getId() == AppUtil.getIdByName("id_setting_ll_back","",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())) {// 返回按钮
			// goBack runs only when the WebView has history, so the first page is never left
			// through this button.
			if (currentWeb == 1 && usercenterWeb != null&& usercenterWeb.canGoBack()) {
				usercenterWeb.goBack();
				// When the title is empty after going back, the header returns to the starting
				// state and the remembered user-center title is cleared.
				if (id_setting_title.getText().equals("")
						|| id_setting_title.getText().equals("")) {
					id_setting_title.setText("");
					usercenterTitle = "";
					id_setting_iv_back.setVisibility(View.INVISIBLE);
					id_setting_ll_back.setVisibility(View.INVISIBLE);
				}
			}
			// Same as above for the help WebView, clearing helpTitle instead.
			if (currentWeb == 4 && helpWebView != null && helpWebView.canGoBack()) {
				helpWebView.goBack();
				if (id_setting_title.getText().equals("")) {
					id_setting_title.setText("");
					id_setting_iv_back.setVisibility(View.INVISIBLE);
					id_setting_ll_back.setVisibility(View.INVISIBLE);
					helpTitle = "";
				}
			}
		}

		// Recommend tab: same reuse and rebuild rule as the gift tab, with a download listener for
		// app packages.
		if (v.getId() == AppUtil.getIdByName("id_setting_ll_tuijian","",	SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy())) {// 推荐
			resetTabs();
			libaoOneClickFlag = true;
			usercenterOneClickFlag = true;
			shimingzhiOneClickFlag = true;
			helpOneClickFlag = true;
			currentWeb = 5;
			id_setting_iv_tuijian.setImageResource(AppUtil.getIdByName("szxy_setting_tuijian_click","mipmap",SdkInit.getSdkInitActivtiy().getPackageName(),SdkInit.getSdkInitActivtiy()));
			id_setting_tv_tuijian.setTextColor(Color.parseColor(""));
			id_setting_title.setText("");
			// After an account change handled on another tab, isTuijianWebOneInit is 0, so this
			// condition fails and the page reloads with the new token.
			if (tuijianOneClickFlag && isTuijianWebOneInit != 0) {
				tuijianOneClickFlag = false;
			} else {
				tuijianWeb = new WebView(getActivity());
				tuijianWeb.setWebChromeClient(new WebChromeClient() {
					ProgressDialog progressDialog;
					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
					}
					@Override
					public void onProgressChanged(WebView view, int newProgress) {
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(getActivity(),newProgress, true);
							Window window = progressDialog.getWindow();
							WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
							lp.x = -DeviceInfo.getScreenWidth(getActivity())/ 6;
							window.setAttributes(lp);
						}
						progressDialog.show();
						progressDialog.setMessage(newProgress + "");
						if (newProgress == 100) {
							progressDialog.dismiss();
						}
						super.onProgressChanged(view, newProgress);
					}
				});
				//跳转下载
				tuijianWeb.setDownloadListener(new WebviewDownLoadListenerImpl());//下载
				// 如果不设置WebViewClient，请求会跳转系统浏览器

				tuijianWeb.setWebViewClient(new WebViewClient() {
					@Override
					public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
						// 网络打开出错打开本地错误提示页面
						view.loadUrl("file:///android_asset/html/nerworkError.html");
						// A failed load sets the marker to 0, so the next click rebuilds this
						// WebView.
						isTuijianWebOneInit = 0;
					}
				});
				WebSettings settings = tuijianWeb.getSettings();
				if (NetworkUtil.isNetworkAvailable(getActivity())) {
					// 根据cache-control决定是否从网络上取数据..
					settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				} else {
					// 优先从缓存取数据
					settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				}
				// 设置是否使用JavaScript
				settings.setJavaScriptEnabled(true);
				// 加载数据
				tuijianWeb.loadUrl(ServerConfig.serverUrl + "/recommend/recommend.action" + "?appid="+ AppUtil.getAppid(getActivity())+ "&deviceId="+ AppUtil.getDeviceId(getActivity())+ "&token="+ AppUtil.getToken(getActivity())+ "&sversion="					+ DeviceInfo.getSdkVersion()+ "&channelId="				+ AppUtil.getChannelId(getActivity()));
				// The flag and marker are set together once the load has been requested.
				tuijianOneClickFlag = false;
				isTuijianWebOneInit = 1;
			}
			id_setting_fl.removeAllViews();
			id_setting_fl.addView(tuijianWeb);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}
    //监听下载事件类
	class WebviewDownLoadListenerImpl implements DownloadListener {  
	    /**
	     * Only URLs ending in ".apk" are handed to an ACTION_VIEW intent, which lets the system
	     * pick an app to open them; any other download is ignored. startActivity throws
	     * ActivityNotFoundException if no app can handle the URI.
	     */
	    @Override  
	    public void onDownloadStart(String url, String userAgent,  
	            String contentDisposition, String mimetype, long contentLength) {  
	    	  //利用webview无法下载文件时，改用系统浏览器加载  
	    	if(url.endsWith(".apk")){
	    		 Uri uri = Uri.parse(url);  
	    	     Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	    	     startActivity(intent); 
	    	}
	       
	    }  
	} 
	
	/**
	 * Runs each time the fragment resumes. It sets the top mark again, reloads the user-center
	 * page after a payment screen asked for it, and then checks whether the account changed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AppUtil.setSettingIsTop(getActivity(), true);
		// 充值回来后防止数据不同步，（如果是充值界面返回过来，则刷新用户中心的webview）刷新账号ID

		if (currentWeb == 1 && AppUtil.getReloadPayFromPayWeb(getActivity()) == 1) {
			// Reload happens only when user center is the visible tab; the request flag is then
			// set to 0 so the reload happens once.
			usercenterWeb.reload();
			AppUtil.setReloadPayFromPayWeb(getActivity(), 0);
		}
		// 切换账号，重新加载
		String username = AppUtil.getUsername(getActivity());
		String token = AppUtil.getToken(getActivity());
		// Any change in username or token counts as an account switch. Only the visible tab
		// reloads now, and the other tabs' markers are set to 0 so their next click rebuilds them
		// with the new token. For example, after a switch while on the gift tab,
		// isUsercenterWebOneInit becomes 0 and the next user-center click takes the reload branch.
		if (!lastUserName.equals(username) || !lastUserToken.equals(token)) {
			lastUserName = username;
			lastUserToken = token;
			if (currentWeb == 1) {
				usercenterWeb.loadUrl(ServerConfig.serverUrl+ "/user/userCenter.action" + "?appid="+ AppUtil.getAppid(getActivity())+ "&deviceId="+ AppUtil.getDeviceId(getActivity())+ "&token="+ AppUtil.getToken(getActivity())+ "&sversion="+ DeviceInfo.getSdkVersion()+ "&channelId="+ AppUtil.getChannelId(getActivity())+ "&otherLogin="					+ (AppUtil.getOtherLogin(getActivity()).equals("") ? "": ""));
				// The current tab's own marker is left as is because its page was just reloaded.
				isShimingzhiWebOneInit = 0;
				isHelpWebOneInit = 0;
				isLibaoWebOneInit = 0;
				isTuijianWebOneInit = 0;
			}
			if (currentWeb == 2) {
				libaoWeb.loadUrl(ServerConfig.serverUrl+ "/gift/gift.action" + "?appid="+ AppUtil.getAppid(getActivity())+ "&deviceId="+ AppUtil.getDeviceId(getActivity())+ "&token="+ AppUtil.getToken(getActivity())+ "&sversion="+ DeviceInfo.getSdkVersion()+ "&channelId="+ AppUtil.getChannelId(getActivity()));
				isShimingzhiWebOneInit = 0;
				isHelpWebOneInit = 0;
				isUsercenterWebOneInit = 0;
				isTuijianWebOneInit = 0;
			}
			if (currentWeb == 3) {
				shimingzhiWeb.loadUrl(ServerConfig.serverUrl+ "/user/safeCenter_realname.action" + "?appid="+ AppUtil.getAppid(getActivity())+ "&deviceId="+ AppUtil.getDeviceId(getActivity())+ "&token="+ AppUtil.getToken(getActivity())+ "&sversion="+ DeviceInfo.getSdkVersion()+ "&channelId="+ AppUtil.getChannelId(getActivity()));
				isLibaoWebOneInit = 0;
				isHelpWebOneInit = 0;
				isUsercenterWebOneInit = 0;
				isTuijianWebOneInit = 0;
			}
			if (currentWeb == 4) {
				helpWebView.loadUrl(ServerConfig.serverUrl+ "/help/help.action" + "?appid="+ AppUtil.getAppid(getActivity())+ "&deviceId="+ AppUtil.getDeviceId(getActivity())+ "&token="+ AppUtil.getToken(getActivity())+ "&sversion="+ DeviceInfo.getSdkVersion()+ "&channelId="				+ AppUtil.getChannelId(getActivity()));
				isShimingzhiWebOneInit = 0;
				isLibaoWebOneInit = 0;
				isUsercenterWebOneInit = 0;
				isTuijianWebOneInit = 0;
			}
			if (currentWeb == 5) {
				tuijianWeb.loadUrl(ServerConfig.serverUrl+ "/recommend/recommend.action" + "?appid="+ AppUtil.getAppid(getActivity())+ "&deviceId="+ AppUtil.getDeviceId(getActivity())+ "&token="+ AppUtil.getToken(getActivity())+ "&sversion="+ DeviceInfo.getSdkVersion()+ "&channelId="					+ AppUtil.getChannelId(getActivity()));
				isShimingzhiWebOneInit = 0;
				isLibaoWebOneInit = 0;
				isUsercenterWebOneInit = 0;
				isHelpWebOneInit = 0;
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// When the screen has gone off, finish() sends the whole task to the background.
		if (!powerManager.isScreenOn()) {
			finish();
		}
		
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * If a recharge was started, the top mark is kept so the screen still counts as on top during
	 * payment. The recharge flag is then set to 0 in either case. For example: recharge sets it to
	 * 1, so this method skips clearing the mark and then writes 0.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.log("SettingActivity", "onDestroy: " + AppUtil.getSettingIsTop(getActivity()));
		if (AppUtil.getPayFromrRecharge(getActivity()) == 0) {
			AppUtil.setSettingIsTop(getActivity(), false);
		}
		AppUtil.setPayFromRecharge(getActivity(), 0);
	}

	/**
	 * Static setter for the logout callback shared by all instances.
	 */
	public static void setBackToGameLoginCallBack(SdkResultCallBack backToGameLoginCallBack) {
		SettingFragment.backToGameLoginCallBack = backToGameLoginCallBack;
	}

	/**
	 * Applies the same flag rules as onDestroy, then moves the whole task to the back instead of
	 * destroying the activity.
	 */
	public void finish() {
		if (AppUtil.getPayFromrRecharge(getActivity()) == 0) {
			AppUtil.setSettingIsTop(getActivity(), false);
		}
		AppUtil.setPayFromRecharge(getActivity(), 0);
		getActivity().moveTaskToBack(true);
	}
	
	/**
	 * The read result is discarded; the flag is then set to false so each start begins with it
	 * cleared.
	 */
	@Override
	public void onStart() {
		super.onStart();
		AppUtil.getIsSettingActivityFromMoveView(getActivity());
		AppUtil.setIsSettingActivityFromMoveView(getActivity(), false);
	}
	
}
