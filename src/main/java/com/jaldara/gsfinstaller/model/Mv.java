/*
 * Event model carrying an array of MvPath entries beside the inherited type.
 */
package com.jaldara.gsfinstaller.model;

import java.io.Serializable;

public class Mv extends BaseEvent implements Serializable {

	MvPath[] paths;

	public MvPath[] getPaths() {
		return paths;
	}

	public void setPaths(MvPath[] paths) {
		this.paths = paths;
	}

}
