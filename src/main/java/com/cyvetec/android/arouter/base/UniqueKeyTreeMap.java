package com.cyvetec.android.arouter.base;

import java.util.TreeMap;

/**
 * A TreeMap that refuses a second value for a key already present.
 */
public class UniqueKeyTreeMap<K, V> extends TreeMap<K, V> {
    private final String tipText;

    public UniqueKeyTreeMap(String exceptionText) {
        super();
        tipText = exceptionText;
    }

    @Override
    public V put(K key, V value) {
        // Throws on a duplicate key instead of replacing its value. tipText is formatted with the
        // key as its argument.
        if (containsKey(key)) {
            throw new RuntimeException(String.format(tipText, key));
        }
        return super.put(key, value);
    }
}
