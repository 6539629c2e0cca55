package unnamed;

public final class AdTaskRunnable2 implements Runnable {

    public final yads.ks owner;
    public final yads.e9 item;
    public final byte cachedHashCode;

    public AdTaskRunnable2(yads.ks ksVar, yads.e9 e9Var, byte hashcode) {
        this.cachedHashCode = hashcode;
        this.owner = ksVar;
        this.item = e9Var;
    }

    @Override
    public final void run() {
        // 0 runs b and any other value runs a, both with the same owner and item.
        switch (this.cachedHashCode) {
            case 0:
                yads.ks.b(this.owner, this.item);
                return;
            default:
                yads.ks.a(this.owner, this.item);
                return;
        }
    }
}
