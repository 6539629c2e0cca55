package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Stand-in for the ironSource mediation SDK's adapter error kinds (the SDK is not in this build).
 */
public enum AdapterErrorType {
    ADAPTER_ERROR_TYPE_NO_FILL,
    ADAPTER_ERROR_TYPE_INTERNAL
}
