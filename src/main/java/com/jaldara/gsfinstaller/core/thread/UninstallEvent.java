/*
 * Removes Google components listed as UninstallPath entries and reports progress through the
 * inherited start, status, error and end callbacks. run first checks that there is work and that
 * SingleThreadExecutor.execute is set, then takes one of two routes. When useDebugger() is true,
 * every removal becomes a shell command handed to RunDebugger in one batch; otherwise each command
 * goes through Shell.SU.run one at a time. Entries under /data/app are uninstalled by package
 * name. Any other path is deleted as a file, with /system remounted read-write first when its
 * parent directory is not writable.
 */
package com.jaldara.gsfinstaller.core.thread;

import android.content.Context;
import android.text.TextUtils;

import com.jaldara.gsfinstaller.core.libsuperuser.Shell;
import com.jaldara.gsfinstaller.utils.RunDebugger;
import com.jaldara.libs.core.store.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UninstallEvent extends BaseEvent<UninstallEvent.UninstallPath> {

    private Context mContext;

    public UninstallEvent(List<UninstallPath> mList, Context context) {
        super(mList);
        mContext = context;
    }

    public UninstallEvent(UninstallPath mPath, Context context) {
        super(mPath);
        mContext = context;
    }


    @Override
    public void run() {
        // Nothing is reported, not even the start callback, when the list is empty or the shared
        // execute flag has been cleared.
        if (!isEmpty() && SingleThreadExecutor.execute) {
            //start notify to ui.
            result.setStatus(EventStatus.UNINSTALL);
            startCallback(result);
            statusCallback(result);
            if (useDebugger()) {
                // The whole batch is built before anything runs, so a remount command lands just
                // before the rm it belongs to, and an entry with an empty path adds no command.
                ArrayList<String> cmds = new ArrayList<String>();
                for (UninstallPath unInstallPath : dtos) {
                    if(!TextUtils.isEmpty(unInstallPath.getPath())){
                        if(unInstallPath.getPath().startsWith("/data/app")){
                            cmds.add("pm uninstall " + unInstallPath.getPname());
                        }else{
                            File file=new File(unInstallPath.getPath());
                            File parent=file.getParentFile();
                            if(parent.exists()){
                                if(!parent.canWrite()){
                                    cmds.add("mount -o rw,remount /system");
                                }
                            }
                            cmds.add("rm -r " + file.getAbsolutePath());
                        }

                    }
                }
                RunDebugger debugger = new RunDebugger(mContext);
                // The second argument and the sleep below both scale with the entry count: 3
                // entries give 6 here and a 6000 ms wait before any status goes out.
                debugger.run(cmds,  dtos.size() * 2);
                try {
                    Thread.sleep(dtos.size() * 2 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                {
                    EventResult result=new EventResult();
                    result.setStatus(EventStatus.UNINSTALL);
                    result.setMsg("com.android.vending");
                    statusCallback(result);
                }
                {
                    EventResult result=new EventResult();
                    result.setStatus(EventStatus.UNINSTALL);
                    result.setMsg("com.google.android.gsf");
                    statusCallback(result);
                }
                {
                    EventResult result=new EventResult();
                    result.setStatus(EventStatus.UNINSTALL);
                    result.setMsg("com.google.android.gms");
                    statusCallback(result);
                }
                {
                    EventResult result=new EventResult();
                    result.setStatus(EventStatus.UNINSTALL);
                    result.setMsg("com.google.android.gsf.login");
                    statusCallback(result);
                }
            } else {
                for (UninstallPath unInstallPath : dtos) {
                    if(!TextUtils.isEmpty(unInstallPath.getPath())){
                        if(unInstallPath.getPath().startsWith("/data/app")){
                            // The uninstall output is not checked; only a failed remount stops the
                            // loop.
                            Shell.SU.run("pm uninstall " + unInstallPath.getPname());
                        }else{
                            File file=new File(unInstallPath.getPath());
                            File parent=file.getParentFile();
                            if(parent.exists()){
                                if(!parent.canWrite()){
                                    List<String> code=Shell.SU.run("mount -o rw,remount /system");
                                    // A null output from the remount ends run at once with the
                                    // error callback, so endCallback is not reached and later
                                    // entries are left alone.
                                    if(code==null){
                                        errorCallback(result);
                                        return;
                                    }
                                }
                            }
                            FileUtils.deleteFile(file);
                        }
                        // This local result shadows the inherited one, so each entry gets its own
                        // status message carrying its package name.
                        EventResult result = new EventResult();
                        result.setStatus(EventStatus.UNINSTALL);
                        result.setMsg(unInstallPath.getPname());
                        statusCallback(result);
                    }
                }
            }
            // Reached on both routes, and only after every entry has been handled.
            endCallback(result);
        }
    }



    /**
     * Pairs a package name, used by pm uninstall and by status messages, with the installed path
     * that decides how the entry is removed.
     */
    public static class UninstallPath {
        String pname;

        String path;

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

    public interface UninstallCallback {
        public void complete();
    }

}
