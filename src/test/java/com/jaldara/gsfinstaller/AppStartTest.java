/*
 * Starts the app from its splash screen and checks that it hands over to MainActivity. Once the
 * splash has run, it reads the intent the splash started and opens MainActivity with it. It then
 * checks that the list shows exactly three rows, in the order of the gms, gsf and googleplay
 * strings.
 */
package com.jaldara.gsfinstaller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldara.gsfinstaller.ui.MainActivity;
import com.jaldara.gsfinstaller.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashLeadsToMainActivityWithItsThreeRows() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Advances the paused main looper's clock by 2 s so tasks the splash posted with a delay
		// inside that window run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Intents the splash started are recorded rather than launched, so the next activity is
		// read back from them.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		ListView list = (ListView) main.get().findViewById(android.R.id.list);
		// Runs work MainActivity posted during setup before the rows are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());
		String[] names = new String[3];
		for (int i = 0; i < 3; i++) {
			// Passing a null convertView makes the adapter build a fresh row view, whose title
			// text is read.
			names[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString();
		}
		assertEquals(main.get().getString(R.string.gms), names[0]);
		assertEquals(main.get().getString(R.string.gsf), names[1]);
		assertEquals(main.get().getString(R.string.googleplay), names[2]);
		// Takes the activity through its remaining lifecycle so nothing stays registered for later
		// tests.
		main.pause().stop().destroy();
	}
}
