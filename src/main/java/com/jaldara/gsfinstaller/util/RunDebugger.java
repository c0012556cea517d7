/*
 * Copies the command list and runs it through the root shell on a new thread, returning at once.
 * If the shell gives back null, the code treats that as no root and logs the command count with
 * the package name.
 */
package com.jaldara.gsfinstaller.util;

import android.content.Context;

import com.jaldara.gsfinstaller.util.libsuperuser.Shell;
import com.jaldara.libs.core.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a command list through the root shell in the background. The caller waits the seconds it
 * passes before it goes on.
 */
public class RunDebugger {

	private final Context context;

	public RunDebugger(Context context) {
		this.context = context;
	}

	public void run(List<String> cmds, int seconds) {
		// Copied so later changes to the caller's list do not change what the thread runs.
		final List<String> commands = new ArrayList<String>(cmds);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (Shell.SU.run(commands) == null) {
					Logger.getLogger("RunDebugger").d("no root: " + commands.size()
							+ " commands not run for " + context.getPackageName());
				}
			}
		}).start();
	}
}
