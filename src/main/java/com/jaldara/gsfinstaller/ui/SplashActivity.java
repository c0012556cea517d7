/*
 * Shows a splash image for two seconds, then opens MainActivity. onCreate reads a "splash" JSON
 * config from the analytics service; inside its start–end window the configured image URL is
 * loaded, otherwise a bundled drawable is used. A main-looper handler posts StartMainRunnable
 * after 2000 ms, and onDestroy clears that handler's queue so a closed splash launches nothing.
 * Pause and resume are reported to App.
 */
package com.jaldara.gsfinstaller.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.model.Splash;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

public class SplashActivity extends Activity {

	/**
	 * Bound to the main looper, so the delayed runnable runs on the UI thread.
	 */
	public Handler mHandler = new SplashHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ImageView iconpath = (ImageView) findViewById(R.id.iconpath);
		// Any failure here, such as a missing config, a null field or an unparsable date, lands in
		// the empty catch and leaves whatever image the layout gives.
		try {
			Splash splash = JSON.parseObject(
					MobclickAgent.getConfigParams(this, "splash"),
					Splash.class);
			String start = splash.getStart();
			String end = splash.getEnd();
			String icon_path = splash.getIconpath();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			// Both dates parse to local midnight and both checks are strict, so the window runs
			// from just after midnight of the start day to just before midnight of the end day;
			// the end day itself is outside it.
			long startTime = simpleDateFormat.parse(start).getTime();
			long endTime = simpleDateFormat.parse(end).getTime();
			if (System.currentTimeMillis() > startTime
					&& System.currentTimeMillis() < endTime) {
				// Cached in memory and on disk so later launches need not fetch the image again.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true).build();
				ImageLoader.getInstance().displayImage(icon_path, iconpath,
						options);

			} else {
				iconpath.setImageResource(R.drawable.mzw_splash);
			}
		} catch (Throwable e) {

		}
		// After 2000 ms StartMainRunnable opens MainActivity, using the weak reference as the
		// Intent's context.
		final WeakReference<Activity> reference = new WeakReference<Activity>(
				SplashActivity.this);

		mHandler.postDelayed(new StartMainRunnable(this, reference), 2000);

	}

	@Override
	protected void onPause() {
		super.onPause();
		App.activityPaused();// 监控后台
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.activityResumed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left within the two seconds opens no MainActivity.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * The splash screen's main-thread handler; it runs the delayed start of MainActivity.
	 */
	static class SplashHandler extends Handler {
		final SplashActivity activity;

		SplashHandler(SplashActivity activity) {
			super(Looper.getMainLooper());
			this.activity = activity;
		}
	}

	static class StartMainRunnable implements Runnable {
		final SplashActivity activity;
		final WeakReference<Activity> reference;

		StartMainRunnable(SplashActivity activity, WeakReference<Activity> reference) {
			this.activity = activity;
			this.reference = reference;
		}

		@Override
		public void run() {
			Intent intent = new Intent(reference.get(), MainActivity.class);
			// Finishing removes the splash from the back stack, so back from MainActivity does not
			// return here.
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
