/*
 * Adapts a controller to the Executable callback: execute passes its argument to one of four
 * controller methods picked by the mode byte.
 */
package unnamed;

import io.bidmachine.util.Executable;

import kotlin.jvm.functions.Function0;

public final class ControllerExecutable implements Executable {
    public final byte mode;
    public final io.bidmachine.rendering.internal.controller.b visibilityController;

    public ControllerExecutable(io.bidmachine.rendering.internal.controller.b bVar, byte b) {
        this.mode = b;
        this.visibilityController = bVar;
    }

    /**
     * Mode 0 casts the argument to Function0 and every other mode casts it to e, so a wrong
     * argument type throws ClassCastException. Mode 2 calls an instance method; the others call
     * static methods that take the controller first.
     */
    public final void execute(Object obj) {
        switch (this.mode) {
            case 0:
                io.bidmachine.rendering.internal.controller.b.f(this.visibilityController, (Function0) obj);
                return;
            case 1:
                io.bidmachine.rendering.internal.controller.b.d(this.visibilityController, (io.bidmachine.rendering.internal.controller.e) obj);
                return;
            case 2:
                this.visibilityController.i((io.bidmachine.rendering.internal.controller.e) obj);
                return;
            default:
                io.bidmachine.rendering.internal.controller.b.h(this.visibilityController, (io.bidmachine.rendering.internal.controller.e) obj);
                return;
        }
    }
}
