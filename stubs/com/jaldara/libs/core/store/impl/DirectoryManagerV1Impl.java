/* Stand-in for the maker's unpublished library class DirectoryManagerV1Impl: hands out directories under the public base path. */
package com.jaldara.libs.core.store.impl;

import android.os.Environment;

import java.io.File;

public class DirectoryManagerV1Impl {

	private static final DirectoryManagerV1Impl INSTANCE = new DirectoryManagerV1Impl();

	private volatile String publicBasePath;

	private DirectoryManagerV1Impl() {
	}

	public static DirectoryManagerV1Impl getInstance() {
		return INSTANCE;
	}

	/**
	 * The named directory under the public base path, created if missing. Until Configuration.buildConfig
	 * sets the base path (class initializers may ask earlier), the base is external storage + "/jaldara/".
	 */
	public File getPublicDirectory(String name) {
		String base = publicBasePath;
		if (base == null) {
			base = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jaldara/";
		}
		File dir = new File(base, name);
		dir.mkdirs();
		return dir;
	}

	/** Called by Configuration.buildConfig with the resolved public base path. */
	public void setPublicBasePath(String path) {
		publicBasePath = path;
	}
}
