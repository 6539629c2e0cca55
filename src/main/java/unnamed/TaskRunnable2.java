/*
 * Applies one of five static com.ironsource.B2 methods to a stored B2 object, with the byte kind
 * picking which.
 */
package unnamed;

import com.ironsource.B2;

public final class TaskRunnable2 implements Runnable {
    public final byte kind;
    public final B2 target;

    public TaskRunnable2(B2 target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        B2 target = this.target;
        // Kinds 0 to 3 run O, N, P and L in that order, and any other kind runs K.
        switch (kind) {
            case 0:
                B2.O(target);
                return;
            case 1:
                B2.N(target);
                return;
            case 2:
                B2.P(target);
                return;
            case 3:
                B2.L(target);
                return;
            default:
                B2.K(target);
        }
    }
}
