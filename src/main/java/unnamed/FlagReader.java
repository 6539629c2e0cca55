/*
 * Function0 that returns the boxed state.flag of a PartitionManagerFragment when invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class FlagReader implements Function0 {
    public final byte type;
    public final PartitionManagerFragment fragment;

    public FlagReader(PartitionManagerFragment partitionManagerFragment, byte b) {
        this.type = b;
        this.fragment = partitionManagerFragment;
    }

    @Override
    public final Object invoke() {
        byte b = this.type;
        PartitionManagerFragment partitionManagerFragment = this.fragment;
        boolean flag;
        // All four branches read the same field, so the type byte does not change the result, and
        // the value is read at the time of the call, not when the reader is built.
        switch (b) {
            case 0:
                flag = partitionManagerFragment.state.flag;
                break;
            case 1:
                flag = partitionManagerFragment.state.flag;
                break;
            case 2:
                flag = partitionManagerFragment.state.flag;
                break;
            default:
                flag = partitionManagerFragment.state.flag;
                break;
        }
        return flag;
    }
}
