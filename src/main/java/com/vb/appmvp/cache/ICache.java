/*
 * Key-value cache contract: store, read, test, remove and clear objects by string key.
 */
package com.vb.appmvp.cache;

public interface ICache {
    void put(String key, Object value);

    Object get(String key);

    void remove(String key);

    boolean contains(String key);

    void clear();
}
