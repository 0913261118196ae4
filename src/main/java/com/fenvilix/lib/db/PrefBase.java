/*
 * Hands out the app's one private preferences file, named settings, for reading through
 * getSettings or writing through getEditor.
 */
package com.fenvilix.lib.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * アプリ共通のプリファレンス(1ファイル)
 */
public class PrefBase {
	private static final String PREF_NAME = "settings";

	public static SharedPreferences getSettings(Context c) {
		return c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static Editor getEditor(Context c) {
		// Each call returns a fresh Editor, and its changes are stored only once the caller calls
		// commit or apply on it.
		return getSettings(c).edit();
	}
}
