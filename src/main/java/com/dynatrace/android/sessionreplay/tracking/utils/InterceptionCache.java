/*
 * Stores values by key with keys held weakly by the WeakHashMap and values held through
 * WeakReference, so the garbage collector can reclaim either.
 */
package com.dynatrace.android.sessionreplay.tracking.utils;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class InterceptionCache<K,V> {

    public final WeakHashMap<K,WeakReference<V>> entries = new WeakHashMap<>();

    /**
     * This can return true while get returns null, because the value's reference may already have
     * been cleared.
     */
    public final boolean containsKey(K key) {
        return entries.containsKey(key);
    }

    public final V get(K key) {
        WeakReference<V> reference = entries.get(key);
        if (reference != null)  {
            return reference.get();
        } else {
            return null;
        }
    }

    public final void set(K key, V value) {
        entries.put(key, new WeakReference<>(value));
    }
}
