/*
 * Callback object that pairs a fixed collector and event name with a kind byte. On each call to a,
 * it forwards them, together with the object it receives, to d.a or d.b.
 */
package unnamed;

public final class AnalyticsEventConsumer
implements com.zmaticoo.sdk.video.exo.util.m {
    public final byte kind;
    public final com.zmaticoo.sdk.video.exo.analytics.a collector;
    public final String eventName;

    public AnalyticsEventConsumer(com.zmaticoo.sdk.video.exo.analytics.a collector, String string, byte kind) {
        this.kind = kind;
        this.collector = collector;
        this.eventName = string;
    }

    @Override
    public final void a(Object collector) {
        String obj;
        // Kind 0 routes to d.a and any other kind to d.b; both receive the same collector, name
        // and argument, in the same order.
        switch (this.kind) {
            case 0:
                obj = this.eventName;
                com.zmaticoo.sdk.video.exo.analytics.d.a(this.collector, obj, (com.zmaticoo.sdk.video.exo.analytics.b) collector);
                return;
            default:
                obj = this.eventName;
                com.zmaticoo.sdk.video.exo.analytics.d.b(this.collector, obj, (com.zmaticoo.sdk.video.exo.analytics.b) collector);
                return;
        }
    }
}
