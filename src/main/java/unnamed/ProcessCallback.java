/*
 * Callback for xd1: invoke casts its argument to oc2 and passes it, with the stored ec2 target and
 * index, to vm0.a when kind is 0 or to vm0.b for any other kind.
 */
package unnamed;

public final class ProcessCallback implements yads.xd1 {
    public final byte kind;
    public final yads.ec2 target;
    public final int index;

    public ProcessCallback(yads.ec2 target, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void invoke(Object argument) {
        byte kind = this.kind;
        int index = this.index;
        yads.ec2 target = this.target;
        yads.oc2 value = (yads.oc2) argument;
        switch (kind) {
            case 0:
                yads.vm0.a(target, index, value);
                return;
            default:
                yads.vm0.b(target, index, value);
                return;
        }
    }
}
