/*
 * A serializable step payload holding the hosts lines, kept and returned as the very array it was
 * given.
 */
package com.jaldara.gsfinstaller.model;

import java.io.Serializable;

/**
 * Event payload: the hosts lines to add.
 */
public class Host extends BaseEvent implements Serializable {

	String[] hosts;

	public String[] getHosts() {
		return hosts;
	}

	public void setHosts(String[] hosts) {
		this.hosts = hosts;
	}

}
