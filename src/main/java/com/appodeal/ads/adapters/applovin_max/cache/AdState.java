/*
 * Lifecycle states of a cache entry; every new CacheEntry starts as LOADING.
 */
package com.appodeal.ads.adapters.applovin_max.cache;

public enum AdState {
    LOADING,
    READY,
    SHOWING,
    DEAD
}
