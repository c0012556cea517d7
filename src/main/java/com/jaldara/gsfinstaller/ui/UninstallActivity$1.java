package com.jaldara.gsfinstaller.ui;

import com.jaldara.gsfinstaller.data.thread.EventListener;
import com.jaldara.gsfinstaller.data.thread.EventResult;
import com.jaldara.gsfinstaller.data.thread.EventStatus;
import com.jaldara.gsfinstaller.util.Constant;

import de.greenrobot.event.EventBus;

class UninstallActivity$1 extends EventListener {
	final UninstallActivity this$0;

	UninstallActivity$1(UninstallActivity activity) {
		this.this$0 = activity;
	}

	/**
	 * A finished package checks its row: Play's own row, the services row for the others.
	 */
	@Override
	public void onChangeStatus(EventResult result) {
		if (result.getStatus() != EventStatus.UNINSTALL || result.getMsg() == null) {
			return;
		}
		final String key = Constant.PACKAGENAME_PLAY.equals(result.getMsg()) ? InstallAdapter.KEY_VENDING
				: InstallAdapter.KEY_GSF;
		this$0.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (this$0.uninstallAdapter != null) {
					this$0.uninstallAdapter.updateItemChecked(key);
				}
			}
		});
	}

	/**
	 * An uninstall that failed, such as a remount without root, gives the button back.
	 */
	@Override
	public void onError(EventResult result) {
		this$0.uninstalling = false;
		EventBus.getDefault().post(UninstallActivity$STATE.START);
	}

	@Override
	public void onEnd(EventResult result) {
		this$0.uninstalling = false;
		this$0.runOnUiThread(new UninstallActivity$1$2(this));
	}
}
