package com.jaldara.gsfinstaller.ui;

import android.text.TextUtils;

import com.jaldara.gsfinstaller.R;
import com.jaldara.gsfinstaller.data.thread.UninstallEvent;
import com.jaldara.gsfinstaller.data.thread.UninstallEvent.Uninstall;
import com.jaldara.gsfinstaller.data.thread.UninstallEvent.UninstallPath;
import com.jaldara.gsfinstaller.util.Utils;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell.SU;
import com.github.kevinsawicki.wishlist.Toaster;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

class UninstallActivity$2 implements Runnable {
	final UninstallActivity activity;

	UninstallActivity$2(UninstallActivity activity) {
		this.activity = activity;
	}

	/**
	 * With root, all collected paths go to the single-thread executor as one UninstallEvent that
	 * reports to the activity's listener.
	 */
	@Override
	public void run() {
		if (SU.available()) {
			Uninstall uninstall = new Uninstall();
			uninstall.setPaths(activity.getUninstallPaths());
			UninstallEvent uninstallEvent = new UninstallEvent(
					activity, uninstall);
			uninstallEvent.register(activity.listener);
			activity.executor.setExecute(true);
			activity.executor.execute(uninstallEvent);

		} else {
			// without root, ask the system to uninstall every non-system package
			int success = 0;
			// Every entry carries its package name, so a package with extra system or .odex
			// entries is requested once per entry, and success counts each request.
			List<UninstallPath> paths = activity.getUninstallPaths();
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
						UninstallActivity$STATE.START);
				activity.uninstalling = false;
			} else {
				activity.uninstalling = false;
			}

		}
	}
}
