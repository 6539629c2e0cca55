/*
 * Pairs a d2 instance with a kind byte, and run() passes that instance to one of seven static d2
 * methods. This lets one class stand in for several different tasks on the same object.
 */
package unnamed;

/** Runs one of the static callbacks of {@code com.applovin.impl.d2}, chosen by {@code kind}. */
public final class DispatchRunnable11 implements Runnable {

    public final byte kind;
    public final com.applovin.impl.d2 target;

    public DispatchRunnable11(com.applovin.impl.d2 target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.applovin.impl.d2.I(target);
                break;
            case 1:
                com.applovin.impl.d2.G(target);
                break;
            case 2:
                com.applovin.impl.d2.H(target);
                break;
            case 3:
                com.applovin.impl.d2.C(target);
                break;
            case 4:
                com.applovin.impl.d2.D(target);
                break;
            case 5:
                com.applovin.impl.d2.J(target);
                break;
            // Kinds 0 to 5 have their own case. Kind 6 and any other value reach E.
            default:
                com.applovin.impl.d2.E(target);
        }
    }
}
