/*
 * Lazy value that derives its result from a stored rendering orientation through one of two static
 * AdaptiveRenderingParamsKt helpers, chosen by a kind byte. Nothing is cached here, so each get_2
 * call runs the helper again.
 */
package unnamed;

import io.bidmachine.ads.networks.adaptiverendering.AdaptiveRenderingParamsKt;
import io.bidmachine.protobuf.rendering.Rendering;
import io.bidmachine.utils.lazy.LazyValue;

public final class OrientationLazy implements LazyValue {

    public final byte kind;
    public final Rendering.Orientation orientation;

    public OrientationLazy(Rendering.Orientation orientation, byte kind) {
        this.kind = kind;
        this.orientation = orientation;
    }

    @Override
    public final Object get_2() {
        byte mode = this.kind;
        Rendering.Orientation resolver = this.orientation;
        // Kind 0 uses helper h; any other kind uses f.
        switch (mode) {
            case 0:
                return AdaptiveRenderingParamsKt.h(resolver);
            default:
                return AdaptiveRenderingParamsKt.f(resolver);
        }
    }
}
