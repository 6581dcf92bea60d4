package app.cache;

import androidx.collection.LruCache;

/** A cache that keeps the maxSize most recently used entries. */
public class MemoryCache<K, V> extends LruCache<K, V> {
    public MemoryCache(int maxSize) {
        super(maxSize);
    }
}
