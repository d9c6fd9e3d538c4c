/*
 * Read-only pairing of a key with its value, exposed through two getters.
 */
package com.sankuai.mtmp.util.collections;

public interface KeyValue<K,V> {
    K getKey();
    V getValue();
}
