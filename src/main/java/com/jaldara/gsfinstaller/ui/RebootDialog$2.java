package com.jaldara.gsfinstaller.ui;

import android.view.View;

class RebootDialog$2 implements View.OnClickListener {
	final RebootDialog dialog;

	RebootDialog$2(RebootDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Cancel closes the dialog; the reboot flag stays for a later reboot.
	 */
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
