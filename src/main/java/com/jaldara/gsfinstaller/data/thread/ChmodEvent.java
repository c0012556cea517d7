package com.jaldara.gsfinstaller.data.thread;

import android.content.Context;

import com.jaldara.gsfinstaller.util.libsuperuser.Shell;
import com.jaldara.gsfinstaller.model.Chmod;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes file permissions as root. All DTOs are turned into one batch of shell commands, which is
 * run in a single Shell.SU session after the system partition is remounted writable. The listener
 * gets start and status, then either end or an error with code 1000 when the su call returns no
 * output.
 */
public class ChmodEvent extends BaseEvent<Chmod> {

	private final Context context;

	public ChmodEvent(Context context, List<Chmod> dtos) {
		super(dtos);
		this.context = context;
	}
	
	public ChmodEvent(Context context, Chmod dto) {
		super(dto);
		this.context = context;
	}

	@Override
	public void run() {
		// The step does nothing when there are no DTOs or the executor has been stopped. In that
		// case the listener gets no callback at all.
		if (!isEmpty() && SingleThreadExecutor.execute) {
			result.setStatus(EventStatus.CHMOD);
			startCallback(result);
			statusCallback(result);
			List<String> cmdList = new ArrayList<String>();
			// The remount must come first, or chmod on files under /system would fail on a
			// read-only mount; all commands share one su session, so the export applies to the
			// chmods after it.
			cmdList.add("mount -o rw,remount /system");
			cmdList.add("export LD_LIBRARY_PATH=/vendor/lib:/system/lib");
			for (Chmod dto : dtos) {
				// For example, mode 644 and file /system/app/x.apk gives "chmod 644
				// /system/app/x.apk".
				String cmd = "chmod " + dto.getMode() + " " + dto.getFile();
				cmdList.add(cmd);
			}
			List<String> out = Shell.SU.run(cmdList);
			// A null output is taken to mean su could not be run; the exit status of each chmod is
			// not checked, so a failing chmod still ends with endCallback.
			if (out == null) {
				result.setCode(1000);
				result.setMsg("no root");
				errorCallback(result);
				return;
			}
			endCallback(result);
		}
	}
}
