/*
 * Stores one download task as an ORMLite row and exposes it through the Downloadable getters and
 * setters, which the download manager uses. DMWrapper registers this class with the manager.
 * SavePathCreatorImpl reads savePath from it to decide where the file goes. Each annotated field
 * is one column. The request paths are stored as a serialized object, not as plain columns.
 */
package com.jaldara.gsfinstaller.util;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.jaldara.libs.base.download.manager.Downloadable;
import com.jaldara.libs.base.download.manager.domain.DownloadPaths;

public class DownloadItem implements Downloadable {

   /**
    * id = true makes this the primary key that the caller supplies, not a generated one, so two
    * items with the same id refer to the same row.
    */
   @DatabaseField(id = true)
   private long id;
    @DatabaseField
    String packagename;
    @DatabaseField
    int taskType;
    /**
     * Returned unchanged by SavePathCreatorImpl.getSavePath as the file location, so it must be
     * set before the task is handed to the manager.
     */
    @DatabaseField
    String savePath;
    /**
     * SERIALIZABLE stores the object as serialized bytes, so DownloadPaths must be Serializable,
     * and changing that class can stop stored rows from reading back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    DownloadPaths requestPath;
    @DatabaseField
    long contentLength;

    @DatabaseField
    String downloadKey;
    @DatabaseField
    long downloadStartTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getPackagename() {
        return packagename;
    }

    @Override
    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    @Override
    public int getTaskType() {
        return taskType;
    }

    @Override
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    @Override
    public String getSavePath() {
        return savePath;
    }

    @Override
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public DownloadPaths getRequestPath() {
        return requestPath;
    }

    @Override
    public void setRequestPath(DownloadPaths requestPath) {
        this.requestPath = requestPath;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    @Override
    public String getDownloadKey() {
        return downloadKey;
    }

    @Override
    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    @Override
    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    @Override
    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }
}
