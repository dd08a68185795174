package com.brivofen.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of one name with chained writes: put(..).remove(..).commit(). Writes become
 * visible to the getters only after commit().
 */
public class SharePreferenceUtils {
    private final SharedPreferences mPrefs;
    // One editor for the life of this object: after commit() it starts empty again.
    private final SharedPreferences.Editor mEditor;

    public SharePreferenceUtils(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    public SharePreferenceUtils put(String key, String value) {
        mEditor.putString(key, value);
        return this;
    }

    public SharePreferenceUtils put(String key, boolean value) {
        mEditor.putBoolean(key, value);
        return this;
    }

    public SharePreferenceUtils put(String key, int value) {
        mEditor.putInt(key, value);
        return this;
    }

    public SharePreferenceUtils put(String key, long value) {
        mEditor.putLong(key, value);
        return this;
    }

    public SharePreferenceUtils remove(String key) {
        mEditor.remove(key);
        return this;
    }

    /**
     * Writes the pending changes synchronously.
     */
    public boolean commit() {
        return mEditor.commit();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }
}
