/*
 * Guava Function that takes a Clock and returns the result of one of two ExoPlayer.Builder static
 * calls, each given the captured AnalyticsCollector and that Clock.
 */
package unnamed;

import com.google.common.base.Function;

import io.bidmachine.media3.common.util.Clock;
import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.exoplayer.analytics.AnalyticsCollector;

public final class PlayerBuilderFunction2 implements Function {
    public final byte kind;
    public final AnalyticsCollector analyticsCollector;

    public PlayerBuilderFunction2(AnalyticsCollector analyticsCollector, byte b) {
        this.kind = b;
        this.analyticsCollector = analyticsCollector;
    }

    @Override
    public final Object apply(Object obj) {
        byte b = this.kind;
        AnalyticsCollector analyticsCollector = this.analyticsCollector;
        // The input is cast to Clock, so any other type throws ClassCastException. Kind 0 uses
        // Builder.p and every other kind uses Builder.c.
        Clock clock = (Clock) obj;
        switch (b) {
            case 0:
                return ExoPlayer.Builder.p(analyticsCollector, clock);
            default:
                return ExoPlayer.Builder.c(analyticsCollector, clock);
        }
    }
}
