/*
 * The two lifecycle hooks, resume and pause, that ApplicationHelper forwards from the application.
 */
package com.jaldara.gsfinstaller.util.activitylifecyclecallbackscompat;

import android.app.Activity;

/**
 * The activity callbacks the app follows.
 */
public interface ActivityLifecycleCallbacksCompat {

	void onActivityResumed(Activity activity);

	void onActivityPaused(Activity activity);
}
