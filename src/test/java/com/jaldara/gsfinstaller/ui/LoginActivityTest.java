/*
 * Robolectric tests drive LoginActivity through setup, clicks and lifecycle steps, then read the
 * intents and services it started from the activity and application shadows. Most tests first
 * register the three Google packages, because without them the resume-time InstallCheck sends the
 * user on to InstallActivity and finishes the screen; the last test checks that case on purpose.
 * Static state shared with other tests, such as Install.isDisplay, the online parameter
 * preferences, DexLoder and the overridden system properties, is set before a screen is built and
 * put back in finally blocks, so a failing assertion does not leak it into later tests.
 */
package com.jaldara.gsfinstaller.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.util.DexLoder;
import com.jaldara.gsfinstaller.util.GameLoftParames;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.Paths;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Installs the Google parts InstallCheck.check looks for, so onResume stays on the screen. */
	private void installGoogleParts() {
		for (String pkg : new String[] { "com.google.android.gsf", "com.google.android.gsf.login",
				"com.android.vending" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			// Each entry gets a /system/app source path and FLAG_SYSTEM, so it looks like a
			// preinstalled part rather than a user install.
			info.applicationInfo.sourceDir = "/system/app/" + pkg + ".apk";
			info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
	}

	@Test
	public void loginButtonOpensGoogleSignInWithHintStoppedOnRestart() {
		installGoogleParts();
		// Cleared first so the later assertTrue shows that the button click set the flag, not an
		// earlier test.
		Install.isDisplay = false;
		// setup() runs create, start and resume, so the InstallCheck in onResume has already run
		// when the visibility is asserted; with no mzw_gameloft parameter stored, the Gameloft
		// button stays GONE.
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity activity = controller.get();
		assertEquals(View.GONE, activity.findViewById(R.id.btn_gameloft).getVisibility());

		// One click is expected to do two things: open the system add-account screen limited to
		// the "com.google" type, and start FloatingService with a hint whose content includes
		// notice_content.
		activity.findViewById(android.R.id.button1).performClick();
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_ADD_ACCOUNT, signIn.getAction());
		assertArrayEquals(new String[] { "com.google" }, signIn.getStringArrayExtra(Settings.EXTRA_ACCOUNT_TYPES));
		Intent hint = shadowOf(app).getNextStartedService();
		assertEquals(FloatingService.class.getName(), hint.getComponent().getClassName());
		assertTrue(hint.getStringExtra("content").contains(activity.getString(R.string.notice_content)));
		assertTrue(Install.isDisplay);

		// Coming back through restart and resume is what ends the hint: FloatingService must show
		// up as stopped and Install.isDisplay must be false again.
		controller.pause().stop().restart().resume();
		assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(Install.isDisplay);
		controller.pause().stop().destroy();
	}

	@Test
	public void vpnButtonHandsTheVpnApkToTheSystem() {
		installGoogleParts();
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		// The VPN button installs nothing itself; it starts a VIEW intent whose data is exactly
		// Paths.FANQIANGLUYOUQI and leaves the rest to the system.
		controller.get().findViewById(R.id.btn_vpn).performClick();
		Intent vpn = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, vpn.getAction());
		assertEquals(Paths.FANQIANGLUYOUQI, vpn.getDataString());
		controller.pause().stop().destroy();
	}

	@Test
	public void gameloftButtonShownByOnlineParameterLeadsToGLLogin() {
		installGoogleParts();
		// The parameter is written into MobclickAgent.PREFS before the screen is built, so it is
		// already there when the screen decides whether btn_gameloft is visible; flag true makes
		// the button visible, and name and url feed GLLoginActivity.
		app.getSharedPreferences(MobclickAgent.PREFS, Context.MODE_PRIVATE).edit()
				.putString("mzw_gameloft", "{\"flag\":true,\"name\":\"GL Market\",\"url\":\"http://downloads.example/gl.apk\"}")
				.commit();
		try {
			ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
			View button = controller.get().findViewById(R.id.btn_gameloft);
			assertEquals(View.VISIBLE, button.getVisibility());
			button.performClick();
			Intent next = shadowOf(controller.get()).getNextStartedActivity();
			assertEquals(GLLoginActivity.class.getName(), next.getComponent().getClassName());

			// Gameloft's market is not installed: the screen offers its download from the parameter.
			ActivityController<GLLoginActivity> gl = Robolectric.buildActivity(GLLoginActivity.class, next).setup();
			// GLLoginActivity is built from the very intent LoginActivity started, so it sees the
			// same extras: gl_name shows the parameter's name and gl_button opens its url.
			assertEquals("GL Market", ((TextView) gl.get().findViewById(R.id.gl_name)).getText().toString());
			gl.get().findViewById(R.id.gl_button).performClick();
			Intent download = shadowOf(gl.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals("http://downloads.example/gl.apk", download.getDataString());
			gl.pause().stop().destroy();
			controller.pause().stop().destroy();
		} finally {
			// This runs in finally so the shared GameLoftParames instance is re-initialised even
			// when an assertion above fails, keeping the stored parameter out of later tests.
			GameLoftParames.getInstance(app).init("");
		}
	}

	@Test
	public void floatingButtonOpensTheRomsPermissionScreenAfterOneSecond() {
		installGoogleParts();
		try {
			// An unknown ROM: the system settings.
			ActivityController<LoginActivity> plain = Robolectric.buildActivity(LoginActivity.class).setup();
			plain.get().findViewById(R.id.floatingButton).performClick();
			// idle() runs only the tasks already due, so a null here shows the launch is delayed;
			// idleFor then moves the clock by 1000 ms, and the fallback Settings.ACTION_SETTINGS
			// screen opens.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(plain.get()).getNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(Settings.ACTION_SETTINGS, shadowOf(plain.get()).getNextStartedActivity().getAction());
			plain.pause().stop().destroy();

			// MIUI, matched again by the screen: the app's details page.
			ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
			// The flag is cleared together with the property override, so the next screen's match
			// sees the new value rather than the state left by the first screen.
			DexLoder.inited = false;
			ActivityController<LoginActivity> miui = Robolectric.buildActivity(LoginActivity.class).setup();
			miui.get().findViewById(R.id.floatingButton).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			Intent details = shadowOf(miui.get()).getNextStartedActivity();
			// On this ROM the target is the settings app's InstalledAppDetails screen, with a
			// package: URI naming this app.
			assertEquals("com.android.settings.applications.InstalledAppDetails", details.getComponent().getClassName());
			assertEquals("package:com.jaldara.gsfinstaller", details.getDataString());
			miui.pause().stop().destroy();
		} finally {
			// The order matters: the properties are reset first, so DexLoder.init runs against the
			// real values again and leaves the shared DexLoder as other tests expect.
			ShadowSystemProperties.reset();
			DexLoder.getInstance().init(app);
		}
	}

	@Test
	public void onResumeSendsDeviceWithoutGoogleToInstallAndClosesTrackedWithAccount() {
		// No Google packages are installed in this test's fresh environment, so onResume records
		// GOOGLE.NONE, starts InstallActivity and finishes itself.
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(InstallActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
		assertEquals(InstallCheck.GOOGLE.NONE, InstallCheck.getInstance().google);
		controller.pause().stop().destroy();

		// All parts and a Google account: the screen stays and the tracked activities are closed.
		installGoogleParts();
		shadowOf(AccountManager.get(app)).addAccount(new Account("user@gmail.com", "com.google"));
		// AboutActivity is set up first so it is already open, and tracked, when LoginActivity
		// resumes and closes it.
		ActivityController<AboutActivity> tracked = Robolectric.buildActivity(AboutActivity.class).setup();
		ActivityController<LoginActivity> signedIn = Robolectric.buildActivity(LoginActivity.class).setup();
		assertNull(shadowOf(signedIn.get()).getNextStartedActivity());
		assertTrue(tracked.get().isFinishing());
		signedIn.pause().stop().destroy();
		tracked.pause().stop().destroy();
	}
}
