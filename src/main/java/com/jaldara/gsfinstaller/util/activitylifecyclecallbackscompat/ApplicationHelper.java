/*
 * Adapts the platform's Application.ActivityLifecycleCallbacks to the two-method compat interface
 * by wrapping the given callback. Only resume and pause reach it; the other platform callbacks are
 * empty.
 */
package com.jaldara.gsfinstaller.util.activitylifecyclecallbackscompat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registers an ActivityLifecycleCallbacksCompat on the application.
 */
public class ApplicationHelper {

	/**
	 * The callback is held by the registered adapter for as long as the application keeps it. It
	 * must not be null, because each resume or pause calls it directly.
	 */
	public static void registerActivityLifecycleCallbacks(Application application,
			final ActivityLifecycleCallbacksCompat callback) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
				callback.onActivityResumed(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				callback.onActivityPaused(activity);
			}

			// the other callbacks are not followed
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}
