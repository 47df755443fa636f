package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.bean.CPPayData;
import com.zenvodor.sdk.library.utils.AppUtil;

/**
 * The pay screen: loads the server's pay page for the order in CPPayData; the page's script reports
 * the order through usercenter.payResult(orderId, state), state "1" when paid.
 */
public class PayWebFragment extends WebPageFragment {
	private static SdkResultCallBack gamePayInfoCallBack;
	private static Dialog payBeforeWaitDialog;

	public PayWebFragment() {
		super("szxy_fragment_pay_web", "id_payweb_wv_pay");
	}

	public static void setGamePayInfoCallBack(SdkResultCallBack callBack) {
		gamePayInfoCallBack = callBack;
	}

	public static void setPayBeforeWaitDialog(Dialog dialog) {
		payBeforeWaitDialog = dialog;
	}

	@Override
	String pageUrl() {
		CPPayData pay = CPPayData.getInstance();
		return userPageUrl("/pay/pay.action") + "&userid=" + AppUtil.getUserid(getActivity()) + "&goodName="
				+ Uri.encode(pay.getGoodName()) + "&money=" + pay.getMoney() + "&userPayInfo="
				+ Uri.encode(pay.getUserPayInfo()) + "&sid=" + Uri.encode(pay.getSid()) + "&sname="
				+ Uri.encode(pay.getSname());
	}

	@Override
	Object bridge() {
		return new PayJs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (payBeforeWaitDialog != null) {
			payBeforeWaitDialog.dismiss();
			payBeforeWaitDialog = null;
		}
		view.findViewById(id("id_payweb_back", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				gamePayInfoCallBack.onFailture(0, "取消支付");
			}
		});
		return view;
	}

	class PayJs {
		@JavascriptInterface
		public void payResult(String orderId, String state) {
			getActivity().finish();
			if ("1".equals(state)) {
				AppUtil.setReloadPayFromPayWeb(getActivity(), 1);
				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderId);
				gamePayInfoCallBack.onSuccess(bundle);
			} else {
				gamePayInfoCallBack.onFailture(0, "未支付");
			}
		}
	}
}
