/*
 * Covers the smaller screens: VpnActivity's list and menu, WebViewEvent opening WebViewActivity,
 * DialogActivity and RebootDialog, and SplashActivity's dated image. setOnlineParam writes online
 * parameters straight into MobclickAgent.PREFS before a screen is built. Background work is
 * awaited with a local waitFor that drains the main looper.
 */
package com.jaldara.gsfinstaller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.data.thread.WebViewEvent;
import com.jaldara.gsfinstaller.util.PrefUtils;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * commit() writes synchronously, so the value is in place before the next screen reads it.
	 */
	private static void setOnlineParam(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences(MobclickAgent.PREFS, Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	/**
	 * Unlike the waitFor in the other test classes, this one asserts nothing: it simply returns at
	 * the 10 s deadline, so callers must check the result themselves, as the splash test does.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void vpnListShowsTheOnlineParameterAndItsMenu() {
		// Two entries, so the adapter count is 2 and position 1 is the Seoul row.
		setOnlineParam("mzw_vpn_list", "[{\"name\":\"Tokyo\",\"server\":\"vpn1.example\"},{\"name\":\"Seoul\",\"server\":\"vpn2.example\"}]");
		ActivityController<VpnActivity> controller = Robolectric.buildActivity(VpnActivity.class).setup();
		VpnActivity vpn = controller.get();
		ListView list = (ListView) vpn.findViewById(R.id.listView);
		controller.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row to read.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Seoul", ((TextView) row.findViewById(R.id.vpn_name)).getText().toString());
		assertEquals("vpn2.example", ((TextView) row.findViewById(R.id.vpn_server)).getText().toString());

		RoboMenu menu = new RoboMenu(vpn);
		vpn.onCreateOptionsMenu(menu);
		// This screen's menu holds only feedback and about.
		assertEquals(2, menu.size());
		assertNotNull(menu.findItem(R.id.action_feedback));
		assertNotNull(menu.findItem(R.id.action_about));
		// The home (up) item finishes the screen.
		vpn.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(vpn.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void webViewEventOpensWebViewActivityOnItsUrl() throws Exception {
		final ActivityController<DialogActivity> host = Robolectric.buildActivity(DialogActivity.class).setup();
		com.jaldara.gsfinstaller.model.WebView page = new com.jaldara.gsfinstaller.model.WebView();
		page.setUrl("http://127.0.0.1/help.html");
		// The event runs on the shared executor with the dialog screen as its context, so the test
		// polls for the start instead of expecting it at once.
		SingleThreadExecutor.getInstance().execute(new WebViewEvent(page, host.get()));
		final Intent[] started = new Intent[1];
		// The lambda both stores and tests the intent, since getNextStartedActivity removes it.
		waitFor(() -> (started[0] = shadowOf(host.get()).getNextStartedActivity()) != null);
		assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
		ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, started[0]).setup();
		WebView view = (WebView) web.get().findViewById(R.id.webview);
		// The WebView shadow records the last loadUrl call, which must be the event's url.
		assertEquals("http://127.0.0.1/help.html", shadowOf(view).getLastLoadedUrl());
		web.pause().stop().destroy();
		host.pause().stop().destroy();
	}

	@Test
	public void dialogActivityShowsItsLayoutAndRebootDialogRecordsTheFlag() {
		ActivityController<DialogActivity> dialog = Robolectric.buildActivity(DialogActivity.class).setup();
		assertEquals(dialog.get().getString(R.string.ok), dialog.get().ok.getText().toString());
		assertEquals(dialog.get().getString(R.string.cancel), dialog.get().cancel.getText().toString());
		assertNotNull(dialog.get().dialogtext);
		dialog.pause().stop().destroy();

		ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
		// Set to false first, so a true afterwards shows that showing RebootDialog wrote the flag.
		PrefUtils.setParam(controller.get(), "reboot", false);
		// show() adds the fragment under the tag "reboot"; idle() commits it before the lookup.
		new RebootDialog().show(controller.get());
		shadowOf(Looper.getMainLooper()).idle();
		RebootDialog shown = (RebootDialog) controller.get().getSupportFragmentManager().findFragmentByTag("reboot");
		assertTrue(shown.getDialog().isShowing());
		assertFalse(shown.isCancelable());
		assertEquals(true, PrefUtils.getParam(controller.get(), "reboot", false));
		controller.pause().stop().destroy();
	}

	@Test
	public void splashShowsTheOnlineImageOnlyInsideItsDateWindow() throws Exception {
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "splash.png");
		// A 7 x 5 image, so a drawable of width 7 tells it apart from the bundled splash.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		// 86400000 ms is one day, so the window from yesterday to tomorrow contains now.
		String yesterday = day.format(new Date(now - 86400000L));
		String tomorrow = day.format(new Date(now + 86400000L));

		setOnlineParam("splash", "{\"start\":\"" + yesterday + "\",\"end\":\"" + tomorrow + "\",\"iconpath\":\"file://" + png.getAbsolutePath() + "\"}");
		ActivityController<SplashActivity> inside = Robolectric.buildActivity(SplashActivity.class).setup();
		final ImageView image = (ImageView) inside.get().findViewById(R.id.iconpath);
		waitFor(() -> width(image.getDrawable()) == 7);
		assertEquals(7, width(image.getDrawable()));
		inside.pause().stop().destroy();

		// An end date of today already counts as outside the window, so the screen keeps the
		// bundled mzw_splash.
		setOnlineParam("splash", "{\"start\":\"" + yesterday + "\",\"end\":\"" + day.format(new Date(now)) + "\",\"iconpath\":\"file://" + png.getAbsolutePath() + "\"}");
		ActivityController<SplashActivity> after = Robolectric.buildActivity(SplashActivity.class).setup();
		ImageView bundled = (ImageView) after.get().findViewById(R.id.iconpath);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.mzw_splash, shadowOf(bundled.getDrawable()).getCreatedFromResId());
		after.pause().stop().destroy();
	}

	private static int width(Drawable drawable) {
		// Returns -1 for null or non-bitmap drawables, so polling keeps going instead of failing
		// while the image is not yet loaded.
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
	}
}
