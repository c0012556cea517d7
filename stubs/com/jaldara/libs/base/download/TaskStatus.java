/* Stand-in for the maker's unpublished library class TaskStatus: a snapshot of one download's state. */
package com.jaldara.libs.base.download;

public class TaskStatus {

	public enum Status {
		DOWNLOADING, COMPLETE, STOPPED, ERROR
	}

	private final Status status;
	private final int percent;
	private final long startTime;
	private final int errorCode;

	TaskStatus(Status status, int percent, long startTime, int errorCode) {
		this.status = status;
		this.percent = percent;
		this.startTime = startTime;
		this.errorCode = errorCode;
	}

	public Status getStatus() {
		return status;
	}

	/** 0..100; stays 0 while the server sends no length. */
	public int getPercent() {
		return percent;
	}

	/** System.currentTimeMillis() when the download started. */
	public long getStartTime() {
		return startTime;
	}

	/** HTTP status of a refused download, -1 for any other failure, 0 without error. */
	public int getErrorCode() {
		return errorCode;
	}
}
