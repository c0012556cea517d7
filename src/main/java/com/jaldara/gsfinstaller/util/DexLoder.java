/*
 * Names the phone's ROM from system properties and the build display string. Checks run in a fixed
 * order and the first match wins. init stores the result in App and marks the process as
 * initialised. getRom only returns it.
 */
package com.jaldara.gsfinstaller.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jaldara.gsfinstaller.App;

import java.lang.reflect.Method;

/**
 * Matches the phone's ROM (miui, flyme or coloros) from its system properties.
 */
public class DexLoder {

	/**
	 * volatile makes the double-checked lock in getInstance publish a fully built instance to
	 * other threads.
	 */
	private volatile static DexLoder INSTANCE = null;

	/** Set once the ROM has been matched in this process. */
	public static boolean inited = false;

	private DexLoder() {
	}

	public static DexLoder getInstance() {
		if (INSTANCE == null) {
			synchronized (DexLoder.class) {
				if (INSTANCE == null) {
					INSTANCE = new DexLoder();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * Matches the ROM and keeps it in App.ROM; App.rom_load_exception stays true if matching failed.
	 */
	public void init(Context context) {
		try {
			App.ROM = matchRom();
			App.rom_load_exception = false;
		} catch (Exception e) {
			App.rom_load_exception = true;
		}
		// Set whether or not matching succeeded, so inited means "tried", and
		// App.rom_load_exception tells the outcome.
		inited = true;
	}

	/**
	 * The ROM name, or "" for another ROM or when it cannot be read.
	 */
	public String getRom(Context context) {
		// Same matching as init, but it leaves App.ROM and the flags unchanged.
		try {
			return matchRom();
		} catch (Exception e) {
			return "";
		}
	}

	private String matchRom() throws Exception {
		// MIUI is checked first, then Flyme, then ColorOS. A phone meeting several tests gets the
		// first one.
		if (!TextUtils.isEmpty(getProperty("ro.miui.ui.version.name"))) {
			return Constant.ROM_MIUI;
		}
		// Build.DISPLAY is lowercased before the contains check, so its case does not matter.
		if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains(Constant.ROM_FLYME)) {
			return Constant.ROM_FLYME;
		}
		if (!TextUtils.isEmpty(getProperty("ro.build.version.opporom"))) {
			return Constant.ROM_COLOROS;
		}
		return "";
	}

	private static String getProperty(String key) throws Exception {
		// SystemProperties is a hidden platform class, so it is reached by reflection. A lookup
		// failure throws to the callers, which catch it.
		Class<?> clazz = Class.forName("android.os.SystemProperties");
		Method get = clazz.getMethod("get", String.class);
		return (String) get.invoke(null, key);
	}
}
