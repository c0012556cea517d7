package com.jaldara.gsfinstaller.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * The splash screen's main-thread handler; it runs the delayed start of MainActivity.
 */
class SplashActivity$1 extends Handler {
	final SplashActivity activity;

	SplashActivity$1(SplashActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
