/* Stand-in for the maker's unpublished library class DownloadPaths: where a download comes from. */
package com.jaldara.libs.base.download.manager.domain;

import java.io.Serializable;

public class DownloadPaths implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
