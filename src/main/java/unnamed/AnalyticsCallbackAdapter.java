/*
 * Implements util.m so that each call to a(Object) casts its argument to an analytics listener and
 * passes it, with the stored target, to one of two static routines on analytics.d. The byte stored
 * in cachedHashCode is fixed at construction and picks the routine.
 */
package unnamed;

public final class AnalyticsCallbackAdapter implements com.zmaticoo.sdk.video.exo.util.m {

    public final com.zmaticoo.sdk.video.exo.analytics.a target;
    public final byte cachedHashCode;

    public AnalyticsCallbackAdapter(com.zmaticoo.sdk.video.exo.analytics.a aVar, byte hashcode) {
        this.cachedHashCode = hashcode;
        this.target = aVar;
    }

    @Override
    public final void a(Object obj) {
        com.zmaticoo.sdk.video.exo.analytics.b listener = (com.zmaticoo.sdk.video.exo.analytics.b) obj;
        // A value of 0 calls d.a; every other value, not only 1, falls through to d.b.
        switch (this.cachedHashCode) {
            case 0:
                com.zmaticoo.sdk.video.exo.analytics.d.a(this.target, listener);
                return;
            default:
                com.zmaticoo.sdk.video.exo.analytics.d.b(this.target, listener);
                return;
        }
    }
}
