/*
 * One source and destination pair. It does not extend BaseEvent, so it is only a piece of a move
 * step, not a step itself.
 */
package com.jaldara.gsfinstaller.model;

import java.io.Serializable;

/**
 * One file of a move step: from source to destination.
 */
public class MvPath implements Serializable {

	String source;
	String destination;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}
}
