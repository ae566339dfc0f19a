/*
 * Static helpers that write and read strings in the app's default SharedPreferences. The
 * preferences are looked up lazily from Global's app context on first use. putStringSync saves
 * with commit, which blocks until the write is persisted, while putStringAsync saves with apply,
 * which updates memory at once and persists in the background.
 */
package com.cyvetec.library.client.game.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyvetec.library.base.Global;

public class GameSharePreUtil {

    private static SharedPreferences preferences;

    /**
     * Caches the preferences after the first call, so Global.getAppContext() must be available
     * before any helper here runs.
     */
    private static final SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(Global.getAppContext());
        }
        return preferences;
    }

    public static void putStringSync(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putStringAsync(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns def when no value is stored under var.
     */
    public static String getString(String var, String def) {
        return getPreferences().getString(var, def);
    }
}
