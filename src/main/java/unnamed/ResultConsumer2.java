/*
 * Callback for yads xd1 that passes a held source, index and flag, plus the incoming te object, to
 * one of xa0's static methods, chosen by mode.
 */
package unnamed;

public final class ResultConsumer2 implements yads.xd1 {
    public final byte mode;
    public final boolean enabled;
    public final int index;
    public final yads.re source;

    public ResultConsumer2(yads.re source, int i, boolean z) {
        // This constructor fixes mode 0; the other accepts any mode.
        this.mode = 0;
        this.source = source;
        this.index = i;
        this.enabled = z;
    }

    public ResultConsumer2(yads.re source, boolean z, int i, byte b) {
        this.mode = b;
        this.source = source;
        this.enabled = z;
        this.index = i;
    }

    @Override
    public final void invoke(Object obj) {
        // Mode 0 calls a with index before flag; mode 1 calls b, and any other mode calls the
        // other a overload, both with flag before index.
        switch (this.mode) {
            case 0:
                yads.xa0.a(this.source, this.index, this.enabled, (yads.te) obj);
                return;
            case 1:
                yads.xa0.b(this.source, this.enabled, this.index, (yads.te) obj);
                return;
            default:
                yads.xa0.a(this.source, this.enabled, this.index, (yads.te) obj);
                return;
        }
    }
}
