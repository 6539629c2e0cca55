package com.ironsource.adapters.bidmachine;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

import io.bidmachine.utils.BMError;

/**
 * Stand-in for ironSource's BidMachine network adapter (not in this build): how it files a
 * BidMachine load error.
 */
public final class BidMachineAdapter {
    private BidMachineAdapter() {
    }

    public static AdapterErrorType getLoadErrorType(BMError error) {
        return error.isNoFill() ? AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL : AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL;
    }
}
