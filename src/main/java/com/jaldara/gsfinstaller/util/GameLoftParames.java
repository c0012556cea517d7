/*
 * Singleton reading the mzw_gameloft online parameter through PromotionParames. The value is read
 * once, when the instance is built.
 */
package com.jaldara.gsfinstaller.util;

import android.content.Context;

/**
 * The mzw_gameloft online parameter: whether Gameloft's market is promoted, its name and download.
 */
public class GameLoftParames extends PromotionParames {

	private static GameLoftParames INSTANCE;

	private GameLoftParames(Context context) {
		super(context, "mzw_gameloft");
	}

	public static synchronized GameLoftParames getInstance(Context context) {
		if (INSTANCE == null) {
			// The application context is kept, so the static instance holds no activity.
			INSTANCE = new GameLoftParames(context.getApplicationContext());
		}
		return INSTANCE;
	}
}
