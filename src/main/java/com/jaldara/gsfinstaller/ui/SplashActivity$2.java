package com.jaldara.gsfinstaller.ui;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

class SplashActivity$2 implements Runnable {
	final SplashActivity activity;
	final WeakReference<Activity> reference;

	SplashActivity$2(SplashActivity activity, WeakReference<Activity> reference) {
		this.activity = activity;
		this.reference = reference;
	}

	/**
	 * Finishes the splash after starting MainActivity so back does not return to it.
	 */
	@Override
	public void run() {
		Intent intent = new Intent(reference.get(), MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
