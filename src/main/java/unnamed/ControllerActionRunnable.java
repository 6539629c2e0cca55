/*
 * Queues one of three actions on a rendering controller b behind the j callback interface: actions
 * 0 and 1 call static helpers on h, and any other value destroys the controller.
 */
package unnamed;

public final class ControllerActionRunnable implements io.bidmachine.rendering.internal.j {
    public final byte action;
    public final io.bidmachine.rendering.internal.b controller;

    public ControllerActionRunnable(io.bidmachine.rendering.internal.b controller, byte action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onRun() {
        byte action = this.action;
        io.bidmachine.rendering.internal.b controller = this.controller;
        switch (action) {
            case 0: io.bidmachine.rendering.internal.controller.h.d(controller); return;
            case 1: io.bidmachine.rendering.internal.controller.h.c(controller); return;
            // Any byte other than 0 or 1, not only 2, ends here and destroys the controller.
            default: controller.destroy(); return;
        }
    }
}
