/*
 * Runnable that forwards a stored string to one of ten static methods on the controller class. A
 * byte code fixed at construction chooses the method, so one task class covers every call.
 */
package unnamed;

public final class ControllerTask implements Runnable {

    /**
     * Passed as the first argument to whichever static method the kind selects.
     */
    public final com.ironsource.sdk.controller.v.s controller;
    public final String value;
    public final byte kind;

    public ControllerTask(com.ironsource.sdk.controller.v.s controller, String value, byte kind) {
        this.kind = kind;
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        String value = this.value;
        com.ironsource.sdk.controller.v.s controller = this.controller;
        // Codes 0 to 8 call a, e, i, f, h, g, d, b and k, in that order. Any other value, such as
        // 9 or a negative byte, calls j. Every branch passes the same controller and string.
        switch(kind) {
            case 0:
                com.ironsource.sdk.controller.v.s.a(controller, value);
                return;
            case 1:
                com.ironsource.sdk.controller.v.s.e(controller, value);
                return;
            case 2:
                com.ironsource.sdk.controller.v.s.i(controller, value);
                return;
            case 3:
                com.ironsource.sdk.controller.v.s.f(controller, value);
                return;
            case 4:
                com.ironsource.sdk.controller.v.s.h(controller, value);
                return;
            case 5:
                com.ironsource.sdk.controller.v.s.g(controller, value);
                return;
            case 6:
                com.ironsource.sdk.controller.v.s.d(controller, value);
                return;
            case 7:
                com.ironsource.sdk.controller.v.s.b(controller, value);
                return;
            case 8:
                com.ironsource.sdk.controller.v.s.k(controller, value);
                return;
            default:
                com.ironsource.sdk.controller.v.s.j(controller, value);
        }
    }
}
