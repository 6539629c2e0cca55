/*
 * DoubleFunction that applies one of two static Rgb functions to its input for a stored color
 * space: kind 0 selects Rgb.b, and any other kind Rgb.a.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

public final class RgbTransferFunction implements DoubleFunction {
	public final byte kind;
	public final Rgb rgb;

	public RgbTransferFunction(Rgb rgb, byte kind) {
		this.kind = kind;
		this.rgb = rgb;
	}

	@Override
	public double invoke(double d) {
		switch (this.kind) {
			case 0:
				return Rgb.b(this.rgb, d);
			default:
				return Rgb.a(this.rgb, d);
		}
	}
}
