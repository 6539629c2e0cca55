/*
 * A Supplier that produces its value from the stored BandwidthMeter through one of two static
 * ExoPlayer.Builder helpers, chosen by the mode byte given at construction. Mode 0 calls t, and
 * every other value calls i.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.base.Supplier;

public final class ExoPlayerSupplier2 implements Supplier {
  public final byte switchingField;
  public final BandwidthMeter bandwidthMeter;

  public ExoPlayerSupplier2(BandwidthMeter bandwidthMeter, byte switchingField) {
    this.switchingField = switchingField;
    this.bandwidthMeter = bandwidthMeter;
  }

  @Override
  public final Object get() {
    byte mode = this.switchingField;
    BandwidthMeter meter = this.bandwidthMeter;
    switch (mode) {
      case 0:
        return ExoPlayer.Builder.t(meter);
      default:
        return ExoPlayer.Builder.i(meter);
    }
  }
}
