package com.tortetor.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * A private preference file that stores whole objects as JSON under a key. Writes are staged
 * until commit, which writes synchronously.
 */
public final class ObjectPreferences {
	private static final Gson GSON = new Gson();

	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;

	private ObjectPreferences(SharedPreferences prefs) {
		this.prefs = prefs;
		this.editor = prefs.edit();
	}

	public static ObjectPreferences open(Context context, String name, int mode) {
		return new ObjectPreferences(context.getSharedPreferences(name, mode));
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public <T> T getObject(String key, Class<T> type) {
		String json = prefs.getString(key, null);
		if (json == null) {
			return null;
		}
		return GSON.fromJson(json, type);
	}

	public void putObject(String key, Object value) {
		editor.putString(key, GSON.toJson(value));
	}

	public boolean commit() {
		return editor.commit();
	}
}
