/*
 * Checks the update flow that follows the game's init, against the local SdkServer. gameInit sets
 * the lastVer and forcedUpdate that the server's /api/ingame reply names, runs SdkHandler.gameInit
 * and waits for a dialog. Each test then clicks through the dialogs, and assertInstalled waits for
 * the install intent and checks the file on external storage, the download requests and the
 * progress bar. The remaining tests call UpdateManager.checkUpdate directly with a URL, to cover
 * cases where no download or no install should follow.
 */
package com.zenvodor.sdk.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ProgressBar;

import com.zenvodor.mutisdk.library.game.SdkHandler;
import com.zenvodor.stubserver.SdkServer;
import com.zenvodor.test.SdkTestCase;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The update offered by /api/ingame: the dialogs, the download and the install. */
public class UpdateManagerTest extends SdkTestCase {

	@Before
	public void mountStorage() {
		// Set for every test because the expected download file lives under the external storage
		// directory, and one test switches the state to MEDIA_REMOVED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The game's init through the wrapper, with the server naming version lastVer. */
	private void gameInit(int lastVer, int forced) {
		// These two values go into the vinfo of /api/ingame, which always names DOWNLOAD_PATH as
		// downUrl and "1." plus lastVer as verName, so 2 gives "1.2".
		server.setVersion(lastVer, forced);
		// The flag is static, so it is set to false here rather than left to whatever an earlier
		// call or test put there.
		SdkHandler.isPlatformInitRunning = false;
		SdkHandler.getInstance().gameInit(game, "1001", "key", new Result());
		// The dialog only appears after the server reply is handled on the main looper, which
		// waitUntil keeps running.
		waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
	}

	/** Waits for the install intent and checks the downloaded file it names. */
	private void assertInstalled(Dialog progress) {
		waitUntil("the install intent", () -> shadowOf(game).peekNextStartedActivity() != null);
		Intent install = shadowOf(game).getNextStartedActivity();
		File apk = new File(Environment.getExternalStorageDirectory(), "download/game.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk, install.getDataString());
		// 32 * 1024 is the size of the body SdkServer serves, so an equal length means the whole
		// file arrived.
		assertEquals(32 * 1024, apk.length());
		assertEquals(2, server.requests(SdkServer.DOWNLOAD_PATH).size()); // HEAD, then GET with Range
		// A full bar is expected once the file is complete, before the dialog is dismissed.
		assertEquals(100, ((ProgressBar) progress.findViewById(id("id_layout_update_download_progress_pb"))).getProgress());
		waitUntil("the progress dialog closes", () -> !progress.isShowing());
	}

	@Test
	public void optionalUpdateAsksThenDownloadsAndInstalls() {
		gameInit(2, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		// The noforce_true view is the accept choice; its click should close this dialog and open
		// the progress one.
		ask.findViewById(id("id_layout_update_noforce_true")).performClick();
		assertFalse(ask.isShowing());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertNotNull(progress.findViewById(id("id_layout_update_download_progress_pb")));
		assertInstalled(progress);
	}

	@Test
	public void forcedUpdateGoesStraightToTheDownload() {
		gameInit(3, 1);
		Dialog progress = ShadowDialog.getLatestDialog();
		// With forcedUpdate 1, no confirmation dialog is expected; the progress dialog is the only
		// one shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertNotNull(progress.findViewById(id("id_layout_update_download_progress_pb")));
		assertInstalled(progress);
	}

	@Test
	public void noDownloadWhenCancelledNotNewerNoStorageOrTheServerRefuses() throws Exception {
		gameInit(2, 0);
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(id("id_layout_update_noforce_false")).performClick();
		assertFalse(ask.isShowing());

		// The installed versionCode becomes 5, so the checkUpdate call with 5 is not newer, and
		// the latest dialog must stay the cancelled one.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionCode = 5;
		String url = server.url() + SdkServer.DOWNLOAD_PATH;
		new UpdateManager(game).checkUpdate(5, 1, url, "1.5");
		assertEquals(ask, ShadowDialog.getLatestDialog());

		// SdkServer answers unknown paths with 404, so the probe of this URL is refused.
		new UpdateManager(game).checkUpdate(6, 1, server.url() + "/download/missing.apk", "1.6");
		Dialog refused = ShadowDialog.getLatestDialog();
		waitUntil("the HEAD request", () -> server.requests("/download/missing.apk").size() == 1);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		new UpdateManager(game).checkUpdate(6, 1, url, "1.6");
		// Gives any background work time to post back, then idles the main looper once, since the
		// condition holds at once.
		Thread.sleep(300);
		waitUntil("idle", () -> true);
		assertTrue(refused.isShowing() && ShadowDialog.getLatestDialog().isShowing());
		// Exactly one request to the refused path means no GET followed it; zero to DOWNLOAD_PATH
		// means no request went out without storage.
		assertEquals(1, server.requests("/download/missing.apk").size());
		assertEquals(0, server.requests(SdkServer.DOWNLOAD_PATH).size());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void aProbeThatCannotConnectClosesTheProgressDialog() throws Exception {
		// A port that was free and is now closed has nothing listening, so the connection is
		// refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		new UpdateManager(game).checkUpdate(9, 1, "http://127.0.0.1:" + closed.getLocalPort() + "/game.apk", "1.9");
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil("the progress dialog closes", () -> !progress.isShowing());
	}

	@Test
	public void aDownloadThatCannotConnectStopsAndClosesTheProgressDialog() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored once the server is gone.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null); // the download waits for the network
		new UpdateManager(game).checkUpdate(9, 1, server.url() + SdkServer.DOWNLOAD_PATH, "1.9");
		Dialog progress = ShadowDialog.getLatestDialog();
		File apk = new File(Environment.getExternalStorageDirectory(), "download/game.apk");
		// The test takes the file reaching the server's full size as the end of the probe.
		waitUntil("the probe", () -> apk.length() == 32 * 1024);
		server.stop(); // gone before the download starts
		// Restoring the network lets the download go ahead, and it then meets the stopped server.
		shadowOf(cm).setActiveNetworkInfo(network);
		waitUntil("the progress dialog closes", () -> !progress.isShowing());
	}
}
