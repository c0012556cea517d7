/*
 * A mutable report that an event fills in and hands to its listener. Install's listener reads the
 * status to pick a row and a title, and reads progress to draw that row's bar.
 */
package com.jaldara.gsfinstaller.data.thread;

/**
 * What an event reports to its listener: its status, an error code and message, and progress.
 */
public class EventResult {

	private EventStatus status;
	private int code;
	private String msg;
	/**
	 * Install stores this value as the row's progress on every onProgress. Its onEnd ignores the
	 * value and writes 100 itself.
	 */
	private int progress;

	public EventStatus getStatus() {
		return status;
	}

	public void setStatus(EventStatus status) {
		this.status = status;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
