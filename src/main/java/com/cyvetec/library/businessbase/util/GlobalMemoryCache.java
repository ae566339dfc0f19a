package com.cyvetec.library.businessbase.util;

import androidx.collection.ArrayMap;

/**
 * desc: 内存缓存
 */

public final class GlobalMemoryCache {
    private ArrayMap<String,Object> map;

    private static final class InstanceHolder {
        private static final GlobalMemoryCache instance = new GlobalMemoryCache();
    }

    private GlobalMemoryCache() {

    }

    public static final GlobalMemoryCache getInstance() {
        return InstanceHolder.instance;
    }

    private void ensureMap() {
        if (map == null) {
            map = new ArrayMap<String, Object>();
        }
    }

    /**
     * Remove an entry from the cache
     *
     * @param key The key to remove.
     */
    public void remove(String key) {
        if (map == null) {
            return;
        }
        synchronized (GlobalMemoryCache.class) {
            map.remove(key);
        }
    }

    /**
     * Add a new entry to the cache
     *
     * @param key The entry's key.
     * @param value The entry's value.
     * 直接覆盖已有
     */
    public void put(String key, Object value) {
        synchronized (GlobalMemoryCache.class) {
            ensureMap();
            map.put(key, value);
        }
    }


    /**
     * Reads a value from the cache.
     *
     * @param key The key for the parameter.
     * @return Returns the value or null.
     */
    public Object get(String key) {
        if (map != null) {
            return map.get(key);
        }
        return null;
    }

    public boolean getBoolean(String key) {
        if (map != null) {
            Object object = map.get(key);
            if (object instanceof Boolean) {
                return (boolean) object;
            }
        }
        return false;

    }

    public boolean getBooleanOrDefault(String key, boolean defaultVal) {
        Object o = get(key);
        if (o instanceof Boolean) {
            return (boolean) o;
        }
        return defaultVal;
    }

}
