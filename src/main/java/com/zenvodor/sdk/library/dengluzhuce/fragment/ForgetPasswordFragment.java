/*
 * Password-recovery web page fragment. It gives WebPageFragment its layout and web view names, a
 * JS bridge, and a page URL carrying the app id, device id, SDK version, channel id and the
 * username saved under fw_mEdtName. Both the layout's back button and the page's okSetting call
 * report "1" to a static ResultCallback, which sendMessage must have set before either fires.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.zenvodor.sdk.library.callback.ResultCallback;
import com.zenvodor.sdk.library.device.DeviceInfo;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;

/**
 * The login screen's forgot-password page for the account typed on the account tab; its back
 * returns to the login tab (onResult "1").
 */
public class ForgetPasswordFragment extends WebPageFragment {
	/**
	 * Static, so the most recent sendMessage call on any instance decides where results go.
	 */
	private static ResultCallback resultCallback;

	public ForgetPasswordFragment() {
		super("szxy_fragment_forgetpassword", "szxy_id_account_wv_forgetpassword");
	}

	public void sendMessage(ResultCallback callback) {
		resultCallback = callback;
	}

	@Override
	String pageUrl() {
		// Each value is appended as read; for example, appid 1001 and saved username player1 give
		// "...appid=1001&...&username=player1".
		return ServerConfig.serverUrl + "/account/forgetPassword.action?appid=" + AppUtil.getAppid(getActivity())
				+ "&deviceId=" + AppUtil.getDeviceId(getActivity()) + "&sversion=" + DeviceInfo.getSdkVersion()
				+ "&channelId=" + AppUtil.getChannelId(getActivity()) + "&username="
				+ PreferenceUtil.getString(getActivity(), "fw_mEdtName");
	}

	@Override
	Object bridge() {
		return new ForgetPasswordJs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The back button is looked up in the view that super returns, so that layout must contain
		// it.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		view.findViewById(id("szxy_forgetpassword_back_RelativeLayout", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resultCallback.onResult("1");
			}
		});
		return view;
	}

	class ForgetPasswordJs {
		@JavascriptInterface
		public void okSetting() {
			resultCallback.onResult("1");
		}
	}
}
