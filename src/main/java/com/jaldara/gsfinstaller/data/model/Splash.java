/*
 * A plain holder for the splash parameter's start, end and image path, filled through its setters
 * and read through its getters. It does no parsing or date checking of its own.
 */
package com.jaldara.gsfinstaller.data.model;

/**
 * The splash online parameter: the image shown between the start and end dates (yyyy-MM-dd).
 */
public class Splash {

	private String start;
	private String end;
	private String iconpath;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}
}
