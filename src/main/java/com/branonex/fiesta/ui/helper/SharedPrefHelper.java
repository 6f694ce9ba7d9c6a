package com.branonex.fiesta.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in one named SharedPreferences file, private to the app.
 */
public class SharedPrefHelper {

    private SharedPreferences sharedPreferences;

    public SharedPrefHelper(String prefName, Context context) {
        sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously, so a following getString sees the value.
     */
    public void writeString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void removeValue(String key) {
        sharedPreferences.edit().remove(key).commit();
    }

    public boolean isExist(String key) {
        return sharedPreferences.contains(key);
    }
}
