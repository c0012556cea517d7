package com.jaldara.gsfinstaller.data.thread;

import java.util.List;

/**
 * The paths one UninstallEvent removes.
 */
public class UninstallEvent$Uninstall {

	private List<UninstallEvent$UninstallPath> paths;

	public List<UninstallEvent$UninstallPath> getPaths() {
		return paths;
	}

	public void setPaths(List<UninstallEvent$UninstallPath> paths) {
		this.paths = paths;
	}
}
