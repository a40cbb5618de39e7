/*
 * Base for request beans that carry a cache mode, chosen by chained from calls that each set one
 * number and return this. By default caching is off, the key is empty and the cache time is zero,
 * and subclasses can override each of these.
 */
package com.baidu.android.dragonball.net;

public class BaseCacheRequest implements ApiConfiguration.ICacheRequest {
    /**
     * Starts at 1, the same value fromOnlyNet sets.
     */
    private int cacheMode = 1;

    @Override
    public boolean shouldCache() {
        return false;
    }

    public long cacheTime() {
        return 0L;
    }

    @Override
    public int getCacheMode() {
        return cacheMode;
    }

    @Override
    public String getKey() {
        return "";
    }

    public BaseCacheRequest fromOnlyCache() {
        cacheMode = 2;
        return this;
    }

    public BaseCacheRequest fromOnlyNet() {
        cacheMode = 1;
        return this;
    }

    public BaseCacheRequest fromNetOrCache() {
        cacheMode = 5;
        return this;
    }

    public BaseCacheRequest fromCacheAndNet() {
        cacheMode = 4;
        return this;
    }

    public BaseCacheRequest fromCacheOrNet() {
        cacheMode = 3;
        return this;
    }
}
