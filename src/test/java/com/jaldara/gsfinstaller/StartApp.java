/*
 * Starts the local ApiServer and launches the splash screen as the device would. After letting the
 * splash's delayed work run, it builds whichever activity the splash started from that intent and
 * prints both screens' visible text. The server is stopped in finally whether or not the
 * activities start.
 */
package com.jaldara.gsfinstaller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldara.gsfinstaller.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.ApiServer;

/**
 * The start command (README): starts the app as Android does, with the server stand-in on this
 * machine, and prints what each screen shows. Not part of the test suite (run with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The server's base URL is printed so the output shows where the app's requests go.
		ApiServer server = ApiServer.start(0);
		System.out.println("server stand-in: " + server.baseUrl());
		try {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			print(splash);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			Intent next = shadowOf(splash).getNextStartedActivity();
			// The next activity is built from the class name in the splash's intent, not a fixed
			// class, so the output follows whatever the splash chose.
			Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			// Lets work posted during setup fill the screen before it is printed.
			shadowOf(Looper.getMainLooper()).idle();
			print(main);
		} finally {
			server.stop();
		}
	}

	private static void print(Activity activity) {
		// A header line with the activity's simple class name and title, followed by its view
		// tree.
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only text views with non-empty text print, which includes buttons, since Button extends
		// TextView.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// The same indent is passed down, so all printed views line up at one level.
				print(group.getChildAt(i), indent);
			}
		}
	}
}
