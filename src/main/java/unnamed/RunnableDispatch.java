/*
 * Task whose onRun either hands the target to a static AdView method or calls a() or destroy() on
 * it, depending on kind. A target whose type does not match the kind throws ClassCastException.
 */
package unnamed;

import io.bidmachine.rendering.ad.view.AdView;

public final class RunnableDispatch implements io.bidmachine.rendering.internal.j {

    public final byte kind;
    public final Object target;

    public RunnableDispatch(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onRun() {
        switch (kind) {
            case 0:
                AdView.q((io.bidmachine.rendering.internal.view.f) target);
                break;
            case 1:
                ((io.bidmachine.rendering.internal.controller.c) target).a();
                break;
            case 2:
                ((io.bidmachine.rendering.internal.c) target).a();
                break;
            default:
                ((io.bidmachine.rendering.internal.u) target).destroy();
        }
    }
}
