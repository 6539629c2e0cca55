/*
 * Scalar function for Compose color-space math that binds one set of transfer parameters to one of
 * eight curve formulas on the Rgb companion. Each call to invoke passes the stored parameters and
 * the input x to the formula chosen by the opcode and returns its result unchanged. Because the
 * parameters are final, one instance always evaluates the same curve, which lets it be handed
 * wherever a DoubleFunction is expected.
 */
package unnamed;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;
import androidx.compose.ui.graphics.colorspace.Rgb;
import androidx.compose.ui.graphics.colorspace.TransferParameters;

public final class TransferFunction implements DoubleFunction {
    public final TransferParameters parameters;
    public final byte opcode;
    
    public TransferFunction(TransferParameters parameters, byte opcode) {
        this.opcode = opcode;
        this.parameters = parameters;
    }
    
    @Override
    public final double invoke(double x) {
        // Opcodes 0 through 6 each pick their own companion method; any other value uses a.
        switch (this.opcode) {
            case 0: {
                return Rgb.Companion.h(this.parameters, x);
            }
            case 1: {
                return Rgb.Companion.b(this.parameters, x);
            }
            case 2: {
                return Rgb.Companion.c(this.parameters, x);
            }
            case 3: {
                return Rgb.Companion.d(this.parameters, x);
            }
            case 4: {
                return Rgb.Companion.f(this.parameters, x);
            }
            case 5: {
                return Rgb.Companion.e(this.parameters, x);
            }
            case 6: {
                return Rgb.Companion.g(this.parameters, x);
            }
            default: {
                return Rgb.Companion.a(this.parameters, x);
            }
        }
    }
}
