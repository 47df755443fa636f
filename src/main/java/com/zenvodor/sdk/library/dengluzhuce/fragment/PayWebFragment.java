/*
 * Runs the payment page. pageUrl builds the query from CPPayData and the stored user id, and
 * WebPageFragment loads it with PayJs as the script bridge. The page's payResult call starts an
 * /api/pay/state request, and that reply decides the result. gamePayInfoCallBack and
 * payBeforeWaitDialog are static, so the values from the latest setter calls are shared by every
 * instance. Every exit finishes the activity before calling the callback.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.zenvodor.sdk.library.app.HttpHelper;
import com.zenvodor.sdk.library.app.SdkResultCallBack;
import com.zenvodor.sdk.library.bean.CPPayData;
import com.zenvodor.sdk.library.device.ServerConfig;
import com.zenvodor.sdk.library.http.RequestParams;
import com.zenvodor.sdk.library.utils.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay screen: loads the server's pay page for the order in CPPayData; the page's script hands
 * its order id to usercenter.payResult(orderId), and the server's /api/pay/state tells if it is paid.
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
		// userid and money are appended as they are. The four text fields go through Uri.encode,
		// so spaces or & in them cannot break the query.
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
		// The earlier wait dialog is closed once the pay view exists. The field is set to null so
		// that a later view does not dismiss it again.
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
		/** The page names its order; whether it is paid is asked of the server. */
		@JavascriptInterface
		public void payResult(final String orderId) {
			final Activity activity = getActivity();
			RequestParams params = new RequestParams();
			params.put("orderId", orderId);
			// The reply handler runs on the main looper, because payResult itself is called on the
			// WebView's script thread, not the UI thread.
			HttpHelper.request(ServerConfig.serverUrl + "/api/pay/state", params, new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					activity.finish();
					try {
						// Example: what 1 with a body whose data has paid 1 reports success with
						// the orderId. paid 0, what -1 or a body that fails to parse all fall
						// through to the unpaid failure below.
						if (msg.what == 1 && new JSONObject(msg.obj.toString()).getJSONObject("data").getInt("paid") == 1) {
							AppUtil.setReloadPayFromPayWeb(activity, 1);
							Bundle bundle = new Bundle();
							bundle.putString("orderId", orderId);
							gamePayInfoCallBack.onSuccess(bundle);
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					gamePayInfoCallBack.onFailture(0, "未支付");
				}
			});
		}
	}
}
