package com.jaldara.gsfinstaller.ui;

/**
 * What a row of the repair list does: its button and check mark follow this.
 */
public enum InstallAdapter$State {
	REPAIR, INSTALL, UPDATE, UNINSTALL, LOGIN, CHECKED
}
