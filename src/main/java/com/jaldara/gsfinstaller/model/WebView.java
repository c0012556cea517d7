/*
 * A serializable step payload carrying one url string. It is unrelated to android.webkit.WebView.
 */
package com.jaldara.gsfinstaller.model;

import java.io.Serializable;

/**
 * Event payload: the page to show.
 */
public class WebView extends BaseEvent implements Serializable {

	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
