package com.jaldara.gsfinstaller.data.thread;

/**
 * One file of a package to remove, with the package's name.
 */
public class UninstallEvent$UninstallPath {

	private String pname;
	private String path;

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
