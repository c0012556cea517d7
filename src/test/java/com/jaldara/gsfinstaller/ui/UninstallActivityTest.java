/*
 * Robolectric tests that drive UninstallActivity against packages placed in the shadow
 * PackageManager and against the Shell.SU root stub. They check four things: without root the
 * activity asks the system to delete each non-system package, and with only system packages it
 * toasts and resets its button. With root it runs the remount and rm commands and then finishes
 * itself and its opener. The last test checks which uninstall paths each InstallCheck.GOOGLE state
 * selects. Global state (the InstallCheck google value, the SingleThreadExecutor execute flag and
 * Shell.SU) is saved or reset in setUp and restored in tearDown, so one test cannot leak into the
 * next. Results arrive asynchronously, so waitFor polls a condition while draining the main
 * looper.
 */
package com.jaldara.gsfinstaller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.data.thread.UninstallEvent.UninstallPath;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {

	/**
	 * Package names given to install(); paths() and the expected strings join each name with its
	 * sourceDir as "name=path".
	 */
	private static final String GMS = "com.google.android.gms";
	private static final String GSF = "com.google.android.gsf";
	private static final String LOGIN = "com.google.android.gsf.login";
	private static final String PLAY = "com.android.vending";

	/**
	 * InstallCheck is a singleton and these tests change its google value, so it is saved here and
	 * written back in tearDown.
	 */
	private InstallCheck.GOOGLE google;
	/**
	 * The executor's execute flag, saved for the same reason and restored in tearDown.
	 */
	private boolean execute;
	/**
	 * Every activity started through start() is kept here so tearDown can destroy it; in
	 * openFromMenu, index 0 is the AboutActivity.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		google = InstallCheck.getInstance().google;
		execute = SingleThreadExecutor.getInstance().isExecute();
		// Shell.SU is static, so a root grant or commands recorded by an earlier test would
		// otherwise carry over.
		Shell.SU.reset();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : controllers) {
			// setup() took each activity to resumed, so it is taken back down through pause, stop
			// and destroy in that order.
			c.pause().stop().destroy();
		}
		Shell.SU.reset();
		SingleThreadExecutor.getInstance().setExecute(execute);
		InstallCheck.getInstance().google = google;
	}

	@Test
	public void withoutRootTheSystemIsAskedToUninstallEachUserPackage() throws Exception {
		install(GSF, "/data/app/gsf.apk", 0);
		install(LOGIN, "/data/app/login.apk", 0);
		install(PLAY, "/system/app/Phonesky.apk", ApplicationInfo.FLAG_SYSTEM);
		final UninstallActivity activity = openFromMenu();
		assertEquals(3, activity.listView.getAdapter().getCount()); // header, services, Play

		// The label change is asserted right after the click, before any polling, so it is
		// expected to happen synchronously on the click.
		activity.button.performClick();
		assertEquals(activity.getString(R.string.damn_uninstalling), activity.button.getText().toString());
		final List<String> asked = new ArrayList<String>();
		waitFor(() -> {
			// All intents started so far are drained on each poll, because the two delete requests
			// may show up across different polls; the loop stops when none is left.
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
				assertEquals(Intent.ACTION_DELETE, i.getAction());
				asked.add(i.getData().toString());
			}
			// Two prompts are expected: GSF and LOGIN were installed with flags 0, while PLAY
			// carries FLAG_SYSTEM.
			return asked.size() == 2;
		});
		// The order of the prompts is not part of the check; after sorting,
		// "package:com.google.android.gsf" comes before the same string ending in ".login".
		Collections.sort(asked);
		assertEquals(Arrays.asList("package:" + GSF, "package:" + LOGIN), asked);

		// Play is a system app and was skipped; the system's prompts do the rest, so back works again.
		waitFor(() -> !activity.uninstalling);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutRootAndOnlySystemPackagesTheButtonStartsAgain() throws Exception {
		install(PLAY, "/system/app/Phonesky.apk", ApplicationInfo.FLAG_SYSTEM);
		// No intent is passed, so the activity starts directly rather than through the About menu.
		final UninstallActivity activity = start(UninstallActivity.class, null);

		activity.button.performClick();
		waitFor(() -> !activity.uninstalling);
		// waitFor checks its condition before idling, so a toast posted in the same turn that
		// cleared uninstalling may not have run yet; this idle flushes it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.no_sys_uninstall), ShadowToast.getTextOfLatestToast());
		assertEquals(activity.getString(R.string.start), activity.button.getText().toString());
		// With no root and only a system package, no ACTION_DELETE prompt may be started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withRootEachFinishedPackageIsCheckedAndTheRunEnds() throws Exception {
		// With root granted, the stub's SU.run records each command and returns an empty list
		// instead of null.
		Shell.SU.grantRoot(true);
		install(PLAY, "/system/app/Phonesky.apk", ApplicationInfo.FLAG_SYSTEM);
		final UninstallActivity activity = openFromMenu();
		// The AboutActivity started by openFromMenu, used below to check that the end of the run
		// closes it too.
		final Activity opener = controllers.get(0).get();

		activity.button.performClick();
		// While the run is in progress, the Up item must be refused (false) and must not finish
		// the activity.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertFalse(activity.isFinishing());
		waitFor(() -> activity.isFinishing());

		// Recorded in order: /system is first remounted read-write, then the system package's
		// sourceDir is removed recursively.
		assertEquals(Arrays.asList("mount -o rw,remount /system", "rm -r /system/app/Phonesky.apk"),
				Shell.SU.commands());
		assertEquals(InstallAdapter.State.CHECKED, activity.uninstallAdapter.getItem(1).getStateType());
		assertEquals(activity.getString(R.string.uninstall_end), activity.button.getText().toString());
		assertEquals(activity.getString(R.string.mzw_uninstalled), ShadowToast.getTextOfLatestToast());
		assertTrue(opener.isFinishing());
	}

	@Test
	public void uninstallPathsFollowTheGoogleStateAndSkipMissingPackages() {
		install(GMS, "/data/app/gms.apk", 0);
		install(GSF, "/data/app/gsf.apk", 0);
		install(LOGIN, "/system/priv-app/GoogleLoginService.apk", ApplicationInfo.FLAG_SYSTEM);
		install(PLAY, "/system/app/Phonesky.apk", ApplicationInfo.FLAG_SYSTEM);
		// start() reaches this activity without the About menu, so controllers holds only this
		// one.
		UninstallActivity activity = start(UninstallActivity.class, null);
		String gms = GMS + "=/data/app/gms.apk";
		String gsf = GSF + "=/data/app/gsf.apk";
		String login = LOGIN + "=/system/priv-app/GoogleLoginService.apk";
		String play = PLAY + "=/system/app/Phonesky.apk";

		// No GmsCore.apk etc. under /system and no .odex beside the system apks here: no extra entries.
		assertEquals(Arrays.asList(gms, gsf, login), paths(activity, InstallCheck.GOOGLE.NOPLAY));
		assertEquals(Arrays.asList(play), paths(activity, InstallCheck.GOOGLE.NOGSERVICE));
		assertEquals(Arrays.asList(gms, gsf, login, play), paths(activity, InstallCheck.GOOGLE.ALL));
		assertEquals(new ArrayList<String>(), paths(activity, InstallCheck.GOOGLE.NONE));
		// With LOGIN removed from the package manager, ALL must drop its entry and keep the order
		// of the rest.
		shadowOf(activity.getPackageManager()).deletePackage(LOGIN);
		assertEquals(Arrays.asList(gms, gsf, play), paths(activity, InstallCheck.GOOGLE.ALL));
	}

	/**
	 * Opens the activity the way a user would, through AboutActivity's uninstall menu item. It
	 * asserts that the started intent targets UninstallActivity, then starts it with that same
	 * intent.
	 */
	private UninstallActivity openFromMenu() {
		AboutActivity about = start(AboutActivity.class, null);
		shadowOf(about).clickMenuItem(R.id.action_uninstall);
		Intent next = shadowOf(about).getNextStartedActivity();
		assertEquals(UninstallActivity.class.getName(), next.getComponent().getClassName());
		return start(UninstallActivity.class, next);
	}

	/**
	 * setup() runs the whole start-up lifecycle up to resumed; the controller is kept so tearDown
	 * can destroy the activity.
	 */
	private <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		controllers.add(c);
		return c.get();
	}

	/**
	 * Overwrites the activity's installCheck.google with the given state, then turns each
	 * UninstallPath into "pname=path", keeping the order getUninstallPaths returns.
	 */
	private static List<String> paths(UninstallActivity activity, InstallCheck.GOOGLE state) {
		activity.installCheck.google = state;
		List<String> out = new ArrayList<String>();
		for (UninstallPath p : activity.getUninstallPaths()) {
			out.add(p.getPname() + "=" + p.getPath());
		}
		return out;
	}

	/**
	 * Installs a package in the application's shadow PackageManager. sourceDir is the path the
	 * uninstall code reads, and flags decide system (FLAG_SYSTEM) versus user (0).
	 */
	private static void install(String pkg, String sourceDir, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.sourceDir = sourceDir;
		info.applicationInfo.flags = flags;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * Gives up after 10000 ms with a "timed out" failure. Each round idles the main looper and
	 * sleeps 20 ms, so about 500 rounds at most. A condition that is already true returns without
	 * idling.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
