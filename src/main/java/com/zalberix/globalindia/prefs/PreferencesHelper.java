/*
 * Wraps the app's default SharedPreferences with a generic put and get. Both pick the typed call
 * from the runtime class of the value or default.
 */
package com.zalberix.globalindia.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {
    private SharedPreferences preferences;
    private Context context;
    /**
     * Loads and caches the preferences at construction, so later calls reuse one instance.
     */
    public PreferencesHelper(Context context) {
        this.context = context;
        getPreferences();
    }

    public SharedPreferences getPreferences() {
        if(preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }

    /**
     * Stores only String, Boolean, Integer and Long. For any other type, or null, the commit still
     * runs but nothing is written. commit writes synchronously on the calling thread.
     */
    public <T> void putValue(String key, T value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if(value instanceof String) {
            editor.putString(key, (String) value);
        } else if(value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if(value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if(value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        editor.commit();
    }

    /**
     * The default's type picks the getter and the result type. A null default, or a default of any
     * other type, returns null without reading anything.
     */
    public <T> T getValue(final String key, final T defaultValue) {
        if(defaultValue instanceof String) {
            return (T) getPreferences().getString(key, (String) defaultValue);
        } else if(defaultValue instanceof Boolean) {
            return (T) (Boolean) getPreferences().getBoolean(key, (Boolean) defaultValue);
        } else if(defaultValue instanceof Integer) {
            return (T) (Integer)getPreferences().getInt(key, (Integer) defaultValue);
        } else if(defaultValue instanceof Long) {
            return (T) (Long)getPreferences().getLong(key, (Long) defaultValue);
        }
        return null;
    }
}
