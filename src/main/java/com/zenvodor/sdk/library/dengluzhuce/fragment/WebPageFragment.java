/*
 * Base for screens that each show one server page. A subclass passes layout and WebView resource
 * names and supplies pageUrl, usually through userPageUrl; it may also supply a bridge.
 * onCreateView builds the view on the first call only. Later calls detach the cached view from its
 * old parent and return it, so the page is not reloaded.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppUtil;

/**
 * A ZongActivity screen that shows one page of the server in a WebView, as HelpFragment does: a
 * cached root view, JavaScript on, the page's bridge as "usercenter", and the local error page when
 * loading fails.
 */
abstract class WebPageFragment extends Fragment {
	private final String layoutName;
	private final String webViewName;
	/**
	 * Null until the first onCreateView inflates it, and kept for the fragment's lifetime after
	 * that.
	 */
	View rootView;
	WebView webView;

	WebPageFragment(String layoutName, String webViewName) {
		this.layoutName = layoutName;
		this.webViewName = webViewName;
	}

	/** The page's address. */
	abstract String pageUrl();

	/** The page's JavaScript bridge, or null for none. */
	Object bridge() {
		return null;
	}

	/**
	 * Resolves the name against the package of SdkInit's stored activity, so that activity must be
	 * set before any view is created.
	 */
	static int id(String name, String type) {
		return AppUtil.getIdByName(name, type, SdkInit.getSdkInitActivtiy().getPackageName(), SdkInit.getSdkInitActivtiy());
	}

	/** serverUrl + path with the query the user pages take. */
	String userPageUrl(String path) {
		// The fragment must be attached, since every value is read through getActivity(). For
		// example, path /service/service.action gives serverUrl +
		// "/service/service.action?appid=…&deviceId=…&token=…&sversion=…&channelId=…".
		return ServerConfig.serverUrl + path + "?appid=" + AppUtil.getAppid(getActivity()) + "&deviceId="
				+ AppUtil.getDeviceId(getActivity()) + "&token=" + AppUtil.getToken(getActivity()) + "&sversion="
				+ DeviceInfo.getSdkVersion() + "&channelId=" + AppUtil.getChannelId(getActivity());
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(id(layoutName, "layout"), container, false);
			webView = (WebView) rootView.findViewById(id(webViewName, "id"));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					// Any load error replaces the page with the bundled asset page, and pageUrl is
					// not retried.
					view.loadUrl("file:///android_asset/html/nerworkError.html");
				}
			});
			Object bridge = bridge();
			if (bridge != null) {
				webView.addJavascriptInterface(bridge, "usercenter");
			}
			// The URL, token included, is built once per fragment instance, so a token changed
			// later is seen only by a new fragment.
			webView.loadUrl(pageUrl());
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}
}
