/*
 * A value key for an Amazon ad slot, made of its UUID, a timeout and an optional interstitial
 * type. equals, hashCode and toString all cover the three fields, so equal slots match in hashed
 * collections.
 */
package com.appodeal.ads.adapters.applovin_max.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.Equality;
import unnamed.HashUtils;
import unnamed.StringConcat;

public final class AmazonSlotKey implements SlotKey {

    @NonNull
    public final String slotUuid;

    public final long timeoutMs;

    @Nullable
    public final String interstitialType;

    public AmazonSlotKey(@NonNull String slotUuid, long timeoutMs, @Nullable String interstitialType) {
        this.slotUuid = slotUuid;
        this.timeoutMs = timeoutMs;
        this.interstitialType = interstitialType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null.
        if (!(o instanceof AmazonSlotKey)) return false;
        AmazonSlotKey other = (AmazonSlotKey) o;
        if (!Equality.areEqual(this.slotUuid, other.slotUuid)) return false;
        if (this.timeoutMs != other.timeoutMs) return false;
        if (!Equality.areEqual(this.interstitialType, other.interstitialType)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The UUID hash times 31 seeds the result, and the timeout and the interstitial type are
        // mixed in after it.
        int result = this.slotUuid.hashCode() * 31;
        // folds the timeout into the running hash
        result = HashUtils.combine(this.timeoutMs, result, 31);
        // A null interstitialType adds 0, which keeps hashCode consistent with equals, where two
        // nulls are equal.
        result = result + (this.interstitialType == null ? 0 : this.interstitialType.hashCode());
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        // The text takes the form Amazon(slotUuid=<uuid>, timeoutMs=<timeout>,
        // interstitialType=<type>).
        return StringConcat.concat(
                com.applovin.mediation.adapters.a.j("Amazon(slotUuid=", this.slotUuid, ", timeoutMs=", this.timeoutMs),
                ", interstitialType=", this.interstitialType, ")");
    }
}
