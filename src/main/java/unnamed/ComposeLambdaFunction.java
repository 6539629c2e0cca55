/*
 * Binds a target, four arguments and a changed mask, then on invoke(composer, int) forwards all of
 * them to one of two static composable calls. Kind 0 calls ComposableLambdaImpl.n with the target
 * as that lambda. Any other kind casts the target to BoxScope and arg1 to arg4 to the types the
 * other call expects.
 */
package unnamed;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function2;

public final class ComposeLambdaFunction implements Function2 {
    public final byte kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final int changed;

    public ComposeLambdaFunction(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i, byte b) {
        this.kind = b;
        this.target = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
        this.arg3 = obj4;
        this.arg4 = obj5;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The first invoke argument must be a Composer and the second an Integer, or the
                // casts throw ClassCastException.
                return ComposableLambdaImpl.n((ComposableLambdaImpl) this.target, this.arg1, this.arg2, this.arg3, this.arg4, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e.a((BoxScope) this.target,
                        (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.i) this.arg1,
                        (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.i.a) this.arg2,
                        (AdCallback) this.arg3, (AdCallback) this.arg4, this.changed, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
