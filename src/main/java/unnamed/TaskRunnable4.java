/*
 * Implements yads.n6 by calling a static method of yads.v6 with the stored target and argument: b
 * for mode 0, a for every other mode.
 */
package unnamed;

public final class TaskRunnable4 implements yads.n6 {
    public final yads.v6 target;
    public final yads.f91 argument;
    public final byte mode;

    public TaskRunnable4(yads.v6 target, yads.f91 argument, byte mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void a() {
        switch (this.mode) {
            case (byte) 0:
                yads.v6.b(this.target, this.argument);
                return;
            default:
                yads.v6.a(this.target, this.argument);
                return;
        }
    }
}
