/*
 * Listener holding one controller; it forwards each of its two callbacks, with its argument, to a
 * static method of v.
 */
package unnamed;

import com.ironsource.Y6;

public final class ControllerListener implements com.ironsource.f4.d, com.ironsource.c7 {
    public final com.ironsource.sdk.controller.v controller;

    /**
     * The controller is fixed at construction, so every callback reaches the same instance.
     */
    public ControllerListener(com.ironsource.sdk.controller.v controller) {
        this.controller = controller;
    }

    @Override
    public void a(com.ironsource.b7 isController) {
        com.ironsource.sdk.controller.v.c(this.controller, isController);
    }

    @Override
    public void a(Y6 exception) {
        com.ironsource.sdk.controller.v.d(this.controller, exception);
    }
}
