/* Stand-in for the maker's unpublished library class Configuration: applies the @Config of the application. */
package com.jaldara.libs.core.config;

import android.content.Context;
import android.os.Environment;

import com.jaldara.libs.core.store.impl.DirectoryManagerV1Impl;

public class Configuration {

	private static final Configuration INSTANCE = new Configuration();

	private Configuration() {
	}

	public static Configuration getConfiguration() {
		return INSTANCE;
	}

	/**
	 * Resolves the public base path of the @Config on app's class (inherited by subclasses) and hands it
	 * to DirectoryManagerV1Impl. Without the annotation the directory manager keeps its default.
	 */
	public void buildConfig(Context app) {
		Config config = app.getClass().getAnnotation(Config.class);
		if (config == null) {
			return;
		}
		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
		String global = config.globalBasePath().replace("$sdcard", sdcard).replace("$pkgname", app.getPackageName());
		String publicPath = config.publicBasePath().replace("$global", global).replace("$sdcard", sdcard)
				.replace("$pkgname", app.getPackageName());
		DirectoryManagerV1Impl.getInstance().setPublicBasePath(publicPath);
	}
}
