package com.ironsource.adapters.vungle;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.vungle.ads.VungleError;

/**
 * Stand-in for ironSource's Vungle network adapter (not in this build): how it files a Vungle load
 * error.
 */
public final class VungleAdapter {
    private VungleAdapter() {
    }

    public static AdapterErrorType getLoadErrorType(VungleError error) {
        return error.isNoFill() ? AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL : AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL;
    }
}
