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

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.thread.EventListener;
import com.jaldara.gsfinstaller.data.thread.SingleThreadExecutor;
import com.jaldara.gsfinstaller.data.thread.UninstallEvent.UninstallPath;
import com.jaldara.gsfinstaller.util.InstallCheck;
import de.halfbit.pinnedsection.PinnedSectionListView;
import com.jaldara.gsfinstaller.util.InstallCheck.GOOGLE;
import com.jaldara.gsfinstaller.util.Utils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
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

	boolean uninstalling;
	boolean uninstallGsf;
	boolean uninstallGms;
	boolean uninstallLogin;
	boolean uninstallPlay;
	EventListener listener = new UninstallActivity$1(this);

	/**
	 * NOPLAY removes gms, gsf and gsf.login, NOGSERVICE only the Play Store, and ALL all four; any
	 * other state yields an empty list. Packages with no APK path are skipped.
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
			if (!TextUtils.isEmpty(apkPath)) {
				path.setPath(apkPath);
				path.setPname(pkg);
				paths.add(path);
				// For a package installed under /data/app, each existing path from
				// Utils.getSystemPaths becomes an extra entry with the same package name.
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
				// For a system APK, the .odex beside it is added if it exists, e.g.
				// /system/app/X.apk gives /system/app/X.odex.
				if (apkPath.startsWith("/system/app")
						|| apkPath.startsWith("/system/priv-app")) {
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

	/**
	 * Back is blocked with a toast while an uninstall runs.
	 */
	@Override
	public void onBackPressed() {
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
		// START resets the button to its initial, clickable state.
		EventBus.getDefault().post(UninstallActivity$STATE.START);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.colorTheme));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		updateInstallState(this);

		// Nothing is installed, so there is nothing to remove.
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
	 * START makes the button clickable and wires UninstallActivity$3. UNINSTALLING grays it out
	 * and disables it. END only changes the text and disables clicks.
	 */
	public void onEventMainThread(UninstallActivity$STATE state) {
		if (state == UninstallActivity$STATE.START) {
			button.setText(R.string.start);
			button.setBackgroundResource(R.color.colorTheme);
			button.setOnClickListener(new UninstallActivity$3(this));
		} else if (state == UninstallActivity$STATE.UNINSTALLING) {
			button.setText(R.string.damn_uninstalling);
			button.setBackgroundResource(R.color.gray_font);
			button.setClickable(false);
		} else if (state == UninstallActivity$STATE.END) {
			button.setText(R.string.uninstall_end);
			button.setClickable(false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// Up is blocked while uninstalling; false reports the item as not handled.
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

	/**
	 * Install state is re-read on every return, e.g. after a system uninstall prompt, then the
	 * button state is re-posted and the list rebuilt. If nothing is left installed, all activities
	 * close.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		App.activityResumed();
		updateInstallState(this);
		if (uninstalling) {
			EventBus.getDefault().post(UninstallActivity$STATE.UNINSTALLING);
		} else {
			EventBus.getDefault().post(UninstallActivity$STATE.START);
		}
		if (installCheck.google == InstallCheck.GOOGLE.NONE) {
			Toast.makeText(this, R.string.unstalled_warning, Toast.LENGTH_SHORT)
					.show();
			App.finishActivities();
		} else {

			uninstallAdapter = new UninstallAdapter(this, R.layout.mz_item);
			listView.setAdapter(uninstallAdapter);
			uninstallAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * The flag is set before the worker starts, so back and up are blocked from the first moment.
	 * "10003" is the analytics event id.
	 */
	public void uninstall(final View view) {

		MobclickAgent.onEvent(this, "10003");
		uninstalling = true;
		EventBus.getDefault().post(UninstallActivity$STATE.UNINSTALLING);
		new Thread(new UninstallActivity$2(this)).start();

	}

	/**
	 * Service readiness needs both gsf and gsf.login installed. Play readiness depends only on
	 * com.android.vending.
	 */
	public void updateInstallState(Context context) {

		boolean gsfInstalled = Utils.checkAppInstalled(context,
				"com.google.android.gsf");
		Utils.checkAppInstalled(context,
				"com.google.android.gms");
		boolean gsf_loginInstalled = Utils.checkAppInstalled(context,
				"com.google.android.gsf.login");
		boolean playInstalled = Utils.checkAppInstalled(context,
				"com.android.vending");
		boolean gsfReady = false;
		if (gsfInstalled && gsf_loginInstalled) {
			gsfReady = true;
		}
		installCheck.setResult(gsfReady, playInstalled, null, null);

	}

}
