/*
 * Singleton reading the mzw_jaldara online parameter through PromotionParames. The value is read
 * once, when the instance is built.
 */
package com.jaldara.gsfinstaller.util;

import android.content.Context;

/**
 * The mzw_jaldara online parameter: whether the maker's market is promoted, its name and download.
 */
public class JaldaraParames extends PromotionParames {

	private static JaldaraParames INSTANCE;

	private JaldaraParames(Context context) {
		super(context, "mzw_jaldara");
	}

	public static synchronized JaldaraParames getInstance(Context context) {
		if (INSTANCE == null) {
			// The application context is kept, so the static instance holds no activity.
			INSTANCE = new JaldaraParames(context.getApplicationContext());
		}
		return INSTANCE;
	}
}
