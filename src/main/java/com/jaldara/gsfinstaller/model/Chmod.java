/*
 * A serializable step payload carrying two strings, the target file and the mode text, kept and
 * returned through plain accessors with no checks.
 */
package com.jaldara.gsfinstaller.model;

import java.io.Serializable;

/**
 * Event payload: the file whose mode the chmod step sets.
 */
public class Chmod extends BaseEvent implements Serializable {

	String file;
	String mode;

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

}
