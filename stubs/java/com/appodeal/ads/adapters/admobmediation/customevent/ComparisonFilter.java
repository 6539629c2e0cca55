package com.appodeal.ads.adapters.admobmediation.customevent;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the base of the Appodeal AdMob-mediation adapter's price filters (that adapter is
 * not in this build): a filter holds the comparison that a price must pass.
 */
public abstract class ComparisonFilter {
    public final Function1 comparison;

    protected ComparisonFilter(Function1 comparison) {
        this.comparison = comparison;
    }
}
