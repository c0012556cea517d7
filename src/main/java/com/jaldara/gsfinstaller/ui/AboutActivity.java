/*
 * Shows the app's name and version, reading versionName for this package from the package manager.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.jaldara.gsfinstaller.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		String version;
		// If the package manager cannot find this package, the screen shows an empty version
		// instead of failing.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
	}
}
