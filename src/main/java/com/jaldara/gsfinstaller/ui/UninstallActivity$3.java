package com.jaldara.gsfinstaller.ui;

import android.view.View;

class UninstallActivity$3 implements View.OnClickListener {
	final UninstallActivity activity;

	UninstallActivity$3(UninstallActivity activity) {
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
