/*
 * Adapts a t8 controller to the wh.c callback: each a() call runs t8.i or t8.f on the stored
 * controller, as variant selects.
 */
package unnamed;

import com.my.target.t8;

public final class ControllerCallback implements com.my.target.wh.c {
    // Selects which t8 action runs.
    public final byte variant;
    public final t8 controller;

    public ControllerCallback(t8 controller, byte variant) {
        this.variant = variant;
        this.controller = controller;
    }

    @Override // com.my.target.wh.c
    public final void a() {
        // 0 picks i; any other byte value picks f.
        switch (this.variant) {
            case 0:
                t8.i(this.controller);
                break;
            default:
                t8.f(this.controller);
                break;
        }
    }
}
