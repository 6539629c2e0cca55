/*
 * Runnable that stores an oe and a ue and, when run, passes both, oe first, to one of three static
 * calls chosen by kind.
 */
package unnamed;

import com.ironsource.Ce;
import com.ironsource.De;
import com.ironsource.De.a;
import com.ironsource.oe;
import com.ironsource.ue;

public final class DispatchRunnable4 implements Runnable {
    public final byte kind;
    public final oe source;
    public final ue target;

    public DispatchRunnable4(ue ueVar, oe oeVar, byte b) {
        this.kind = b;
        this.target = ueVar;
        this.source = oeVar;
    }

    /**
     * This constructor fixes kind at 2, which goes to the default branch. It takes oe before ue,
     * the reverse of the order in the three-argument form.
     */
    public DispatchRunnable4(oe oeVar, ue ueVar) {
        this.kind = (byte) 2;
        this.source = oeVar;
        this.target = ueVar;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        ue ueVar = this.target;
        oe oeVar = this.source;
        switch (b) {
            case 0:
                Ce.g(oeVar, ueVar);
                return;
            case 1:
                De.b(oeVar, ueVar);
                return;
            default:
                a.c(oeVar, ueVar);
                return;
        }
    }
}
