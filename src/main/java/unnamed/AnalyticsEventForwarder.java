/*
 * Callback that forwards each delivered event object, cast to analytics.b, to a static method on
 * analytics.d together with the stored listener, enabled flag and eventIndex; kind 0 selects d.b
 * and any other kind selects d.a.
 */
package unnamed;

public final class AnalyticsEventForwarder implements com.zmaticoo.sdk.video.exo.util.m {
    public final byte kind;
    public final com.zmaticoo.sdk.video.exo.analytics.a listener;
    public final boolean enabled;
    public final int eventIndex;

    public AnalyticsEventForwarder(com.zmaticoo.sdk.video.exo.analytics.a listener, boolean enabled, int eventIndex, byte kind) {
        this.kind = kind;
        this.listener = listener;
        this.enabled = enabled;
        this.eventIndex = eventIndex;
    }

    @Override
    public final void a(Object object) {
        switch (kind) {
            case 0:
                // The cast throws ClassCastException when the delivered object is not an
                // analytics.b.
                com.zmaticoo.sdk.video.exo.analytics.d.b(listener, enabled, eventIndex, (com.zmaticoo.sdk.video.exo.analytics.b) object);
                return;
            default:
                com.zmaticoo.sdk.video.exo.analytics.d.a(listener, enabled, eventIndex, (com.zmaticoo.sdk.video.exo.analytics.b) object);
        }
    }
}
