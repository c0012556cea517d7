package com.jaldara.gsfinstaller.ui;

/**
 * The uninstall button's states, posted on the EventBus.
 */
public enum UninstallActivity$STATE {
	START, UNINSTALLING, END
}
