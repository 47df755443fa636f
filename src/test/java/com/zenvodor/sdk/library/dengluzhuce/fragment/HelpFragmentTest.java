/*
 * Opens ZongActivity with leixing "help" and checks which page its help WebView loads, chosen by
 * the "intent" preference. It also checks that the page's okSetting call finishes the screen, and
 * that showExitDialog shows nothing while a help screen is alive. A second test fires the
 * WebViewClient's error callback on the help and notice web views and expects both to switch to
 * the bundled error page.
 */
package com.zenvodor.sdk.library.dengluzhuce.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zenvodor.sdk.library.app.SdkHandler;
import com.zenvodor.sdk.library.dengluzhuce.activity.ZongActivity;
import com.zenvodor.sdk.library.utils.AppUtil;
import com.zenvodor.sdk.library.utils.PreferenceUtil;
import com.zenvodor.test.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The help screen (ZongActivity "help"), and the local page shown when a page fails to load. */
public class HelpFragmentTest extends SdkTestCase {
	/**
	 * setup runs create, start and resume, so the fragment and its WebView have loaded a page
	 * before the test reads it.
	 */
	private ActivityController<ZongActivity> open(String leixing) {
		return Robolectric.buildActivity(ZongActivity.class,
				new Intent(game, ZongActivity.class).putExtra("leixing", leixing)).setup();
	}

	private WebView webView(ZongActivity zong, String name) {
		return zong.findViewById(id(name));
	}

	@Test
	public void intentPreferencePicksThePageOkSettingClosesItAndTheExitDialogWaits() {
		SdkHandler.getInstance().gameInit(game, "1001", "key", new Result());
		AppUtil.setToken(game, "t-player");
		String query = "?appid=1001&deviceId=" + AppUtil.getDeviceId(game);
		// Each row holds a preference value and the expected start of the URL. The help page
		// carries the token and sversion 100, forgetpassword carries sversion 200 without a token,
		// and serviceItem is checked only by its path.
		String[][] pages = { { "help", "/help/help.action" + query + "&token=t-player&sversion=100&channelId=" },
				{ "serviceItem", "/help/agreement.action" },
				{ "forgetpassword", "/account/forgetPassword.action" + query + "&sversion=200&channelId=" } };
		for (String[] page : pages) {
			PreferenceUtil.put(game, "intent", page[0]);
			ActivityController<ZongActivity> help = open("help");
			String url = shadowOf(webView(help.get(), "id_help_wv")).getLastLoadedUrl();
			assertTrue(url, url.startsWith(server.url() + page[1]));

			SdkHandler.getInstance().showExitDialog(game, new Result());
			// While the help screen is alive, showExitDialog shows no dialog.
			assertNull(ShadowDialog.getLatestDialog());
			((HelpFragment.HelpJs) shadowOf(webView(help.get(), "id_help_wv")).getJavascriptInterface("usercenter"))
					.okSetting();
			assertTrue(help.get().isFinishing());
			// Each help activity is destroyed before the next one opens, so at the end none is
			// left alive.
			help.pause().stop().destroy();
		}
		// With every help screen gone, the exit dialog shows again.
		SdkHandler.getInstance().showExitDialog(game, new Result());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPageThatFailsToLoadShowsTheLocalErrorPage() throws Exception {
		SdkHandler.getInstance().gameInit(game, "1001", "key", new Result());
		PreferenceUtil.put(game, "intent", "help");
		WebView help = webView(open("help").get(), "id_help_wv");
		PreferenceUtil.put(game, "move_id", "fubiao_notice");
		WebView notice = webView(open("fubiao_notice").get(), "szxy_id_notice_wv_pay");
		for (WebView web : new WebView[] { help, notice }) {
			// The error is fired as if host lookup failed (code −2) for the page each view last
			// loaded.
			shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", shadowOf(web).getLastLoadedUrl());
			assertEquals("file:///android_asset/html/nerworkError.html", shadowOf(web).getLastLoadedUrl());
		}
		// Opening the asset throws IOException if the error page is not bundled, so the URL above
		// points at a real file.
		game.getAssets().open("html/nerworkError.html").close();
	}
}
