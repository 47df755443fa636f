package com.zenvodor.mutisdk.library.api.sdk.net;

import android.content.Context;

import com.zenvodor.sdk.library.utils.NetworkUtil;

public class NetworkChecker {

	public static boolean isConnected(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
