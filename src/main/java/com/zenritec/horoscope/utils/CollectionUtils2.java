package com.zenritec.horoscope.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CollectionUtils2 {

    public static <K, V> LinkedHashMap<K, V> copy(LinkedHashMap<K, V> map) {
        // This is a shallow copy that keeps insertion order. Keys and values are shared with the
        // source map.
        return new LinkedHashMap<>(map);
    }

    /**
     * Keeps only the entries whose key is in the set, in their original order.
     */
    public static <V> void applyKeys(Set<String> keys, LinkedHashMap<String, V> map) {
        // This removes entries from the given map itself, through its key view. An empty set
        // clears the map.
        map.keySet().retainAll(keys);
    }

    /**
     * Copies values in iteration order into out until it is full or the map runs out.
     */
    public static <V> void fillOptions(Map<String, V> map, V[] out) {
        Iterator<V> values = map.values().iterator();
        // Slots beyond the map's size keep their old contents. Values beyond out.length are
        // dropped.
        for (int i = 0; i < out.length && values.hasNext(); i++) {
            out[i] = values.next();
        }
    }
}
