/*
 * Extracts each zip file in the list into the directory that holds it, reporting UPZIP progress
 * through the inherited callbacks. A file that fails sets code 1999 and triggers the error
 * callback, but the loop carries on with the rest and endCallback still runs. Because the shared
 * result is reused, that code is still set when the end is reported.
 */
package com.jaldara.gsfinstaller.core.thread;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UpZipEvent extends BaseEvent<String> {

    public UpZipEvent(List<String> files) {
        super(files);
    }

    public UpZipEvent(String file) {
        super(file);
    }

    @Override
    public void run() {
        if (!isEmpty() && SingleThreadExecutor.execute) {
            result.setStatus(EventStatus.UPZIP);
            startCallback(result);
            statusCallback(result);

            for (String zipFile : dtos) {
                boolean uzip = upZipFile(zipFile);
                if (!uzip) {
                    result.setCode(1999);
                    result.setMsg("upzip error");
                    errorCallback(result);
                }
            }
            endCallback(result);
        }
    }

    private boolean upZipFile(String file) {
        if (TextUtils.isEmpty(file))
            return false;
        // The directory is everything up to the last slash, plus a trailing slash:
        // "/sdcard/gms/pack.zip" yields "/sdcard/gms/".
        String directory = file.substring(0, file.length() - 1);
        directory = file.substring(0, file.lastIndexOf('/'));
        if (!directory.endsWith("/")) {
            directory += "/";
        }

        ZipInputStream zipIn = null;
        ZipEntry entry;
        FileOutputStream fileOut = null;
        File dirFile;

        byte[] buf = new byte[4096];
        int readedBytes;
        InputStream in;
        try {
            in = new FileInputStream(file);

            zipIn = new ZipInputStream(new BufferedInputStream(in));

            // Comparing canonical paths resolves any ".." inside entry names before they are
            // checked against the target directory.
            String basePath = new File(directory).getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

            while ((entry = zipIn.getNextEntry()) != null) {
                dirFile = new File(directory + entry.getName());
                String entryPath = dirFile.getCanonicalPath();
                // An entry that would land outside the zip's directory stops extraction and
                // reports failure; entries already written stay on disk.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    zipIn.close();
                    return false;
                }
                if (!entry.isDirectory()) {
                    File parentFile = dirFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    fileOut = new FileOutputStream(dirFile);
                    // Copies the current entry in 4096-byte chunks; read returns -1 at the end of
                    // this entry, not at the end of the whole archive.
                    while ((readedBytes = zipIn.read(buf)) > 0) {
                        fileOut.write(buf, 0, readedBytes);
                    }

                    fileOut.close();
                } else {
                    dirFile.mkdirs();
                }
                zipIn.closeEntry();
            }

        } catch (IOException e) {
            // Any read or write failure makes the method return false, and the finally block still
            // closes both streams.
            return false;
        } finally {
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
                if (zipIn != null) {
                    zipIn.close();
                }
            } catch (IOException e) {
            }
        }

        return true;

    }

}
