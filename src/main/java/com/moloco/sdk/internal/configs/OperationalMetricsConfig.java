/*
 * An immutable value object holding a reporting URL and a polling interval in seconds. Equality,
 * hashing and the string form all use both fields. copy$default lets a caller replace either field
 * while the mask keeps the other one.
 */
package com.moloco.sdk.internal.configs;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.LayoutUtils;

@StabilityInferred(parameters = 1)
public final class OperationalMetricsConfig {
    public static final int stable = 0;
    @NotNull
    public final String reportingUrl;
    /**
     * There is no range check, so zero or negative intervals are stored as given.
     */
    public final int pollingIntervalSeconds;

    public OperationalMetricsConfig(@NotNull String reportingUrl, int i) {
        // A null URL throws NullPointerException here, so reportingUrl is never null after
        // construction.
        reportingUrl.getClass();
        this.reportingUrl = reportingUrl;
        this.pollingIntervalSeconds = i;
    }

    @NotNull
    public final String getReportingUrl() {
        return this.reportingUrl;
    }

    public final int getPollingIntervalSeconds() {
        return this.pollingIntervalSeconds;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OperationalMetricsConfig)) {
            return false;
        }
        OperationalMetricsConfig operationalMetricsConfig = (OperationalMetricsConfig) obj;
        // Intrinsics.areEqual compares the URLs by equals, so two instances built from equal
        // strings and the same interval are equal.
        return Intrinsics.areEqual(this.reportingUrl, operationalMetricsConfig.reportingUrl) && this.pollingIntervalSeconds == operationalMetricsConfig.pollingIntervalSeconds;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode(i) is just i, so the result is url.hashCode() * 31 + interval; for
        // example, a URL hashing to 10 with interval 60 gives 370, and large values wrap as int
        // arithmetic.
        return Integer.hashCode(this.pollingIntervalSeconds) + this.reportingUrl.hashCode() * 31;
    }

    @Override
    @NotNull
    public String toString() {
        // The output starts with the class name and the URL, followed by the interval label.
        return LayoutUtils.appendAndFinish(new StringBuilder("OperationalMetricsConfig(reportingUrl=").append(this.reportingUrl)
                .append(", pollingIntervalSeconds="), this.pollingIntervalSeconds, ')');
    }

    /**
     * Each set bit in i2 replaces an argument with the current field: bit 1 keeps the URL and bit
     * 2 keeps the interval. For example, mask 2 with str "u" gives copy("u", this interval), and
     * mask 3 copies both fields unchanged. The last parameter is ignored.
     */
    public static OperationalMetricsConfig copy$default(OperationalMetricsConfig operationalMetricsConfig, String str, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            str = operationalMetricsConfig.reportingUrl;
        }
        if ((i2 & 2) != 0) {
            i = operationalMetricsConfig.pollingIntervalSeconds;
        }
        return operationalMetricsConfig.copy(str, i);
    }

    @NotNull
    public final OperationalMetricsConfig copy(@NotNull String reportingUrl, int pollingIntervalSeconds) {
        reportingUrl.getClass();
        return new OperationalMetricsConfig(reportingUrl, pollingIntervalSeconds);
    }

    /**
     * This returns the same field as getPollingIntervalSeconds.
     */
    public final int getPollingIntervalSecondsValue() {
        return this.pollingIntervalSeconds;
    }

    @NotNull
    public final String getReportingUrlValue() {
        // This returns the same field as getReportingUrl.
        return this.reportingUrl;
    }
}
