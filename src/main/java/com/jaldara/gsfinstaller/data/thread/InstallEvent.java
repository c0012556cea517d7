/*
 * Installs the APKs named by each Install with pm install -r over su, keeping only the paths that
 * suit the device state held in InstallCheck. When the su run returns null, it falls back to
 * Utils.installApkFromSystem for the same paths in reverse order. If SingleThreadExecutor.execute
 * is cleared between items, run returns without the end callback.
 */
package com.jaldara.gsfinstaller.data.thread;

import android.content.Context;
import android.text.TextUtils;

import com.jaldara.gsfinstaller.util.libsuperuser.Shell;
import com.jaldara.gsfinstaller.model.Install;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class InstallEvent extends BaseEvent<Install> {

    private Context mContext;

    public InstallEvent(Context context, List<Install> installs) {
        super(installs);
        this.mContext = context;
    }

    public InstallEvent(Context context, Install install) {
        super(install);
        this.mContext = context;
    }

    @Override
    public void run() {
        if (!isEmpty() && SingleThreadExecutor.execute) {
            final EventResult result = new EventResult();
            result.setStatus(EventStatus.INSTALL);

            startCallback(result);
            statusCallback(result);
            for (Install install : dtos) {
                if (!SingleThreadExecutor.execute) {
                    return;
                }
                ArrayList<String> installCmds = new ArrayList<String>();
                String[] pathsList = install.getPaths();
                // Arrays.asList gives a fixed-size view backed by the array, so the set calls
                // below work and also change the array held by the Install.
                List<String> paths = pathsList == null ? null : Arrays.asList(pathsList);
                if (paths == null || paths.size() == 0)
                    continue;
                // NOPLAY keeps only paths ending in Play.apk, NOGSERVICE keeps all the others, and
                // any other state keeps everything. For ["x/Gms.apk", "x/Play.apk"] under NOPLAY,
                // only x/Play.apk is installed. Dropped entries become null and are skipped by the
                // isEmpty check.
                if (InstallCheck.getInstance().google == InstallCheck.GOOGLE.NOPLAY) {
                    for (int i = 0; i < paths.size(); i++) {
                        if (!paths.get(i).endsWith("Play.apk")) {
                            paths.set(i, null);
                        }
                    }
                } else if (InstallCheck.getInstance().google == InstallCheck.GOOGLE.NOGSERVICE) {
                    for (int i = 0; i < paths.size(); i++) {
                        if (paths.get(i).endsWith("Play.apk")) {
                            paths.set(i, null);
                        }
                    }
                }

                for (final String path : paths) {
                    if (!TextUtils.isEmpty(path)) {
                        installCmds.add("pm install -r " + Utils.replaceNullAndSdcard(path));
                    }
                }
                List<String> output = Shell.SU.run(installCmds);
                // A null output is taken as the su run failing, so every kept path is handed to
                // the system installer instead.
                if (output == null) {

                    Collections.reverse(paths);
                    if (paths != null && paths.size() != 0) {
                        for (final String path : paths) {
                            if (!TextUtils.isEmpty(path) && SingleThreadExecutor.execute) {
                                Utils.installApkFromSystem(mContext, Utils.replaceNullAndSdcard(path));
                            }
                        }
                    }
                }
            }
            endCallback(result);
        }

    }
}
