/*
 * Holds a fixed slot setting, made of a slot UUID, a timeout in milliseconds and an optional
 * interstitial type, as a MediationConfig value with field-wise equality, a matching hash and a
 * readable text form.
 */
package com.appodeal.ads.adapters.level_play.mediation;

import unnamed.Equality;
import unnamed.HashMixer;
import unnamed.StringConcat;

public final class AmazonSlotKey implements MediationConfig {
    public final String interstitialType;
    public final String slotUuid;
    public final long timeoutMs;

    /**
     * j is the timeout in milliseconds and str the interstitial type, so the parameter order
     * differs from the field order.
     */
    public AmazonSlotKey(String slotUuid, long j, String str) {
        this.slotUuid = slotUuid;
        this.timeoutMs = j;
        this.interstitialType = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AmazonSlotKey)) {
            return false;
        }
        AmazonSlotKey amazonSlotKey = (AmazonSlotKey) obj;
        if (!Equality.areEqual(this.slotUuid, amazonSlotKey.slotUuid)) {
            return false;
        }
        if (this.timeoutMs != amazonSlotKey.timeoutMs) {
            return false;
        }
        return Equality.areEqual(this.interstitialType, amazonSlotKey.interstitialType);
    }

    @Override
    public int hashCode() {
        // slotUuid's hashCode is called directly, so hashing needs a non-null slotUuid, while a
        // null interstitialType adds 0; equal objects share all three fields and therefore share
        // the hash.
        int m = HashMixer.mix(this.timeoutMs, this.slotUuid.hashCode() * 31, 31);
        String str = this.interstitialType;
        return m + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        String str = this.slotUuid;
        long j = this.timeoutMs;
        String str2 = this.interstitialType;
        StringBuilder sb = new StringBuilder("Amazon(slotUuid=");
        sb.append(str);
        sb.append(", timeoutMs=");
        sb.append(j);
        // For slot "s", 500 ms and type "video" this yields Amazon(slotUuid=s, timeoutMs=500,
        // interstitialType=video).
        return StringConcat.appendAndBuild(sb, ", interstitialType=", str2, ")");
    }
}
