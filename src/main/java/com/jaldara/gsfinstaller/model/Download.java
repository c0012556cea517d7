/*
 * A serializable step payload describing one download: where it comes from, where it goes, the
 * expected md5 and size, and an unpack flag. All are plain fields with accessors and no
 * validation.
 */
package com.jaldara.gsfinstaller.model;

import java.io.Serializable;

/**
 * Event payload: a file to download to savepath, with its md5 and size; needupzip 1 unpacks it.
 */
public class Download extends BaseEvent implements Serializable {

	String url;
	String savepath;
	String md5;
	/**
	 * Held as a long, so sizes beyond the int range still fit. Nothing in this class compares it
	 * with the md5 or with a file on disk.
	 */
	long size;
	int needupzip;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSavepath() {
		return savepath;
	}

	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getNeedupzip() {
		return needupzip;
	}

	public void setNeedupzip(int needupzip) {
		this.needupzip = needupzip;
	}

}
