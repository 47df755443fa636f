/*
 * Shows the server's service page through WebPageFragment's WebView, with the query built by
 * userPageUrl.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

/**
 * The floating menu's customer service page.
 */
public class ServiceFragment extends WebPageFragment {

	public ServiceFragment() {
		super("szxy_fragment_service", "szxy_id_service_wv_pay");
	}

	@Override
	String pageUrl() {
		return userPageUrl("/service/service.action");
	}
}
