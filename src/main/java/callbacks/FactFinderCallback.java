package callbacks;

import androidx.collection.LruCache;

/**
 * ApiCallback for FACT-Finder searches and product details. When a cache and a key are set, a
 * parsed response is stored in the cache under that key before onSuccess is called.
 */
public class FactFinderCallback<T> extends ApiCallback<T> {

    private LruCache<String, Object> cache;
    private String cacheKey;

    public FactFinderCallback(Class<T> clazz) {
        super(clazz);
    }

    public FactFinderCallback(Class<T> clazz, boolean silent) {
        super(clazz, silent);
    }

    @Override
    public void onSuccess(T result) {
    }

    public void setCache(LruCache<String, Object> cache) {
        this.cache = cache;
    }

    public void setObjectCache(LruCache<String, Object> objectCache) {
        this.cache = objectCache;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    void deliver(T result) {
        if (cache != null && cacheKey != null) {
            cache.put(cacheKey, result);
        }
        super.deliver(result);
    }
}
