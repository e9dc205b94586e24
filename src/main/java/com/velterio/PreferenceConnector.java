/*
 * Static helpers over the same "maroon" file that MainActivity opens by name for login_id. Each
 * write uses commit, which is synchronous, so a read right after it sees the new value.
 */
package com.velterio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in the app's one preferences file, "maroon".
 */
public class PreferenceConnector {

	public static final String PREF_NAME = "maroon";

	public static void writeInteger(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static int readInteger(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
}
