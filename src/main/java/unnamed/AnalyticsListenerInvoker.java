/*
 * Implements the exo util m callback. It captures an analytics listener, a player and a type byte.
 * When a(Object) is called, it casts the argument to analytics b and forwards all three values to
 * one of two static d methods, chosen by the type.
 */
package unnamed;

import com.zmaticoo.sdk.video.exo.s1;

public final class AnalyticsListenerInvoker implements com.zmaticoo.sdk.video.exo.util.m {
    public final byte type;
    public final com.zmaticoo.sdk.video.exo.analytics.a analyticsListener;
    public final s1 player;
    
    public AnalyticsListenerInvoker(final com.zmaticoo.sdk.video.exo.analytics.a analyticsListener, final s1 player, final byte type) {
        this.type = type;
        this.analyticsListener = analyticsListener;
        this.player = player;
    }
    
    @Override
    public final void a(final Object o) {
        // Only type 0 selects d.a; every other byte value, negatives included, reaches d.b.
        switch (this.type) {
            default: {
                com.zmaticoo.sdk.video.exo.analytics.d.b(this.analyticsListener, this.player, (com.zmaticoo.sdk.video.exo.analytics.b)o);
                return;
            }
            case 0: {
                com.zmaticoo.sdk.video.exo.analytics.d.a(this.analyticsListener, this.player, (com.zmaticoo.sdk.video.exo.analytics.b)o);
                return;
            }
        }
    }
}
