/*
 * Shows the notices web page by giving WebPageFragment its layout and WebView names and a
 * "/notice/notice.action" address built through userPageUrl.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

/**
 * The floating menu's notices page.
 */
public class NoticeFragment extends WebPageFragment {

	public NoticeFragment() {
		super("szxy_fragment_notice", "szxy_id_notice_wv_pay");
	}

	@Override
	String pageUrl() {
		return userPageUrl("/notice/notice.action");
	}
}
