/*
 * Copies files from each Mv's source paths to their destinations, mostly under /system, and sets
 * permissions so they can be installed. When useDebugger() is true, all the work is one batch of
 * shell commands run by RunDebugger. Otherwise files are copied with Java streams, and only the
 * chmod and pm install commands go through Shell.SU.run. Both routes pick paths by the
 * InstallCheck state, and any Throwable from either is reported through the error callback with
 * code 1999 and its message.
 */
package com.jaldara.gsfinstaller.data.thread;

import android.content.Context;

import com.jaldara.gsfinstaller.util.libsuperuser.Shell;
import com.jaldara.gsfinstaller.model.Mv;
import com.jaldara.gsfinstaller.model.MvPath;
import com.jaldara.gsfinstaller.util.InstallCheck;
import com.jaldara.gsfinstaller.util.RunDebugger;
import com.jaldara.gsfinstaller.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MvEvent extends BaseEvent<Mv> {

    private final Context context;

    /**
     * Kept on the instance and only ever appended to; mvByJavaApiStream fills it and runs it in
     * one su call at its end.
     */
    private ArrayList<String> chmodCmds = new ArrayList<String>();

    public MvEvent(Context context, Mv mv) {
        super(mv);
        this.context = context;
    }

    public MvEvent(Context context, List<Mv> mvs) {
        super(mvs);
        this.context = context;
    }

    @Override
    public void run() {
        if (!isEmpty() && SingleThreadExecutor.execute) {

            result.setStatus(EventStatus.MV);
            startCallback(result);
            statusCallback(result);

            // endCallback is called inside each route, so a thrown error or an early return leaves
            // it out.
            try {
                if (useDebugger()) {
                    mvByShellCp();
                } else {
                    mvByJavaApiStream();
                }
            } catch (Throwable throwable) {
                // 捕获异常，并作为结果返回。
                result.setCode(1999);
                result.setMsg(throwable.getMessage());
                errorCallback(result);
                return;
            }
        }
    }

    /**
     * Builds a complete command list before running anything. It remounts /system read-write and
     * opens the app directories, then for each path copies the file and removes the source. System
     * app targets also get chmod 644, plus pm install -r when the file is Play.apk.
     */
    private void mvByShellCp() {
        final RunDebugger debugger = new RunDebugger(context);
        ArrayList<String> cmds = new ArrayList<String>();
        cmds.add("mount -o rw,remount /system");
        cmds.add("chmod 777 /system/app");
        cmds.add("chmod 777 /system/priv-app");

        int count = 0;
        for (Mv mv : dtos) {
            MvPath[] paths = mv.getPaths();
            if ((paths != null) && (paths.length != 0)) {
                List<MvPath> pathsList = new ArrayList<MvPath>();
                // NOPLAY keeps only destinations ending in Play.apk, NOGSERVICE keeps all the
                // others, and any other state keeps every path.
                if (InstallCheck.getInstance().google == InstallCheck.GOOGLE.NOPLAY) {
                    for (MvPath mypath : paths) {
                        if (mypath.getDestination().endsWith("Play.apk")) {
                            pathsList.add(mypath);
                        }
                    }
                } else if (InstallCheck.getInstance().google == InstallCheck.GOOGLE.NOGSERVICE) {
                    for (MvPath mypath : paths) {
                        if (!mypath.getDestination().endsWith("Play.apk")) {
                            pathsList.add(mypath);
                        }
                    }
                } else {
                    pathsList.addAll(Arrays.asList(paths));
                }

                MvPath mmPaths[] = new MvPath[pathsList.size()];
                mmPaths = pathsList.toArray(mmPaths);
                // count uses all paths, not just the kept ones, and feeds both the RunDebugger
                // argument and the wait below. Mv items with 3 and 2 paths give 5, so 10 is passed
                // and the thread sleeps 10000 ms.
                count += paths.length;
                for (MvPath mvPath : mmPaths) {
                    // Clearing the shared flag here stops before any command has run, since the
                    // batch only starts after the loop.
                    if (!SingleThreadExecutor.execute) {
                        return;
                    }
                    File src = new File(Utils.replaceNullAndSdcard(mvPath.getSource()));
                    File des = new File(mvPath.getDestination());
                    cmds.add("cp " + src.getAbsolutePath() + " " + des.getAbsolutePath());
                    cmds.add("rm -r " + src.getAbsolutePath());
                    if (mvPath.getDestination().contains("/system/app") || mvPath.getDestination().contains("/system/priv-app")) {
                        cmds.add("chmod 644 " + mvPath.getDestination());
                        if (mvPath.getDestination().contains("Play.apk")) {
                            cmds.add("pm install -r " + mvPath.getDestination());
                        }
                    }
                }
            }
        }

        debugger.run(cmds, count * 2);
        try {
            Thread.sleep(count * 2 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        endCallback(result);
    }

    /**
     * Uses the same selection as mvByShellCp, but marks dropped paths by setting the destination
     * to null on the passed MvPath objects, which are then skipped.
     */
    private void mvByJavaApiStream() throws Exception {
        for (Mv mv : dtos) {
            MvPath[] paths = mv.getPaths();
            if ((paths != null) && (paths.length != 0)) {
                if (InstallCheck.getInstance().google == InstallCheck.GOOGLE.NOPLAY) {
                    for (MvPath mypath : paths) {
                        if (!mypath.getDestination().endsWith("Play.apk")) {
                            mypath.setDestination(null);
                        }
                    }
                } else if (InstallCheck.getInstance().google == InstallCheck.GOOGLE.NOGSERVICE) {
                    for (MvPath mypath : paths) {
                        if (mypath.getDestination().endsWith("Play.apk")) {
                            mypath.setDestination(null);
                        }
                    }
                }

                for (MvPath mvPath : paths) {
                    if (!SingleThreadExecutor.execute) {
                        return;
                    }
                    if (mvPath.getDestination() == null)
                        continue;
                    File src = new File(Utils.replaceNullAndSdcard(mvPath.getSource()));
                    File des = new File(mvPath.getDestination());
                    copyFile(src, des);
                    if (mvPath.getDestination().contains("/system/app") || mvPath.getDestination().contains("/system/priv-app")) {
                        chmodCmds.add("chmod 644 " + mvPath.getDestination());
                        if (mvPath.getDestination().contains("Play.apk")) {
                            chmodCmds.add("pm install -r " + mvPath.getDestination());
                        }
                    }
                }
            }
        }

        // The files have already been copied by now; a null su output is taken as missing root and
        // reported as code 1000 before endCallback.
        if (chmodCmds != null && chmodCmds.size() != 0) {
            List<String> outPut = Shell.SU.run(chmodCmds);
            if (outPut == null) {
                result.setCode(1000);
                result.setMsg("no root");
                errorCallback(result);
                return;
            }
        }

        endCallback(result);
    }

    /**
     * Opens the source, delegates to copyToFile and closes the input even when copying throws; the
     * boolean comes straight from copyToFile.
     */
    public static boolean copyFile(File srcFile, File destFile) throws Exception {
        boolean result = false;
        InputStream in = new FileInputStream(srcFile);
        try {
            result = copyToFile(in, destFile);
        } finally {
            in.close();
        }
        return result;
    }

    public static boolean copyToFile(InputStream inputStream, File destFile)
            throws Exception {
        // An existing target is deleted before writing, so the new file starts empty.
        if (destFile.exists()) {
            destFile.delete();
        }
        FileOutputStream out = new FileOutputStream(destFile.getAbsolutePath());
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) >= 0) {
                out.write(buffer, 0, bytesRead);
            }

        } finally {
            out.flush();
            try {
                out.getFD().sync();
            } catch (IOException e) {
                // 此异常可忽略。
            }
            out.close();
        }
        // Returns true on every path that does not throw, so failures show up only as exceptions.
        return true;
    }

    /**
     * Missing files and null count as deleted; otherwise the result of File.delete is returned.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists())
            return file.delete();
        return true;
    }
}
