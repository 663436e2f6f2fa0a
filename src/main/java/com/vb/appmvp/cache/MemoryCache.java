/*
 * Singleton key-value store on a HashMap, created with the class and reached through getInstance.
 * Each operation is synchronized on the one instance, so callers on any thread see one map.
 */
package com.vb.appmvp.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache in memory; it is empty after every start.
 */
public class MemoryCache implements ICache {

    private static final MemoryCache instance = new MemoryCache();

    private final Map<String, Object> map = new HashMap<>();

    private MemoryCache() {
    }

    public static MemoryCache getInstance() {
        return instance;
    }

    @Override
    public synchronized void put(String key, Object value) {
        map.put(key, value);
    }

    @Override
    public synchronized Object get(String key) {
        // Returns null both for an absent key and for a key stored with null; contains tells them
        // apart.
        return map.get(key);
    }

    @Override
    public synchronized void remove(String key) {
        map.remove(key);
    }

    @Override
    public synchronized boolean contains(String key) {
        return map.containsKey(key);
    }

    @Override
    public synchronized void clear() {
        map.clear();
    }
}
