/*
 * Runs one of four static actions on a held ironsource w9 object when executed, chosen by the mode
 * byte.
 */
package unnamed;

public final class ControllerActionRunnable2 implements Runnable {
    public final byte mode;
    public final com.ironsource.w9 target;

    public ControllerActionRunnable2(com.ironsource.w9 controller, byte b) {
        this.mode = b;
        this.target = controller;
    }

    @Override
    public final void run() {
        // Modes 0, 1 and 2 call h, i and e; any other value calls f.
        switch (this.mode) {
            case 0:
                com.ironsource.w9.h(this.target);
                return;
            case 1:
                com.ironsource.w9.i(this.target);
                return;
            case 2:
                com.ironsource.w9.e(this.target);
                return;
            default:
                com.ironsource.w9.f(this.target);
                return;
        }
    }
}
