/*
 * Shows a server help, agreement or password-reset page in a WebView, picked by the "intent"
 * preference read when the view is first built. onCreateView inflates the layout once and hands
 * back the same rootView on later calls. Page script can call HelpJs.okSetting to close the host
 * activity. onKeyDown, which the host must call itself, walks back through WebView history before
 * it finishes the activity. onResume and onDestroy set a help-screen flag through AppUtil to 1 and
 * 0. helpHandler relaunches ZongActivity for register or login after a short delay.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.sdk.library.widget.ProgressDialog;

public class HelpFragment extends Fragment {
	private static final String TAG = "HelpActivity====";
	private String intentFrom;
	private WebView id_help_wv;
	private View rootView;
	private String wvIntent;

	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Building only on the first call keeps the loaded page and its WebView history when the
		// fragment's view is created again.
		if (rootView == null) {
			rootView = inflater.inflate(	AppUtil.getIdByName("szxy_fragment_help", "layout", SdkInit
					.getSdkInitActivtiy().getPackageName(), SdkInit
					.getSdkInitActivtiy()), container, false);
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			id_help_wv = (WebView) rootView
					.findViewById(AppUtil.getIdByName("id_help_wv", "id", SdkInit
							.getSdkInitActivtiy().getPackageName(), SdkInit
							.getSdkInitActivtiy()));
			// This client is replaced further down by one that handles errors; only the last
			// setWebViewClient call takes effect.
			id_help_wv.setWebViewClient(new WebViewClient());
			id_help_wv.setWebChromeClient(new WebChromeClient() {

				// Created on the first progress event and then reused, so one dialog shows the
				// percentage across every load.
				ProgressDialog progressDialog;
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {

					if (progressDialog == null) {
						progressDialog = new ProgressDialog(getActivity(),
								newProgress, true);
					}
					progressDialog.show();
					progressDialog.setMessage(newProgress + "");

					// At 100 the dialog is dismissed; the next load calls show again on the same
					// instance.
					if (newProgress == 100) {
						progressDialog.dismiss();
					}
					super.onProgressChanged(view, newProgress);

				}

			});
			WebSettings settings = id_help_wv.getSettings();
			settings.setUseWideViewPort(true);
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			settings.setJavaScriptEnabled(true);

			// Each read is guarded on its own, so a failure leaves action null, which loads no
			// page, or leaves intentFrom null.
			String action = null;
			try {
				action = PreferenceUtil.getString(getActivity(), "intent");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				intentFrom = PreferenceUtil.getString(getActivity(), "from");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 加载出错时显示本地错误页面
			id_help_wv.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {

					// Any load error swaps in the bundled error page from the app's assets.
					view.loadUrl("file:///android_asset/html/nerworkError.html");

				}
			});
			// Page script reaches HelpJs as "usercenter"; only methods marked
			// @JavascriptInterface are callable.
			id_help_wv.addJavascriptInterface(new HelpJs(), "usercenter");
			// Values other than these three leave the WebView blank. The help URL carries appid,
			// deviceId, token, a fixed sversion of 100 and channelId as query parameters.
			if (action != null) {
				if (action.equals("help")) {

					id_help_wv
							.loadUrl(ServerConfig.serverUrl + "/help/help.action"
									+ "?appid="
									+ AppUtil.getAppid(getActivity())
									+ "&deviceId="
									+ AppUtil.getDeviceId(getActivity())
									+ "&token="
									+ AppUtil.getToken(getActivity())
									+ "&sversion="
									+ "100"
									+ "&channelId="
									+ AppUtil.getChannelId(getActivity()));
				}
				if (action.equals("serviceItem")) {

					id_help_wv
							.loadUrl(ServerConfig.serverUrl
									+ "/help/agreement.action");
				}

				// Unlike the help page, this URL sends no token and takes sversion from
				// DeviceInfo.
				if (action.equals("forgetpassword")) {

					id_help_wv
							.loadUrl(ServerConfig.serverUrl
									+ "/account/forgetPassword.action"
									+ "?appid="
									+ AppUtil.getAppid(getActivity())
									+ "&deviceId="
									+ AppUtil.getDeviceId(getActivity())
									+ "&sversion="
									+ DeviceInfo.getSdkVersion()
									+ "&channelId="
									+ AppUtil.getChannelId(getActivity()));
				}

			}

		} else {
			// A cached view may still be attached to its earlier container; a view can have only
			// one parent, so it must be detached before it is returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	class HelpJs {

		@JavascriptInterface
		public void okSetting() {

			// Called from the WebView's JavaScript bridge thread rather than the UI thread. It
			// finishes the host activity, and the intentFrom branches after it do nothing.
			getActivity().finish();

			if (intentFrom.equals("register")) {
			} else if (intentFrom.equals("login")) {
			}

		}

	}
	

	/**
	 * Not an override, so the host must forward key events. Back returns true after stepping back
	 * in WebView history. With no history, it finishes the activity but still returns false, as it
	 * does for every other key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (id_help_wv != null && id_help_wv.canGoBack()
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			id_help_wv.goBack();
			return true;
		} else if (id_help_wv != null && !id_help_wv.canGoBack()
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().finish();
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is 1 while the fragment is resumed and reset to 0 in onDestroy.
		AppUtil.setIsHelpActivity(getActivity(), 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtil.setIsHelpActivity(getActivity(), 0);
	}
	

	
	/**
	 * what 0 starts ZongActivity with leixing "register_go" and what 1 with "login1"; other values
	 * do nothing. Each start runs on a new thread after a 200 ms sleep and uses
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	Handler helpHandler=new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
		    if(msg.what==0){
		    	
		    	   new Thread(new Runnable(){
						@Override
						public void run() {
							try {
								Thread.sleep(200);
								
								Intent i=new Intent(getActivity(),ZongActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.putExtra("leixing", "register_go");
								getActivity().startActivity(i);
								
							} catch (InterruptedException e) {
								// If the sleep is interrupted, the activity is not started.
								e.printStackTrace();
							}
						}
			            
			            }
			            ).start();
			       
				
		    }
		    if(msg.what==1){
		    	
		    	   new Thread(new Runnable(){
						@Override
						public void run() {
							try {
								Thread.sleep(200);
								
								Intent i=new Intent(getActivity(),ZongActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.putExtra("leixing", "login1");
								getActivity().startActivity(i);
								
							} catch (InterruptedException e) {
								// If the sleep is interrupted, the login screen is not started.
								e.printStackTrace();
							}
						}
			            
			            }
			            ).start();
			       
				
		    }
		}
	};
}
