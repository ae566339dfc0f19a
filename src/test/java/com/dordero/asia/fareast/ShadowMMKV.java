package com.dordero.asia.fareast;

import android.content.SharedPreferences;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for MMKV's native store (its library is built for Android devices only) in the run command's JVM:
 * each store id keeps its values in memory for the run (for a test, until it ends). Used with instrumentedPackages = "com.tencent.mmkv".
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    /**
     * One map per store id, shared by every MMKV opened with that id, so values written through
     * one are read through another.
     */
    private static final Map<String, Map<String, Object>> STORES = new ConcurrentHashMap<>();
    @RealObject private MMKV self;
    /**
     * Used only by instances not made through mmkvWithID.
     */
    private Map<String, Object> values = new ConcurrentHashMap<>();

    /** Each test starts as on a new install: the stores lose their values after each test. */
    @Resetter
    public static void reset() {
        // The maps are emptied, not removed, so an MMKV kept in a static field across tests stays
        // tied to its map and sees it empty.
        for (Map<String, Object> store : STORES.values()) store.clear();
    }

    @Implementation
    protected static String initialize(String rootDir) {
        return rootDir;
    }

    @Implementation
    protected static void registerHandler(MMKVHandler handler) {
    }

    @Implementation
    protected static MMKV mmkvWithID(String id, int mode) {
        // Built without the native library; the shadow's map is what holds its values.
        MMKV mmkv = ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, 1L));
        ShadowMMKV shadow = Shadow.extract(mmkv);
        // A null id becomes the key "null", since the map refuses null keys; the mode is ignored.
        shadow.values = STORES.computeIfAbsent(String.valueOf(id), key -> new ConcurrentHashMap<>());
        return mmkv;
    }

    @Implementation
    protected int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        // A null value from the preferences removes that key rather than storing null.
        for (Map.Entry<String, ?> entry : all.entrySet()) put(entry.getKey(), entry.getValue());
        return all.size();
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T defaultValue) {
        // A null key gives the default; the map refuses null lookups. A value stored under another
        // type, such as putInt then getLong, fails with a ClassCastException in the caller.
        Object value = key == null ? null : values.get(key);
        return value == null ? defaultValue : (T) value;
    }

    private SharedPreferences.Editor put(String key, Object value) {
        if (key != null) {
            // Null values cannot be stored, so putString(key, null) acts as remove.
            if (value == null) values.remove(key); else values.put(key, value);
        }
        return self;
    }

    @Implementation protected String[] allKeys() { return values.keySet().toArray(new String[0]); }
    @Implementation protected String getString(String key, String defaultValue) { return get(key, defaultValue); }
    @Implementation protected SharedPreferences.Editor putString(String key, String value) { return put(key, value); }
    @Implementation protected int getInt(String key, int defaultValue) { return get(key, defaultValue); }
    @Implementation protected SharedPreferences.Editor putInt(String key, int value) { return put(key, value); }
    @Implementation protected long getLong(String key, long defaultValue) { return get(key, defaultValue); }
    @Implementation protected SharedPreferences.Editor putLong(String key, long value) { return put(key, value); }
    @Implementation protected float getFloat(String key, float defaultValue) { return get(key, defaultValue); }
    @Implementation protected SharedPreferences.Editor putFloat(String key, float value) { return put(key, value); }
    @Implementation protected boolean getBoolean(String key, boolean defaultValue) { return get(key, defaultValue); }
    @Implementation protected SharedPreferences.Editor putBoolean(String key, boolean value) { return put(key, value); }
    @Implementation protected SharedPreferences.Editor remove(String key) { return put(key, null); }
    @Implementation protected SharedPreferences.Editor clear() { values.clear(); return self; }
    @Implementation protected boolean contains(String key) { return key != null && values.containsKey(key); }
    /**
     * Every put lands in the map at once, so there is nothing left to write.
     */
    @Implementation protected boolean commit() { return true; }
    @Implementation protected void apply() { }
    @Implementation protected SharedPreferences.Editor edit() { return self; }
}
