/*
 * Function1 adapter that dispatches on a kind code to one of seven static functions, each taking
 * the stored target and the invoked argument, and returns that function's result unchanged.
 */
package unnamed;

import com.inmobi.media.Tf;
import com.inmobi.media.W;
import com.inmobi.media.z7;

import kotlin.jvm.functions.Function1;

public final class ReceiverFunction implements Function1 {
    public final byte kind;
    public final Object target;

    public ReceiverFunction(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return com.inmobi.media.tf.a((com.inmobi.media.tf) target, (Throwable) argument);
            case 1:
                return com.inmobi.media.ub.a((com.inmobi.media.vb) target, (W) argument);
            case 2:
                return com.ironsource.sdk.controller.v.e((com.ironsource.sdk.controller.v) target, (com.ironsource.z8) argument);
            case 3:
                return com.inmobi.media.va.a((com.inmobi.media.va) target, (com.inmobi.media.i6) argument);
            case 4:
                // Case 4 unboxes the argument to a boolean, so a null or non-Boolean argument
                // throws here before xi.a runs.
                return com.inmobi.media.xi.a((com.inmobi.media.xi) target, ((Boolean) argument).booleanValue());
            case 5:
                return com.inmobi.media.z5.a((com.inmobi.media.z5) target, (Throwable) argument);
            default:
                // Any kind above 5, or a negative one, lands here and needs a Tf target with an xi
                // argument.
                return z7.a((Tf) target, (com.inmobi.media.xi) argument);
        }
    }
}
