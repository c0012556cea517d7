/*
 * Extracts a zip archive into the folder that holds it, as a task on SingleThreadExecutor. run()
 * reports start and status and calls upZipFile on the path held in dto. On failure it sets code
 * 1999 and the message "upzip error" before errorCallback, and endCallback follows in both cases.
 * upZipFile streams entries one at a time through a 4096-byte buffer, creates folders as needed
 * and skips any entry whose canonical path lies outside the target folder.
 */
package com.jaldara.gsfinstaller.data.thread;

import android.content.Context;
import android.text.TextUtils;

import com.jaldara.gsfinstaller.App;
import com.jaldara.gsfinstaller.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;

/**
 * 解压
 *
 */
public class UpZipEvent extends BaseEvent<String> {

    @Inject
    SingleThreadExecutor executor;

    public UpZipEvent(String url, Context mContext) {
        super(url);
        App.get(mContext).inject(this);
    }

    @Override
    EventStatus getEventType() {
        return EventStatus.UPZIP;
    }

    @Override
    public void run() {

        if (isTaskCanceled(executor)) {
            return;
        }

        /**
         * 开始
         */
        startCallback(result);
        statusCallback(result);


        // A failed extraction still reaches endCallback below, so listeners get error and then
        // end.
        if (!upZipFile(dto)) {
            result.setCode(1999);
            result.setMsg("upzip error");
            errorCallback(result);
        }


        /**
         * 结束
         */
        endCallback(result);
    }


    /**
     * 解压 zip 文件
     */
    private boolean upZipFile(String url) {

        // A null or empty path counts as failure and leads to the 1999 error.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 转换掉/mnt/sdcard软链接
        url = Utils.replaceMntSdcard(url);

        url.substring(0, url.length() - 1);
        // The target is the archive's own folder: /sdcard/a/pkg.zip gives /sdcard/a, which becomes
        // /sdcard/a/ below.
        String destDir = url.substring(0, url.lastIndexOf('/'));
        if (!destDir.endsWith("/")) {
            destDir += "/";
        }

        boolean flag = false;


        /** 临时解压文件大小 */
        int BUFF_SIZE = 4096;

        byte[] buf = new byte[BUFF_SIZE];

        ZipInputStream zin = null;
        BufferedInputStream bs = null;
        FileOutputStream fos = null;
        try {

            FileInputStream fis = new FileInputStream(url);
            bs = new BufferedInputStream(fis);
            zin = new ZipInputStream(bs);
            ZipEntry zipEntry = null;
            // Canonical form plus a trailing separator, so /sdcard/a/ does not also match a
            // sibling such as /sdcard/ab.
            String destPath = new File(destDir).getCanonicalPath() + File.separator;

            while ((zipEntry = zin.getNextEntry()) != null) {
                // Entry names are appended to destDir unchanged, so a name like ../x resolves
                // above it and is caught by the check below.
                File entryFile = new File(destDir + zipEntry.getName());
                // 跳过指向目标目录之外的条目
                if (!entryFile.getCanonicalPath().startsWith(destPath)) {
                    zin.closeEntry();
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    entryFile.mkdirs();
                } else {

                    // A file entry can come before its folder entry, or without one, so the parent
                    // folder is created here as well.
                    File parent = entryFile.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    fos = new FileOutputStream(entryFile);

                    int read = 0;
                    while ((read = zin.read(buf)) > 0) {

                        fos.write(buf, 0, read);

                    }
                    // Closed and nulled per entry so each file gets its own stream and finally
                    // does not close a finished one again.
                    fos.close();
                    fos = null;
                }// end else
                zin.closeEntry();
            } // end while

            // Reached only when every entry was read; any IOException jumps past this and flag
            // stays false.
            flag = true;
        } catch (IOException e) {

        } finally {
            // Streams are closed innermost first, and each is nulled so a repeat close is not
            // attempted.
            try {
                if (null != fos) {
                    fos.close();
                    fos = null;
                }
                if (null != zin) {
                    zin.close();
                    zin = null;
                }
                if (null != bs) {
                    bs.close();
                    bs = null;
                }
            } catch (IOException e) {

            }

        }
        return flag;
    }
}
