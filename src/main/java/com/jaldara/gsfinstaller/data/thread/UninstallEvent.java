/*
 * Removes a list of package files as a task on SingleThreadExecutor and reports progress through
 * BaseEvent's start, status, error and end callbacks. When onlyShellInjectionCanExecute() holds,
 * it builds one command list: a /system remount, then pm uninstall for /data/app paths and rm -r
 * for other paths. That list goes to RunDebugger, and after a timed wait four fixed package names
 * are reported. Otherwise each path is handled in turn through SU.run or a direct delete, and a
 * root command that returns null ends the run with errorCallback.
 */
package com.jaldara.gsfinstaller.data.thread;

import android.content.Context;
import android.text.TextUtils;

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.util.RunDebugger;
import com.jaldara.gsfinstaller.util.libsuperuser.Shell.SU;
import com.jaldara.libs.core.store.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 卸载GSF EVENT
 */
public class UninstallEvent extends BaseEvent<UninstallEvent.Uninstall> {

    /**
     * Kept after construction so the shell branch can hand it to RunDebugger.
     */
    private Context mContext;
    @Inject
    SingleThreadExecutor executor;

    public UninstallEvent(Context mContext, Uninstall uninstall) {
        super(uninstall);
        this.mContext = mContext;
        // Injection runs inside the constructor so executor is set before run() checks it for
        // cancellation.
        App.get(mContext).inject(this);
    }

    @Override
    EventStatus getEventType() {
        return EventStatus.UNINSTALL;
    }

    @Override
    public void run() {

        // A cancelled task returns before any callback, so listeners see neither start nor end.
        if (isTaskCanceled(executor)) {
            return;
        }

        /**
         *  开始
         */
        startCallback(result);
        statusCallback(result);

        /**
         * 删除
         */
        if (onlyShellInjectionCanExecute()) {

            List<String> cmdList = new ArrayList<String>();
            // Queued first so the rm -r commands after it run against a writable /system.
            cmdList.add("mount -o rw,remount /system");
            List<UninstallPath> list = dto.getPaths();
            // A missing or empty path list has nothing to remove: the run ends here.
            if (null == list || list.isEmpty()) {
                endCallback(result);
                return;
            }
            for (UninstallPath u : list) {
                // An entry without a path is skipped.
                if (TextUtils.isEmpty(u.getPath())) {
                    continue;
                }
                /**
                 * 安装到data 分区
                 */
                if (u.getPath().startsWith("/data/app")) {
                    // Files under /data/app belong to installed packages, so the package is
                    // uninstalled by name instead of the file being deleted.
                    cmdList.add("pm uninstall " + u.getPname());
                } else {
                    File file = new File(u.getPath());
                    File parent = file.getParentFile();
                    if (parent.exists() && !parent.canWrite()) {
                    }
                    cmdList.add("rm -r " + file.getAbsolutePath());
                }

            }
            new RunDebugger(mContext).run(cmdList, cmdList.size() * 2);
            try {
                // The thread waits two seconds per command instead of waiting on RunDebugger's
                // result: a remount plus four paths makes 5 commands and a 10 000 ms sleep.
                Thread.sleep(cmdList.size() * 2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Cancelled while waiting: nothing is reported as removed.
                Thread.currentThread().interrupt();
                return;
            }

            // These four reports carry fixed package names and are sent after the wait whatever
            // paths dto listed.
            EventResult subresult = new EventResult();
            subresult.setStatus(EventStatus.UNINSTALL);
            subresult.setMsg("com.android.vending");
            statusCallback(subresult);

            subresult = new EventResult();
            subresult.setStatus(EventStatus.UNINSTALL);
            subresult.setMsg("com.google.android.gsf");
            statusCallback(subresult);

            subresult = new EventResult();
            subresult.setStatus(EventStatus.UNINSTALL);
            subresult.setMsg("com.google.android.gms");
            statusCallback(subresult);

            subresult = new EventResult();
            subresult.setStatus(EventStatus.UNINSTALL);
            subresult.setMsg("com.google.android.gsf.login");
            statusCallback(subresult);

        } else {
            // Same early end as the shell branch when there is nothing to remove.
            List<UninstallPath> list = dto.getPaths();
            if (null == list || list.isEmpty()) {
                endCallback(result);
                return;
            }
            for (UninstallPath u : list) {
                if (TextUtils.isEmpty(u.getPath())) {
                    continue;
                }
                /**
                 * 安装到data 分区
                 */
                if (u.getPath().startsWith("/data/app")) {
                    /**
                     * 卸载
                     */
                    SU.run("pm uninstall " + u.getPname());
                } else {
                    File file = new File(u.getPath());
                    File parent = file.getParentFile();
                    if (parent.exists() && !parent.canWrite()) {
                        // The remount is tried only when the parent directory is not writable. A
                        // null result (no root) ends the run with an error.
                        if (null == SU.run("mount -o rw,remount /system")) {
                            errorCallback(result);
                            return;
                        }
                    }
                    // A folder the app cannot write, such as /system/app, is cleared by the root
                    // shell.
                    if (parent.canWrite()) {
                        FileUtils.deleteFile(file);
                    } else if (null == SU.run("rm -r " + file.getAbsolutePath())) {
                        errorCallback(result);
                        return;
                    }
                }

                // Every path that gets past the checks reports its package name, so a package
                // given with three paths is reported three times.
                EventResult subresult = new EventResult();
                subresult.setStatus(EventStatus.UNINSTALL);
                subresult.setMsg(u.getPname());
                statusCallback(subresult);
            }
        }


        /**
         * 结束
         */
        endCallback(result);
    }

    /**
     * The paths one UninstallEvent removes.
     */
    public static class Uninstall {

        /**
         * Null or empty makes run() send start, status and end without touching any file.
         */
        private List<UninstallPath> paths;

        public List<UninstallPath> getPaths() {
            return paths;
        }

        public void setPaths(List<UninstallPath> paths) {
            this.paths = paths;
        }
    }

    /**
     * One file of a package to remove, with the package's name.
     */
    public static class UninstallPath {

        /**
         * Used as the pm uninstall argument for /data/app paths and as the message of each
         * per-path status report.
         */
        private String pname;
        /**
         * A /data/app prefix selects uninstall by package; any other non-empty path is deleted; an
         * empty path skips the entry.
         */
        private String path;

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
