/*
 * Drives InstallActivity end to end against the local ApiServer, with the check result passed in
 * as an extra. Without root, the repair fetches the plan, downloads and unpacks Play.apk, and
 * hands it to the system installer intent. The screen then ends with its end title, a full checked
 * install row and zero APKs left. With root and a local plan, a stop during the mv step empties
 * the queue and restores the rows, so the queued install never runs. A second repair runs the
 * rest, opens the web page and shows the reboot dialog, whose confirm button issues reboot.
 * Helpers poll the main looper because the steps run on the executor's thread.
 */
package com.jaldara.gsfinstaller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.InstallRestore;
import com.jaldara.gsfinstaller.util.PrefUtils;
import com.jaldara.gsfinstaller.util.UpdateCheck;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {

	/** Services, connection and account present, Play missing: the server plans download + install of Play.apk. */
	private static final String NOPLAY_CHECK =
			"{\"key_gservice\":true,\"key_gplay\":false,\"key_gconnect\":true,\"key_gaccount\":true}";

	private ApiServer server;
	private ActivityController<InstallActivity> controller;

	/**
	 * Root isn't granted here, so the first test runs the no-root path; the second grants it
	 * itself.
	 */
	@Before
	public void setUp() throws Exception {
		Shell.SU.reset();
		SingleThreadExecutor.execute = false;
		UpdateCheck.getInstance().update = UpdateCheck.UPDATE.NONE;
		server = ApiServer.start(0);
	}

	/**
	 * The activity is destroyed before the singletons are reset, so it stops listening first.
	 */
	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		SingleThreadExecutor.getInstance().shutDownNow();
		InstallRestore.getInstance().setExecute(false);
		InstallRestore.getInstance().unregisterListener(InstallActivity.class);
		server.stop();
		Shell.SU.reset();
		InstallCheck.getInstance().setJsonThenConvert2Result("{\"reset\":true}");
	}

	@Test
	public void repairFetchesThePlanAndRunsItWithoutRootToTheEndState() throws Exception {
		final InstallActivity a = open(new Intent().putExtra(InstallActivity.LOCAL_CHECK_STRING_EXTRA, NOPLAY_CHECK));
		assertEquals(a.getString(R.string.mzw_state2), text(a, R.id.mzw_install_head_title));
		assertEquals(a.getString(R.string.install_play), row(a, "install").getTitle());

		button(a).performClick();
		assertEquals(a.getString(R.string.mzw_btn_stop), button(a).getText().toString());
		assertEquals(a.getString(R.string.mzw_installing), a.getSupportActionBar().getTitle().toString());
		// While installing, back shows a toast and the activity stays open.
		a.onBackPressed();
		assertEquals(a.getString(R.string.mzw_back_installing), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// The executor clears the execute flag when the queue ends, which marks the run's end.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !SingleThreadExecutor.execute;
			}
		});
		File saved = new File(Environment.getExternalStorageDirectory(), "jaldara/com.jaldara.gsfinstaller");
		assertTrue(new File(saved, "play.zip").isFile());
		assertTrue(new File(saved, ApiServer.PLAY_APK).isFile());
		// Without root, the apk goes to an ACTION_VIEW intent with the same apk MIME type that
		// Utils.installApkFromSystem sets.
		Intent installer = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(new File(saved, ApiServer.PLAY_APK).getAbsolutePath(), installer.getData().getPath());

		assertEquals(a.getString(R.string.mzw_state1), text(a, R.id.mzw_install_head_title));
		assertEquals(a.getString(R.string.mzw_install_end), a.getSupportActionBar().getTitle().toString());
		assertEquals(100, row(a, "install").progress);
		assertTrue(row(a, "install").isChecked());
		// The APK count in the section title drops to 0 once Play is installed.
		assertEquals(a.getString(R.string.mzw_scan_result_apks, 0), row(a, "section1").getTitle());
	}

	@Test
	public void cancelStopsTheQueueAndRestoresTheRowsThenWebviewAndRebootEventsRun() throws Exception {
		Shell.SU.grantRoot(true);
		String play = new File(Environment.getExternalStorageDirectory(), "jaldara/com.jaldara.gsfinstaller/Play.apk").getAbsolutePath();
		String plan = "{\"data\":[{\"type\":\"mv\",\"paths\":[{\"source\":\"$sdcard/jaldara/com.jaldara.gsfinstaller/GoogleServicesFramework.apk\","
				+ "\"destination\":\"/system/priv-app/GoogleServicesFramework.apk\"}]},"
				+ "{\"type\":\"webview\",\"url\":\"http://downloads.example/help.html\"},"
				+ "{\"type\":\"install\",\"paths\":[\"$sdcard/jaldara/com.jaldara.gsfinstaller/Play.apk\"]},"
				+ "{\"type\":\"reboot\",\"cmd\":\"reboot\"}]}";
		// Both Services and Play are missing, and the local plan replaces the one the server would
		// send.
		final InstallActivity a = open(new Intent().putExtra(InstallActivity.LOCAL_CHECK_STRING_EXTRA,
				"{\"key_gservice\":false,\"key_gplay\":false,\"key_gconnect\":true,\"key_gaccount\":true}")
				.putExtra(InstallActivity.LOCAL_INSTALL_JSON_STRING_EXTRA, plan));

		// Stopped while the mv step waits: the install queued behind it never runs.
		button(a).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return a.getString(R.string.mzw_state_mv).equals(row(a, "install").getTitle());
			}
		});
		// The second click stops the run while mv is still waiting.
		button(a).performClick();
		assertFalse(SingleThreadExecutor.execute);
		assertEquals(a.getString(R.string.mzw_btn_repair), button(a).getText().toString());
		assertEquals(a.getString(R.string.mzw_scan_end), a.getSupportActionBar().getTitle().toString());
		assertEquals(a.getString(R.string.install_play), row(a, "install").getTitle());
		// Gives a queued install 300 ms to run if the stop had failed.
		idle(300);
		assertFalse(Shell.SU.commands().contains("pm install -r " + play));

		// A third click starts the plan again, and this time it runs to its reboot dialog.
		button(a).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		assertTrue(Shell.SU.commands().contains("pm install -r " + play));
		// The web page opens in WebViewActivity, built here from the intent the activity recorded.
		ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class,
				shadowOf(a).getNextStartedActivity()).setup();
		assertEquals("http://downloads.example/help.html",
				shadowOf((WebView) web.get().findViewById(R.id.webview)).getLastLoadedUrl());
		web.pause().stop().destroy();
		assertEquals(a.getString(R.string.mzw_btn_reboot), button(a).getText().toString());
		// A pending reboot is saved in preferences under "reboot".
		assertEquals(true, PrefUtils.getParam(a, "reboot", false));

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return Shell.SU.commands().contains("reboot");
			}
		});
		assertFalse(dialog.isShowing());
	}

	/**
	 * Keeps the controller so tearDown can finish the activity.
	 */
	private InstallActivity open(Intent intent) {
		controller = Robolectric.buildActivity(InstallActivity.class, intent).setup();
		return controller.get();
	}

	private static Button button(InstallActivity a) {
		return (Button) a.findViewById(R.id.button);
	}

	private static String text(InstallActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Finds a row by key, skipping adapter entries that aren't items, and fails naming the key
	 * when none matches.
	 */
	private static InstallAdapter.Item row(InstallActivity a, String key) {
		ListView list = (ListView) a.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof InstallAdapter.Item && key.equals(((InstallAdapter.Item) item).key)) {
				return (InstallAdapter.Item) item;
			}
		}
		throw new AssertionError("no row " + key);
	}

	/**
	 * Waits in wall-clock time while pumping the main looper, so background steps can post their
	 * results.
	 */
	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Polls for up to 10 s and fails with "timed out". The last idle delivers work posted by the
	 * step that made the condition true.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
