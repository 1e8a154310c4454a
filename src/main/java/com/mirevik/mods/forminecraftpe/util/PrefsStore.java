/*
 * Thin wrappers over one private SharedPreferences file, "MySharedPref", that store and read ints
 * and strings by key. Several methods are exact twins (saveString/saveText, readInt/readCount,
 * loadString/readString), so a value written by one can be read by either of its read partners.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public void saveInt(Context context, int value, String key) {
        SharedPreferences mPrefs = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putInt(key, value);
        // apply() updates the in-memory copy at once and writes to disk asynchronously, so an
        // immediate read sees the new value.
        mEditor.apply();
    }
    public void saveString(Context context, String text, String key) {
        context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit()
                .putString(key, text).apply();
    }

    public void saveText(Context context, String text, String key) {
        context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit()
                .putString(key, text).apply();
    }

    public int readInt(Context context, String key) {
        SharedPreferences mPrefs = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        // A missing key returns 0, which cannot be told apart from a stored 0. getInt throws
        // ClassCastException if the key holds a String.
        return mPrefs.getInt(key, 0);
    }
    public int readCount(Context context, String key) {
        SharedPreferences mPrefs = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        return mPrefs.getInt(key, 0);
    }
    public String loadString(Context context, String key) {
        SharedPreferences mPrefs = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        // A missing key returns "", the same as a stored empty string.
        return mPrefs.getString(key, "");
    }

    public String readString(Context context, String key) {
        SharedPreferences mPrefs = context.getSharedPreferences("MySharedPref", Context.MODE_PRIVATE);
        return mPrefs.getString(key, "");
    }
}
