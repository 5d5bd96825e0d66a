/*
 * Wraps one private SharedPreferences file named FFPay behind a process-wide singleton with typed
 * save and read helpers. Every save commits synchronously through one shared Editor, and every
 * read falls back to a fixed default when the key is absent.
 */
package com.bravalix.ffpaysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FFPaySharedPreferencesUtil {

	private static final String SP_NAME = "FFPay";

	private static Context mContext;

	private static SharedPreferences sp;

	private static SharedPreferences.Editor editor;

	private static final int MODE = Context.MODE_PRIVATE;

	private static FFPaySharedPreferencesUtil mSharedPreferencesUtil = null;

	private FFPaySharedPreferencesUtil(Context context) {
		this.mContext = context;
		this.sp = mContext.getSharedPreferences(SP_NAME, MODE);
		this.editor = sp.edit();
	}

	/**
	 * Only the first caller's context is used; once the instance exists, later contexts are
	 * ignored.
	 */
	public static synchronized FFPaySharedPreferencesUtil getInstance(Context context) {
		if (mSharedPreferencesUtil == null) {
			mSharedPreferencesUtil = new FFPaySharedPreferencesUtil(context);

		}
		return mSharedPreferencesUtil;
	}

	public void saveString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public void saveBoolean(String key, Boolean flag) {
		editor.putBoolean(key, flag);
		editor.commit();
	}

	public void saveInt(String key, int flag) {
		editor.putInt(key, flag);
		editor.commit();
	}

	public void saveLong(String key, long flag) {
		editor.putLong(key, flag);
		editor.commit();
	}

	public void saveFont(String key, float font) {
		editor.putFloat(key, font);
		editor.commit();
	}

	public long readLong(String key) {
		return sp.getLong(key, 0);
	}

	public String readString(String key) {
		return sp.getString(key, "");
	}

	public boolean readBoolean(String key) {
		Boolean bb = false;
		return sp.getBoolean(key, bb);
	}

	public int readInt(String key) {
		return sp.getInt(key, 0);
	}

	/**
	 * An absent float reads as 15, unlike the zero defaults of the other numeric readers.
	 */
	public float readFont(String key) {
		return sp.getFloat(key, 15);
	}


	/**
	 * Wipes every key in the file, but only when a non-null context is passed.
	 */
	public void clear(Context context) {
		if (context != null) {
			editor.clear();
			editor.commit();
		}
	}

	public void remove(String key) {
		editor.remove(key).commit();
	}
}
