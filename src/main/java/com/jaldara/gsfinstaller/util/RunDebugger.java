package com.jaldara.gsfinstaller.util;

import android.content.Context;

import com.jaldara.gsfinstaller.util.libsuperuser.Shell;
import com.jaldara.libs.core.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a command list through the root shell in the background. The caller waits the seconds it
 * passes before it goes on; the commands are logged if they are still running then.
 */
public class RunDebugger {

	private final Context context;

	public RunDebugger(Context context) {
		this.context = context;
	}

	public void run(List<String> cmds, final int seconds) {
		final List<String> commands = new ArrayList<String>(cmds);
		final long deadline = System.currentTimeMillis() + seconds * 1000L;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> out = Shell.SU.run(commands);
				Logger logger = Logger.getLogger("RunDebugger");
				if (out == null) {
					logger.d("no root: " + commands.size() + " commands not run in " + context.getPackageName());
				} else if (System.currentTimeMillis() > deadline) {
					logger.d("commands ended after the " + seconds + " s the caller waited");
				}
			}
		}).start();
	}
}
