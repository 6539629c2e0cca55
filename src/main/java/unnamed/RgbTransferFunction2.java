/*
 * DoubleFunction that binds a fixed double to one of two Rgb static functions: invoke(n) returns
 * Rgb.f(value, n) for type 0, and Rgb.i(value, n) for any other type.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;

public final class RgbTransferFunction2 implements DoubleFunction {
    public final byte type;
    public final double value;

    public RgbTransferFunction2(final double value, final byte type) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final double invoke(final double n) {
        switch (this.type) {
            default: {
                return Rgb.i(this.value, n);
            }
            case 0: {
                return Rgb.f(this.value, n);
            }
        }
    }
}
