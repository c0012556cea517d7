/*
 * Tests InstallActivity's one-step button in its connection-repair and account-login modes, the
 * FloatingService hint window it relies on, and the boot receiver's reboot flag. open() sets the
 * InstallCheck singleton and the intent's check JSON from the same two flags, so the screen's two
 * inputs agree. The repair test uses Shell.SU's recorded grant and commands, together with
 * ApiServer.HOSTS, to see what would be appended to /etc/hosts. Every test puts back the shared
 * statics it changes in finally: Shell.SU, SingleThreadExecutor.execute, Install.isDisplay and the
 * InstallCheck result.
 */
package com.jaldara.gsfinstaller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.PrefUtils;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OneStepRepairTest {

	/**
	 * For example, open(false, false) sends
	 * {"key_gservice":true,"key_gplay":true,"key_gconnect":false,"key_gaccount":false}, so the
	 * screen offers the connection repair.
	 */
	private static ActivityController<InstallActivity> open(boolean gconnect, boolean gaccount) {
		InstallCheck.getInstance().setResult(true, true, gconnect, gaccount);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstallActivity.class).putExtra(
				InstallActivity.LOCAL_CHECK_STRING_EXTRA, "{\"key_gservice\":true,\"key_gplay\":true,\"key_gconnect\":"
						+ gconnect + ",\"key_gaccount\":" + gaccount + "}");
		return Robolectric.buildActivity(InstallActivity.class, intent).setup();
	}

	/**
	 * Polls for up to 10 s, then calls the condition once more inside assertTrue, so a condition
	 * that turns true right at the deadline still passes.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	@Test
	public void connectionRepairStopsWithoutRootAndAppendsServerHostsWithRoot() throws Exception {
		ApiServer server = ApiServer.start(0);
		// The test starts without root and with no recorded commands, so the first run must stop
		// without touching the shell.
		Shell.SU.reset();
		final ActivityController<InstallActivity> controller = open(false, false);
		final InstallActivity activity = controller.get();
		final TextView button = (TextView) activity.findViewById(R.id.button);
		try {
			button.performClick();
			// The label switches to stop as soon as the run starts, and goes back to repair when
			// the run ends without root.
			assertEquals(activity.getString(R.string.mzw_btn_stop), button.getText().toString());
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return activity.getString(R.string.mzw_btn_repair).equals(button.getText().toString());
				}
			});
			assertEquals(activity.getString(R.string.mzw_scan_end), activity.getSupportActionBar().getTitle());
			assertNull(ShadowToast.getTextOfLatestToast());
			assertTrue(Shell.SU.commands().isEmpty());

			// With root granted, the same click must carry the run through to install end and
			// leave the button unclickable.
			Shell.SU.grantRoot(true);
			button.performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return activity.getString(R.string.mzw_install_end).equals(button.getText().toString());
				}
			});
			assertFalse(button.isClickable());
			assertEquals(activity.getString(R.string.mzw_install_end), activity.getSupportActionBar().getTitle());
			String commands = Shell.SU.commands().toString();
			// List.toString joins entries with ", ", so these checks require the start marker to
			// be directly followed by HOSTS entry 0, and entry 4 to be directly followed by the
			// end marker, with every line appended using >>.
			assertTrue(commands, commands.contains("echo \"#MZW_HOSTS_START\">>/etc/hosts, echo '"
					+ ApiServer.HOSTS.get(0) + "'>>/etc/hosts"));
			assertTrue(commands, commands.contains("echo '" + ApiServer.HOSTS.get(4)
					+ "'>>/etc/hosts, echo \"#MZW_HOSTS_END\">>/etc/hosts"));
		} finally {
			controller.pause().stop().destroy();
			server.stop();
			Shell.SU.reset();
			SingleThreadExecutor.execute = false;
			InstallCheck.getInstance().setResult(true, true, true, true);
		}
	}

	@Test
	public void accountLoginOpensPlayStoreAndAFloatingHintThatCloseAndComingBackStop() {
		Application app = RuntimeEnvironment.getApplication();
		// The connection works but there is no account, so the button switches to account login.
		ActivityController<InstallActivity> controller = open(true, false);
		InstallActivity activity = controller.get();
		try {
			activity.findViewById(R.id.button).performClick();
			assertEquals("com.android.vending.AssetBrowserActivity",
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			Intent hint = shadowOf(app).getNextStartedService();
			assertEquals(FloatingService.class.getName(), hint.getComponent().getClassName());
			assertTrue(Install.isDisplay);

			// The screen is stopped as if the user had left for the Play Store, and the hint
			// service is built from the recorded intent so its window can be inspected.
			controller.pause().stop();
			ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class, hint)
					.create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
			FloatingService floating = service.get();
			assertTrue(floating.promptView.isAttachedToWindow());
			assertEquals(activity.getString(R.string.app_name), floating.title.getText().toString());
			assertEquals(activity.getString(R.string.mzw_gaccount_login), floating.content.getText().toString());
			assertFalse(floating.nextBtn.isEnabled());
			assertFalse(floating.backBtn.isEnabled());

			// Returning to the screen stops the hint and clears isDisplay; the close button then
			// asks for another stop, and only destroy() detaches promptView.
			controller.restart().start().resume();
			assertEquals(FloatingService.class.getName(),
					shadowOf(app).getNextStoppedService().getComponent().getClassName());
			assertFalse(Install.isDisplay);

			floating.promptView.findViewById(R.id.close_but).performClick();
			assertEquals(FloatingService.class.getName(),
					shadowOf(app).getNextStoppedService().getComponent().getClassName());
			service.destroy();
			assertFalse(floating.promptView.isAttachedToWindow());
		} finally {
			controller.pause().stop().destroy();
			Install.isDisplay = false;
			SingleThreadExecutor.execute = false;
			InstallCheck.getInstance().setResult(true, true, true, true);
		}
	}

	@Test
	public void floatingHintEnablesNextAndBackByTheStepItReceives() {
		// Three steps with position 0: the first step has a next step but no previous one, so Next
		// is enabled and Back is not.
		Intent steps = new Intent(RuntimeEnvironment.getApplication(), FloatingService.class)
				.putExtra("title", "t").putExtra("content", "{\"alt\":\"a\"}").putExtra("position", 0)
				.putExtra("array", "[{\"alt\":\"a\"},{\"alt\":\"b\"},{\"alt\":\"c\"}]");
		ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class, steps)
				.create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		FloatingService floating = service.get();
		assertTrue(floating.nextBtn.isEnabled());
		assertFalse(floating.backBtn.isEnabled());

		// new steps while the window is shown: the last step disables Next and enables Back
		service.withIntent(steps.putExtra("position", 2)).startCommand(0, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(floating.nextBtn.isEnabled());
		assertTrue(floating.backBtn.isEnabled());
		service.destroy();
	}

	@Test
	public void bootOpensLoginOnceOnlyAfterTheRebootFlag() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// Boot opens LoginActivity only when the flag is set, and it writes the flag back to
		// false. Reading the flag with a default of true shows a stored false rather than a
		// missing key, and the third boot then opens nothing.
		PrefUtils.setParam(app, "reboot", true);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(false, PrefUtils.getParam(app, "reboot", true));

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
