/*
 * A serializable step payload that holds the apk paths as one array, stored and handed back as the
 * same reference.
 */
package com.jaldara.gsfinstaller.model;

import java.io.Serializable;

/**
 * Event payload: the apk paths to install.
 */
public class Install extends BaseEvent implements Serializable {

	String[] paths;

	public String[] getPaths() {
		return paths;
	}

	public void setPaths(String[] paths) {
		this.paths = paths;
	}

}
