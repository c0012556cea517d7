package com.jaldara.gsfinstaller.ui;

import android.view.View;

import com.jaldara.gsfinstaller.util.libsuperuser.Shell;

class RebootDialog$1 implements View.OnClickListener {
	final RebootDialog dialog;

	RebootDialog$1(RebootDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * OK reboots through the root shell.
	 */
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Shell.SU.run("reboot");
			}
		}).start();
	}
}
