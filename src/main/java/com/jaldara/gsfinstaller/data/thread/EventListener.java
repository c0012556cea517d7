/*
 * Callback base for event steps, with no-op defaults so a listener overrides only the calls it
 * needs.
 */
package com.jaldara.gsfinstaller.data.thread;

/**
 * 事件执行过程回调
 * 
 */
public abstract class EventListener {
	public void onStart(EventResult result) {
	}

	public void onChangeStatus(EventResult eventResult) {
	}

	public void onProgress(EventResult result) {
	}

	public void onEnd(EventResult result) {
	}

	public void onError(EventResult result) {
	}

}
