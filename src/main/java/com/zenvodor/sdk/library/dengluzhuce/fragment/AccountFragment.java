/*
 * Account-centre web page fragment. It gives WebPageFragment its layout and web view names, a page
 * URL and a bridge object for the page. The page's logout call clears the stored token, finishes
 * the hosting activity and reports onSuccess with a "back" key to the static callback.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.utils.AppUtil;

/**
 * The floating menu's account centre; its logout hands the player back to the game's login.
 */
public class AccountFragment extends WebPageFragment {
	/**
	 * Static, so one callback serves every instance and the last setter wins; it must be set
	 * before the page's logout runs.
	 */
	private static SdkResultCallBack backToGameLoginCallBack;

	public AccountFragment() {
		super("szxy_fragment_account", "szxy_id_account_wv_pay");
	}

	public static void setBackToGameLoginCallBack(SdkResultCallBack callBack) {
		backToGameLoginCallBack = callBack;
	}

	@Override
	String pageUrl() {
		// Appends an empty otherLogin parameter to the user-centre address that userPageUrl
		// builds.
		return userPageUrl("/user/userCenter.action") + "&otherLogin=";
	}

	@Override
	Object bridge() {
		return new AccountJs();
	}

	class AccountJs {
		/** Logout: clears the token, closes the screen and tells the game. */
		@JavascriptInterface
		public void backToGamaLogin() {
			// Cleared first, so the stored token is already empty by the time the game hears of
			// the logout.
			AppUtil.setToken(getActivity(), "");
			getActivity().finish();
			Bundle bundle = new Bundle();
			bundle.putString("back", "");
			backToGameLoginCallBack.onSuccess(bundle);
		}
	}
}
