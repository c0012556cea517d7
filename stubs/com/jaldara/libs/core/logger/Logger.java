/* Stand-in for the maker's unpublished library class Logger: a tagged front for android.util.Log. */
package com.jaldara.libs.core.logger;

import android.util.Log;

public class Logger {

	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger getLogger(String tag) {
		return new Logger(tag);
	}

	public void d(String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
