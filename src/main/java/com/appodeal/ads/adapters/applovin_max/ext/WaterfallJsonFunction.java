/*
 * A Kotlin Function1 that fills a JSON builder with a MAX waterfall, for use as a builder lambda.
 * The variant byte decides whether the receiver is treated as an array builder or an object
 * builder, and which MaxExtensions fill routine runs.
 */
package com.appodeal.ads.adapters.applovin_max.ext;

import com.applovin.mediation.MaxAdWaterfallInfo;
import com.appodeal.ads.ext.JsonArrayBuilder;
import com.appodeal.ads.ext.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("unchecked")
public final class WaterfallJsonFunction implements Function1 {

    public final MaxAdWaterfallInfo waterfall;

    public WaterfallJsonFunction(MaxAdWaterfallInfo waterfall, byte variant) {
        this.waterfall = waterfall;
        this.variant = variant;
    }

    // 0 fills a JSON array, anything else fills a JSON object
    public final byte variant;

    @Override
    public final Object invoke(Object receiver) {
        // Variant 0 casts the receiver to JsonArrayBuilder, and any other value, such as 1, casts
        // it to JsonObjectBuilder; a receiver of the other kind throws ClassCastException.
        switch (this.variant) {
            case 0: {
                JsonArrayBuilder builder = (JsonArrayBuilder) (JsonArrayBuilder) receiver;
                return MaxExtensions.fillWaterfallArray(this.waterfall, builder);
            }
            default: {
                JsonObjectBuilder builder = (JsonObjectBuilder) (JsonObjectBuilder) receiver;
                return MaxExtensions.fillWaterfallObject(this.waterfall, builder);
            }
        }
    }
}
