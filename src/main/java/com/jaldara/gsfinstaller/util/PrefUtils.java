/*
 * Stores and reads flags in one private preferences file. The Java type of the value, or of the
 * default when reading, decides which typed call is used. Anything other than Boolean, Integer or
 * Long goes through as a string.
 */
package com.jaldara.gsfinstaller.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's flags in SharedPreferences; the default value's type picks how a value is stored and read.
 */
public class PrefUtils {

	private static final String FILE_NAME = "gsfinstaller";

	public static void setParam(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Other types are written as text, so a Float 1.5 is stored as "1.5" and a null value
			// as "null".
			editor.putString(key, String.valueOf(value));
		}
		// commit writes at once and blocks until done, so a read right after sees the value.
		editor.commit();
	}

	public static Object getParam(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			// Reading a key with a default of another type than it was stored with makes
			// SharedPreferences throw ClassCastException, e.g. an Integer default for a Boolean
			// key.
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		}
		// Defaults of other types are read as strings, so a Float default comes back as a String.
		return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
	}
}
