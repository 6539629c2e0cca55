/*
 * Keeps one cache entry per placement for the interstitial and rewarded formats, in static
 * concurrent maps shared by every caller. register swaps in a new entry for a placement and marks
 * the replaced one DEAD. getReadyEntry returns an entry only when its state, the SDK's own
 * readiness and a positive eCPM all agree. readyByFormat holds a separate per-format flag that
 * isFormatReady reads.
 */
package com.appodeal.ads.adapters.applovin_max.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appodeal.ads.adapters.applovin_max.MaxAdapterListener;
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import unnamed.Diagnostics;
import unnamed.Equality;
import unnamed.MapFactory;

/**
 * Loaded interstitial and rewarded ads, kept per format and keyed by placement.
 */
public abstract class AdCache {

    /**
     * Only INTERSTITIAL and REWARDED get maps, so any other format sends getEntries to
     * Diagnostics.fail.
     */
    public static final Map<AdFormat, ConcurrentHashMap<String, CacheEntry>> entriesByFormat = MapFactory.mapOf(new Pair[] {
            new Pair<>(AdFormat.INTERSTITIAL, new ConcurrentHashMap<String, CacheEntry>()),
            new Pair<>(AdFormat.REWARDED, new ConcurrentHashMap<String, CacheEntry>())
    });

    public static final ConcurrentHashMap<AdFormat, Boolean> readyByFormat = new ConcurrentHashMap<>();

    public static boolean isFormatReady(@NonNull AdFormat format) {
        // A missing flag (null) or FALSE counts as not ready; only an explicit TRUE passes.
        return Equality.areEqual(readyByFormat.get(format), Boolean.TRUE);
    }

    public static CacheEntry register(
            @NonNull AdFormat format,
            @NonNull String placement,
            @NonNull AdHolder ad,
            @NonNull MaxAdapterListener listener
    ) {
        CacheEntry entry = new CacheEntry(placement, ad, listener);
        // put returns the entry it replaced, and marking that one DEAD lets anyone still holding
        // it see it was superseded.
        CacheEntry previous = getEntries(format).put(placement, entry);
        if (previous != null) {
            previous.setState(AdState.DEAD);
        }
        return entry;
    }

    @Nullable
    public static CacheEntry getReadyEntry(@NonNull AdFormat format, @NonNull String placement) {
        CacheEntry entry = getEntry(format, placement);

        if (entry == null) {
            return null;
        }

        // Fast reject without touching the SDK
        ImpressionLevelData impression = entry.getImpression();
        if (impression == null) {
            return null;
        }

        // Verify all conditions:
        // 1. State says READY
        // 2. The ad itself reports it is ready
        // 3. ECPM is positive
        if (entry.getState() == AdState.READY && entry.getAd().isReady()) {
            Double ecpm = impression.getEcpm();
            // A null eCPM is treated as 0.0 and rejected, so 0.0 returns null while 0.01 returns
            // the entry.
            if ((ecpm != null ? ecpm : 0.0) > 0) {
                return entry;
            }
        }
        return null;
    }

    @Nullable
    public static CacheEntry getEntry(@NonNull AdFormat format, @NonNull String placement) {
        return getEntries(format).get(placement);
    }

    @NonNull
    private static ConcurrentHashMap<String, CacheEntry> getEntries(@NonNull AdFormat format) {
        ConcurrentHashMap<String, CacheEntry> entries = entriesByFormat.get(format);
        if (entries != null) {
            return entries;
        }
        Diagnostics.fail(format, "No entry map for format ");
        return null;
    }
}
