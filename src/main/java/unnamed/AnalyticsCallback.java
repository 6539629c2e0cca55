/*
 * Callback that, when handed a listener object, forwards a stored analytics object, event time and
 * window index to one of two static d.a overloads. Both constructors take the same three values in
 * different orders and record which order was used in kind, so the matching overload is picked
 * when the callback fires.
 */
package unnamed;

public final class AnalyticsCallback implements com.zmaticoo.sdk.video.exo.util.m {
    public final byte kind;
    public final com.zmaticoo.sdk.video.exo.analytics.a analytics;
    public final long eventTime;
    public final int windowIndex;

    public AnalyticsCallback(com.zmaticoo.sdk.video.exo.analytics.a analytics, long eventTime, int windowIndex) {
        this.kind = 0;
        this.analytics = analytics;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
    }

    public AnalyticsCallback(com.zmaticoo.sdk.video.exo.analytics.a analytics, int windowIndex, long eventTime) {
        this.kind = 1;
        this.analytics = analytics;
        this.windowIndex = windowIndex;
        this.eventTime = eventTime;
    }

    @Override
    public final void a(Object s) {
        // Kind 0 comes from the long-then-int constructor and passes eventTime before windowIndex;
        // kind 1 passes windowIndex first, which selects the other overload. The argument is cast
        // to analytics.b, so a listener of any other type throws ClassCastException here.
        switch (this.kind) {
            case 0:
                com.zmaticoo.sdk.video.exo.analytics.d.a(
                        this.analytics,
                        this.eventTime,
                        this.windowIndex,
                        (com.zmaticoo.sdk.video.exo.analytics.b) s
                );
                return;

            default:
                com.zmaticoo.sdk.video.exo.analytics.d.a(
                        this.analytics,
                        this.windowIndex,
                        this.eventTime,
                        (com.zmaticoo.sdk.video.exo.analytics.b) s
                );
                return;
        }
    }
}
