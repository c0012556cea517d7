/*
 * Chooses each item of MainActivity's options menu on a RoboMenu filled by the activity's own
 * onCreateOptionsMenu, and checks the toast, started activity or dialog that each one produces.
 * The test object registers itself with the default EventBus only around the score step, so
 * onEvent can count CommentEvent posts. It unregisters in finally so no stale subscriber stays on
 * the shared bus.
 */
package com.jaldara.gsfinstaller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaldara.gsfinstaller.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Number of CommentEvent deliveries; the score step expects exactly one.
	 */
	private int comments;

	/**
	 * greenrobot's EventBus finds subscriber methods named onEvent by reflection, so this method
	 * must stay public and keep this name.
	 */
	public void onEvent(CommentEvent event) {
		comments++;
	}

	@Test
	public void mainMenuItemsDoWhatTheySay() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);

		main.onOptionsItemSelected(menu.findItem(R.id.action_update));
		// The update result arrives through posted main-thread work, so the looper is idled before
		// the failure toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("检查更新失败，请稍后再试", ShadowToast.getTextOfLatestToast());

		main.onOptionsItemSelected(menu.findItem(R.id.action_uninstall));
		assertEquals(UninstallActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		main.onOptionsItemSelected(menu.findItem(R.id.action_feedback));
		assertEquals("反馈服务暂不可用", ShadowToast.getTextOfLatestToast());

		main.onOptionsItemSelected(menu.findItem(R.id.action_about));
		Intent about = shadowOf(main).getNextStartedActivity();
		ActivityController<AboutActivity> aboutController = Robolectric.buildActivity(AboutActivity.class, about).setup();
		assertEquals(main.getString(R.string.app_name),
				((TextView) aboutController.get().findViewById(R.id.about_name)).getText().toString());
		assertEquals("版本 1.0", ((TextView) aboutController.get().findViewById(R.id.about_version)).getText().toString());
		aboutController.pause().stop().destroy();

		EventBus.getDefault().register(this);
		try {
			// The score dialog is a fragment tagged market_score; idle() commits the transaction
			// before the fragment is looked up.
			main.onOptionsItemSelected(menu.findItem(R.id.action_score));
			shadowOf(Looper.getMainLooper()).idle();
			assertNotNull(main.getSupportFragmentManager().findFragmentByTag("market_score"));
			findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
					main.getString(R.string.commite_score_becaution)).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent market = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=com.jaldara.gsfinstaller&comment=1", market.getDataString());
			assertEquals(1, comments);
		} finally {
			EventBus.getDefault().unregister(this);
		}
		controller.pause().stop().destroy();
	}

	/**
	 * Depth-first search of the view tree that returns the first Button whose text equals the
	 * given label, or null when none matches, which the caller would then hit as a
	 * NullPointerException.
	 */
	private static Button findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = findButton(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
