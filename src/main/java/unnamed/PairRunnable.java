/*
 * Defers a call to one of two static methods on yads.wr, passing the stored wr target and e9
 * argument. Kind 0 selects wr.b and any other kind selects wr.a.
 */
package unnamed;

public final class PairRunnable implements Runnable {
    public final byte kind;
    public final yads.wr target;
    public final yads.e9 argument;

    public PairRunnable(yads.wr target, yads.e9 argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        yads.e9 argument = this.argument;
        yads.wr target = this.target;
        switch (kind) {
            case 0:
                yads.wr.b(target, argument);
                return;
            default:
                yads.wr.a(target, argument);
        }
    }
}
