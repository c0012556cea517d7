/*
 * Removes Google services and Play from the device and shows progress in a pinned-section list.
 * onCreate and onResume refresh InstallCheck, and onResume rebuilds the UninstallAdapter; the
 * start button's look comes from STATE values posted on EventBus and handled in onEventMainThread.
 * A click runs UninstallRunnable on a new thread: with root it queues an UninstallEvent on the
 * injected single-thread executor, whose UninstallListener checks rows and ends the run; without
 * root it asks the system to uninstall each non-system package. The uninstalling flag, set by
 * uninstall() and cleared by either path, blocks back and up navigation meanwhile.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.kevinsawicki.wishlist.Toaster;
import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.thread.EventListener;
import com.jaldara.gsfinstaller.data.thread.EventResult;
import com.jaldara.gsfinstaller.data.thread.EventStatus;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.data.thread.UninstallEvent;
import com.jaldara.gsfinstaller.data.thread.UninstallEvent.Uninstall;
import com.jaldara.gsfinstaller.data.thread.UninstallEvent.UninstallPath;
import com.jaldara.gsfinstaller.util.Constant;
import com.jaldara.gsfinstaller.util.InstallCheck;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.jaldara.gsfinstaller.util.InstallCheck.GOOGLE;
import com.jaldara.gsfinstaller.util.Utils;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell.SU;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class UninstallActivity extends BaseActivity {

	@InjectView(android.R.id.list)
	PinnedSectionListView listView;
	@InjectView(R.id.button)
	TextView button;
	@Inject
	SingleThreadExecutor executor;

	UninstallAdapter uninstallAdapter;

	@Inject
	InstallCheck installCheck;

	/**
	 * Written on background threads by the listener and UninstallRunnable, and read on the UI
	 * thread by back, up and onResume.
	 */
	boolean uninstalling;
	boolean uninstallGsf;
	boolean uninstallGms;
	boolean uninstallLogin;
	boolean uninstallPlay;
	/**
	 * Registered on each UninstallEvent, so root uninstalls report back here.
	 */
	EventListener listener = new UninstallListener(this);

	/**
	 * The package list follows installCheck.google: NOPLAY gives the three service packages,
	 * NOGSERVICE only Play, ALL all four, and any other value none, which leaves the result empty.
	 */
	final List<UninstallPath> getUninstallPaths() {
		List<String> uninstallPkgs = new ArrayList<String>();
		if (installCheck.google == InstallCheck.GOOGLE.NOPLAY) {
			uninstallPkgs.add("com.google.android.gms");
			uninstallPkgs.add("com.google.android.gsf");
			uninstallPkgs.add("com.google.android.gsf.login");
		} else if (installCheck.google == InstallCheck.GOOGLE.NOGSERVICE) {
			uninstallPkgs.add("com.android.vending");
		} else if (installCheck.google == InstallCheck.GOOGLE.ALL) {
			uninstallPkgs.add("com.google.android.gms");
			uninstallPkgs.add("com.google.android.gsf");
			uninstallPkgs.add("com.google.android.gsf.login");
			uninstallPkgs.add("com.android.vending");
		}
		List<UninstallPath> paths = new ArrayList<UninstallPath>();
		for (String pkg : uninstallPkgs) {
			UninstallPath path = new UninstallPath();
			String apkPath = Utils.getApkPath(this, pkg);
			// An empty APK path means the package is absent, so it adds no entry.
			if (!TextUtils.isEmpty(apkPath)) {
				path.setPath(apkPath);
				path.setPname(pkg);
				paths.add(path);
				// For an APK under /data/app, every path from Utils.getSystemPaths that exists on
				// disk is added under the same package name.
				if (apkPath.startsWith("/data/app")) {
					List<String> systemPaths = Utils.getSystemPaths(pkg);
					if (systemPaths == null || systemPaths.isEmpty()) {
						continue;
					}
					for (String p : systemPaths) {
						File sFile = new File(p);
						if (sFile.exists()) {
							UninstallPath systemPath = new UninstallPath();
							systemPath.setPath(p);
							systemPath.setPname(pkg);
							paths.add(systemPath);
						}
					}
				}
				if (apkPath.startsWith("/system/app")
						|| apkPath.startsWith("/system/priv-app")) {
					// Replaces the extension after the last dot, e.g. /system/app/Foo/Foo.apk
					// becomes /system/app/Foo/Foo.odex; it is listed only if that file exists.
					String oatPath = apkPath.substring(0,
							apkPath.lastIndexOf("."))
							+ ".odex";
					File oatFile = new File(oatPath);
					if (oatFile.exists()) {
						UninstallPath oatPaths = new UninstallPath();
						oatPaths.setPath(oatPath);
						oatPaths.setPname(pkg);
						paths.add(oatPaths);
					}

				}
			}
		}
		return paths;
	}

	@Override
	public void onBackPressed() {
		// While an uninstall runs, back only shows a warning.
		if (uninstalling) {
			Toast.makeText(this, getString(R.string.damn_uninstalling),
					Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uninstall);
		ButterKnife.inject(this);
		App.get(this).inject(this);
		EventBus.getDefault().post(STATE.START);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.colorTheme));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Refreshes installCheck first, because the NONE check below reads it.
		updateInstallState(this);

		// With nothing installed there is nothing to remove, so the screen closes at once.
		if (installCheck.google == InstallCheck.GOOGLE.NONE) {
			Toast.makeText(this, R.string.uninstalled_invalid,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * START makes the button clickable and wires StartClickListener. UNINSTALLING grays it out
	 * and disables it. END only changes the text and disables clicks.
	 */
	public void onEventMainThread(STATE state) {
		if (state == STATE.START) {
			button.setText(R.string.start);
			button.setBackgroundResource(R.color.colorTheme);
			button.setOnClickListener(new StartClickListener(this));
		} else if (state == STATE.UNINSTALLING) {
			button.setText(R.string.damn_uninstalling);
			button.setBackgroundResource(R.color.gray_font);
			button.setClickable(false);
		} else if (state == STATE.END) {
			button.setText(R.string.uninstall_end);
			button.setClickable(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// Up is refused while uninstalling; false is returned without calling super, so no
		// navigation happens.
		if (id == android.R.id.home && uninstalling) {
			Toast.makeText(this, getString(R.string.damn_uninstalling),
					Toast.LENGTH_SHORT).show();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return false;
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
		// Package state is re-read on every resume, and the posted state follows the uninstalling
		// flag so the button stays disabled during a run.
		updateInstallState(this);
		if (uninstalling) {
			EventBus.getDefault().post(STATE.UNINSTALLING);
		} else {
			EventBus.getDefault().post(STATE.START);
		}
		// Once nothing remains, App.finishActivities closes the app's screens.
		if (installCheck.google == InstallCheck.GOOGLE.NONE) {
			Toast.makeText(this, R.string.unstalled_warning, Toast.LENGTH_SHORT)
					.show();
			App.finishActivities();
		} else {

			// A fresh adapter is built each time, so rows come from the current install state and
			// checks made by the listener are not carried over.
			uninstallAdapter = new UninstallAdapter(this, R.layout.mz_item);
			listView.setAdapter(uninstallAdapter);
			uninstallAdapter.notifyDataSetChanged();
		}

	}

	public void uninstall(final View view) {

		MobclickAgent.onEvent(this, "10003");
		// Set before the thread starts so back and up are blocked from the first moment.
		uninstalling = true;
		EventBus.getDefault().post(STATE.UNINSTALLING);
		new Thread(new UninstallRunnable(this)).start();

	}

	public void updateInstallState(Context context) {

		boolean gsfInstalled = Utils.checkAppInstalled(context,
				"com.google.android.gsf");
		Utils.checkAppInstalled(context,
				"com.google.android.gms");
		boolean gsf_loginInstalled = Utils.checkAppInstalled(context,
				"com.google.android.gsf.login");
		boolean playInstalled = Utils.checkAppInstalled(context,
				"com.android.vending");
		// Services count as ready only when both the gsf and gsf.login packages are present.
		boolean gsfReady = false;
		if (gsfInstalled && gsf_loginInstalled) {
			gsfReady = true;
		}
		installCheck.setResult(gsfReady, playInstalled, null, null);

	}

	/**
	 * The uninstall button's states, posted on the EventBus.
	 */
	public enum STATE {
		START, UNINSTALLING, END
	}

	static class UninstallListener extends EventListener {
		final UninstallActivity activity;

		UninstallListener(UninstallActivity activity) {
			this.activity = activity;
		}

		/**
		 * A finished package checks its row: Play's own row, the services row for the others.
		 */
		@Override
		public void onChangeStatus(EventResult result) {
			// Only UNINSTALL results that carry a package name in the message are handled.
			if (result.getStatus() != EventStatus.UNINSTALL || result.getMsg() == null) {
				return;
			}
			final String key = Constant.PACKAGENAME_PLAY.equals(result.getMsg()) ? InstallAdapter.KEY_VENDING
					: InstallAdapter.KEY_GSF;
			// The listener is called off the UI thread, so the adapter is touched through
			// runOnUiThread; it may still be null if onResume has not built it.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.uninstallAdapter != null) {
						activity.uninstallAdapter.updateItemChecked(key);
					}
				}
			});
		}

		/**
		 * An uninstall that failed, such as a remount without root, gives the button back.
		 */
		@Override
		public void onError(EventResult result) {
			activity.uninstalling = false;
			// Posting from a background thread works here because EventBus delivers
			// onEventMainThread on the main thread.
			EventBus.getDefault().post(STATE.START);
		}

		@Override
		public void onEnd(EventResult result) {
			activity.uninstalling = false;
			// The flag is cleared before the end steps run, so navigation is allowed again.
			activity.runOnUiThread(new EndRunnable(this));
		}
	}

	static class EndRunnable implements Runnable {
		final UninstallListener listener;

		EndRunnable(UninstallListener listener) {
			this.listener = listener;
		}

		@Override
		public void run() {
			// Runs on the UI thread: it shows the end text on the button, shows the done toast and
			// closes the app's activities.
			EventBus.getDefault().post(STATE.END);
			Toaster.showShort(this.listener.activity, R.string.mzw_uninstalled);
			App.finishActivities();
		}
	}

	static class UninstallRunnable implements Runnable {
		final UninstallActivity activity;

		UninstallRunnable(UninstallActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// SU.available starts su to test for root and blocks, which is one reason this
			// runnable runs off the UI thread.
			if (SU.available()) {
				Uninstall uninstall = new Uninstall();
				uninstall.setPaths(activity.getUninstallPaths());
				UninstallEvent uninstallEvent = new UninstallEvent(
						activity, uninstall);
				uninstallEvent.register(activity.listener);
				// The executor is switched on before the event is queued.
				activity.executor.setExecute(true);
				activity.executor.execute(uninstallEvent);

			} else {
				// without root, ask the system to uninstall every non-system package
				int success = 0;
				List<UninstallPath> paths = activity.getUninstallPaths();
				// Reversed so that, for ALL, Play's entries are handled before the service
				// packages. A package with extra system or .odex entries appears more than once,
				// so its request is made and counted once per entry.
				Collections.reverse(paths);
				for (UninstallPath path : paths) {
					if (!TextUtils.isEmpty(path.getPname())) {
						if (!Utils.isSystemApp(activity,
								path.getPname())) {
							success++;
							Utils.uninstallApkFromSystem(
									activity, path.getPname());
						}

					}
				}
				// If no request was made, the button and flag are reset. Otherwise only the flag is
				// cleared: the system's prompts do the rest.
				if (success == 0) {
					Toaster.showShort(activity,
							R.string.no_sys_uninstall);
					EventBus.getDefault().post(
							STATE.START);
					activity.uninstalling = false;
				} else {
					activity.uninstalling = false;
				}

			}
		}
	}

	static class StartClickListener implements View.OnClickListener {
		final UninstallActivity activity;

		StartClickListener(UninstallActivity activity) {
			this.activity = activity;
		}

		/**
		 * The start button runs the uninstall.
		 */
		@Override
		public void onClick(View v) {
			activity.uninstall(v);
		}
	}
}
