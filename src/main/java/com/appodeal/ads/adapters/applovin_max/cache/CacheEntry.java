/*
 * Holds one cached ad for a placement. The holder, key and listener are fixed at construction.
 * Auction id, impression and state are volatile, so writes from one thread are seen by others
 * without locking. A load counter tags each load attempt, so a caller can check whether a given id
 * is still the latest.
 */
package com.appodeal.ads.adapters.applovin_max.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appodeal.ads.adapters.applovin_max.MaxAdapterListener;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;

import java.util.concurrent.atomic.AtomicLong;

public final class CacheEntry {

    @NonNull
    public final String key;

    @NonNull
    public final AdHolder ad;

    @NonNull
    public final MaxAdapterListener listener;

    @Nullable
    public volatile String auctionId;

    /**
     * Null until set, and AdCache.getReadyEntry treats a null impression as not ready.
     */
    @Nullable
    public volatile ImpressionLevelData impression;

    @NonNull
    public volatile AdState state;

    /**
     * Starts at 0, so the first nextLoadId call returns 1.
     */
    @NonNull
    public final AtomicLong loadCounter;

    public CacheEntry(@NonNull String key, @NonNull AdHolder ad, @NonNull MaxAdapterListener listener) {
        this.key = key;
        this.ad = ad;
        this.listener = listener;
        this.state = AdState.LOADING;
        this.loadCounter = new AtomicLong(0);
    }

    @NonNull
    public final AdHolder getAd() {
        return ad;
    }

    @NonNull
    public final String getKey() {
        return key;
    }

    @Nullable
    public final String getAuctionId() {
        return auctionId;
    }

    @Nullable
    public final ImpressionLevelData getImpression() {
        return impression;
    }

    @NonNull
    public final MaxAdapterListener getListener() {
        return listener;
    }

    @NonNull
    public final AdState getState() {
        return state;
    }

    public final void setAuctionId(@Nullable String auctionId) {
        this.auctionId = auctionId;
    }

    public final void setImpression(@Nullable ImpressionLevelData impression) {
        this.impression = impression;
    }

    public final void setState(@NonNull AdState state) {
        this.state = state;
    }

    /**
     * Increments atomically and returns the new value, so each load attempt gets a distinct id.
     */
    public final long nextLoadId() {
        return loadCounter.incrementAndGet();
    }

    /**
     * True only if nextLoadId has not been called since loadId was issued; after ids 1 and 2,
     * matchesLoadId(1) is false and matchesLoadId(2) is true.
     */
    public final boolean matchesLoadId(long loadId) {
        return loadCounter.get() == loadId;
    }
}
