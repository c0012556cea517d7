/*
 * Event model carrying a command string in addition to the inherited type.
 */
package com.jaldara.gsfinstaller.model;

import java.io.Serializable;

public class Reboot extends BaseEvent implements Serializable {

	String cmd;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

}
