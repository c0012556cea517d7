/*
 * Tests MainActivity's scan button. A tap shows the scanning view and runs a check on the
 * single-thread executor; the check talks to the local ApiServer and, for a device with GSF but no
 * Play, opens InstallActivity with the check result and an install plan. setUp fixes the
 * InstallCheck result, installs only the two GSF packages, binds GiService to its real binder and
 * starts the server before the activity is built. The check runs off the main thread, so tests
 * poll with waitFor while draining the main looper, and tearDown waits for the executor queue to
 * empty.
 */
package com.jaldara.gsfinstaller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.InstallCheck;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityScanTest {

	private Application app;
	private ApiServer server;
	/**
	 * The notification test replaces this when it rebuilds the screen; tearDown destroys whichever
	 * controller is current.
	 */
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		InstallCheck.getInstance().setResult(true, true, true, true);
		// Play is left out here, which is why the scan below reports key_gplay false and plans a
		// Play.apk download.
		for (String pkg : new String[] { "com.google.android.gsf", "com.google.android.gsf.login" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			info.applicationInfo.sourceDir = "/data/app/" + pkg + "/base.apk";
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		// the device hands MainActivity the service's own binder when it binds GiService
		GiService service = Robolectric.setupService(GiService.class);
		// Without this mapping the bind never connects, which is the case
		// aTapBeforeTheServiceConnectsStartsNoScan sets up on purpose.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GiService.class),
				service.onBind(null));
		server = ApiServer.start(0);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		controller.pause().stop().destroy();
		// let the checks still queued finish, so that none reaches the next test
		SingleThreadExecutor.getInstance().getExecutor().submit(new Runnable() {
			@Override
			public void run() {
			}
		}).get(30, TimeUnit.SECONDS);
	}

	/**
	 * The condition is checked before each round, so a condition that is already met returns
	 * without idling. Otherwise the loop runs up to 1000 rounds of idle plus a 20 ms sleep, about
	 * 20 s, and the result of the last call decides the assertion.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		boolean met = false;
		for (int i = 0; i < 1000 && !(met = condition.call()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(met);
	}

	@Test
	public void scanOfAPhoneWithoutPlayOpensInstallActivityWithThePlan() throws Exception {
		final MainActivity activity = controller.get();
		activity.findViewById(R.id.mzw_button).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mzw_play).getVisibility());

		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so the intent is kept in
				// started[0] for the assertions after the loop.
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(InstallActivity.class.getName(), started[0].getComponent().getClassName());
		String check = started[0].getStringExtra(InstallActivity.LOCAL_CHECK_STRING_EXTRA);
		assertTrue(check, check.contains("\"key_gplay\":false") && check.contains("\"key_gservice\":true"));
		String plan = started[0].getStringExtra(InstallActivity.LOCAL_INSTALL_JSON_STRING_EXTRA);
		assertTrue(plan, plan.contains("\"download\"") && plan.contains("Play.apk"));
		assertEquals(InstallCheck.GOOGLE.NOPLAY, InstallCheck.getInstance().google);
	}

	@Test
	public void aTapBeforeTheServiceConnectsStartsNoScan() {
		// This makes the bind for GiService fail, so this second screen is never connected to the
		// service.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, GiService.class));
		ActivityController<MainActivity> unbound = Robolectric.buildActivity(MainActivity.class).setup();
		try {
			unbound.get().findViewById(R.id.mzw_button).performClick();
			assertEquals(View.VISIBLE, unbound.get().findViewById(R.id.mzw_button).getVisibility());
			assertEquals(View.GONE, unbound.get().findViewById(R.id.mzw_play).getVisibility());
		} finally {
			unbound.pause().stop().destroy();
		}
	}

	@Test
	public void leavingDuringACheckPostsTheNotificationAndAFailedRequestOrATouchStopsTheScan() throws Exception {
		// leaving while a check runs posts the ongoing notification; reopening the screen clears it
		controller.get().findViewById(R.id.mzw_button).performClick();
		// The sleep gives the background check time to start, and idle() applies its main-thread
		// updates, so the screen is destroyed while a check is still in progress.
		Thread.sleep(700);
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().destroy();
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		// The ongoing notification is looked up by its id, which is the resource id
		// R.string.notification_content_title.
		assertNotNull(shadowOf(nm).getNotification(R.string.notification_content_title));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(shadowOf(nm).getNotification(R.string.notification_content_title));

		final MainActivity activity = controller.get();
		// With the server stopped, the next scan's request fails, and the screen must show the
		// failure toast and bring the button back.
		server.stop();
		activity.findViewById(R.id.mzw_button).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "网络请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mzw_button).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.mzw_play).getVisibility());

		// a new scan stopped by a touch on the scanning view: the button comes back
		activity.findViewById(R.id.mzw_button).performClick();
		View scanning = activity.findViewById(R.id.mzw_play);
		// A single ACTION_DOWN is enough to stop the scan; no ACTION_UP follows.
		scanning.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mzw_button).getVisibility());
		assertEquals(View.GONE, scanning.getVisibility());
	}
}
