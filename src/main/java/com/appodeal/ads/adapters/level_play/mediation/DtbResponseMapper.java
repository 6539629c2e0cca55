/*
 * Wraps a DTB ad response, a slot UUID and a placement as a one-argument function that fills the
 * JsonObjectBuilder passed to invoke, using one of two MediationUtils fillers.
 */
package com.appodeal.ads.adapters.level_play.mediation;

import com.amazon.device.ads.DTBAdResponse;
import com.appodeal.ads.ext.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

public final class DtbResponseMapper implements Function1 {
    // Selects which JSON filler invoke() delegates to.
    public final byte variant;
    public final DTBAdResponse dtbResponse;
    public final String slotUuid;
    public final String placement;

    /**
     * This constructor sets variant 0, so invoke fills the response JSON.
     */
    public DtbResponseMapper(DTBAdResponse dtbResponse, String slotUuid, String placement) {
        this.variant = 0;
        this.dtbResponse = dtbResponse;
        this.slotUuid = slotUuid;
        this.placement = placement;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // The argument must be a JsonObjectBuilder; any other type throws
                // ClassCastException.
                return MediationUtils.fillResponseJson(this.dtbResponse, this.slotUuid, this.placement, (JsonObjectBuilder) obj);
            default:
                return MediationUtils.fillSlotJson(this.slotUuid, this.dtbResponse, this.placement, (JsonObjectBuilder) obj);
        }
    }

    /**
     * Same fields in a different parameter order; setting variant 1 makes invoke fill the slot
     * JSON instead.
     */
    public DtbResponseMapper(String slotUuid, DTBAdResponse dtbResponse, String placement) {
        this.variant = 1;
        this.slotUuid = slotUuid;
        this.dtbResponse = dtbResponse;
        this.placement = placement;
    }
}
