/*
 * Feeds each accepted value into a Tracking.Builder, and the type byte fixed at construction
 * decides whether it sets the event, the offset or the URL.
 */
package unnamed;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.model.VastEvent;

public final class TrackingBuilderConsumer implements Consumer {
    public final byte type;
    public final Tracking.Builder builder;

    public TrackingBuilderConsumer(Tracking.Builder builder, byte type) {
        this.type = type;
        this.builder = builder;
    }

    @Override
    public final void accept(Object obj) {
        byte type = this.type;
        Tracking.Builder builder = this.builder;
        // Type 0 expects a VastEvent, type 1 a String offset and any other type a String URL; a
        // value of the wrong type fails at the cast.
        switch (type) {
            case 0:
                builder.setVastEvent((VastEvent) obj);
                return;
            case 1:
                builder.setOffset((String) obj);
                return;
            default:
                builder.setUrl((String) obj);
                return;
        }
    }
}
