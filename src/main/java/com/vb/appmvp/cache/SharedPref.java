package com.vb.appmvp.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the whole app; writes are applied at once in memory and saved
 * in the background. The instance follows the application context, so a new Application (as in
 * each Robolectric test) gets its own.
 */
public class SharedPref implements ICache {

    private static final String FILE_NAME = "vb_pref";

    private static SharedPref instance;
    private final Context owner;
    private final SharedPreferences prefs;

    private SharedPref(Context context) {
        owner = context;
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPref getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (instance == null || instance.owner != app) {
            instance = new SharedPref(app);
        }
        return instance;
    }

    /**
     * Strings, integers, longs, floats and booleans keep their type; anything else is stored as
     * its String.valueOf.
     */
    @Override
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    @Override
    public Object get(String key) {
        return prefs.getAll().get(key);
    }

    @Override
    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
