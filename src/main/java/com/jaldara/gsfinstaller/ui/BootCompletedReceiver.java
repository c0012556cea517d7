/*
 * On each broadcast, reads the stored "reboot" preference flag and, when it is true, resets it to
 * false and starts the package's LoginActivity in a new task.
 */
package com.jaldara.gsfinstaller.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.PrefUtils;
import com.jaldara.libs.core.logger.Logger;

import javax.inject.Inject;

public class BootCompletedReceiver extends BroadcastReceiver {

	/** Filled by BootCompletedReceiver$$InjectAdapter. */
	@Inject
	InstallCheck installCheck;

	public void onReceive(Context context, Intent intent) {
		Boolean isReboot = (Boolean) PrefUtils.getParam(context,
				"reboot", false);
		Logger.getLogger("#reboot").d("flag from shareprefence:" + isReboot);
		if (isReboot) {
			// Resetting before launching means one stored flag opens the activity once, not on
			// every later broadcast.
			PrefUtils.setParam(context, "reboot", false);
			Intent itent = new Intent();
			// Starting an activity from a receiver's context needs NEW_TASK.
			itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			itent.setClassName(context.getPackageName(), context.getPackageName()
					+ ".ui.LoginActivity");
			context.startActivity(itent);
		}
	}

}
