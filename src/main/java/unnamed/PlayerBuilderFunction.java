/*
 * Adapts one of two static ExoPlayer.Builder methods into a one-argument Function that takes a
 * Clock along with the stored AnalyticsCollector. Kind 0 calls r and any other kind calls o. An
 * argument that is not a Clock fails with ClassCastException.
 */
package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

import com.google.common.base.Function;

public final class PlayerBuilderFunction
      implements Function {
   public final byte $kind;
   public final AnalyticsCollector collector;

   public PlayerBuilderFunction(final AnalyticsCollector collector, final byte kind) {
      this.$kind = kind;
      this.collector = collector;
   }

   @Override
   public final Object apply(final Object param1) {

      return switch ($kind) {
         case 0 -> ExoPlayer.Builder.r(collector, (Clock) param1);
         default -> ExoPlayer.Builder.o(collector, (Clock) param1);
      };
   }
}
