package com.jaldara.gsfinstaller.ui;

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.R;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

class UninstallActivity$1$2 implements Runnable {
	final UninstallActivity$1 outer;

	UninstallActivity$1$2(UninstallActivity$1 outer) {
		this.outer = outer;
	}

	/**
	 * Runs when an uninstall ends: sets the button to END, shows a toast and closes all
	 * activities.
	 */
	@Override
	public void run() {
		EventBus.getDefault().post(UninstallActivity$STATE.END);
		Toaster.showShort(this.outer.this$0, R.string.mzw_uninstalled);
		App.finishActivities();
	}
}
