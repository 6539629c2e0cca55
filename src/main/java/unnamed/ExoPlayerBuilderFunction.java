/*
 * Guava Function that binds an AnalyticsCollector and, when given a Clock, hands both to one of
 * two ExoPlayer.Builder static calls chosen by the kind byte.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.util.Clock;
import com.google.common.base.Function;

public final class ExoPlayerBuilderFunction implements Function {
    public final byte kind;

    public final AnalyticsCollector collector;

    public ExoPlayerBuilderFunction(AnalyticsCollector analyticsCollector, byte kind) {
        this.kind = kind;
        this.collector = analyticsCollector;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        byte kind = this.kind;
        AnalyticsCollector analyticsCollector = this.collector;
        Clock clock = (Clock) obj;
        // Only kind 0 selects t, and any other value, negative bytes included, selects g. The
        // argument must be a Clock, or the cast fails.
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.t(analyticsCollector, clock);
            default:
                return ExoPlayer.Builder.g(analyticsCollector, clock);
        }
    }
}
