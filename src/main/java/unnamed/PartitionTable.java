package unnamed;

import com.torbera.blockdevice.BlockDevice;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class PartitionTable implements EntriesProvider {
    /**
     * The two-byte boot signature that is expected at the end of a boot sector.
     */
    public static final byte[] BOOT_SIGNATURE = {85, -86};
    public static final MbrPartitionReader DEFAULT_PARSER = new MbrPartitionReader((byte) 1);
    public final byte[] bootCode;
    public List entries;

    /**
     * When bit 2 of i is set, the passed list is replaced with a fresh empty one, as a defaulted
     * argument would be. Other bits are ignored.
     */
    public PartitionTable(ArrayList arrayList, int i) {
        if ((i & 2) != 0) {
            arrayList = new ArrayList();
        }
        // 446 bytes of boot code, all zero until they are filled.
        this.bootCode = new byte[446];
        this.entries = arrayList;
    }

    public final void setEntries(ArrayList arrayList) {
        this.entries = arrayList;
    }

    /**
     * Runs the read on the background dispatcher. It returns COROUTINE_SUSPENDED while the read is
     * pending, and Unit once done.
     */
    public final Object readPartitions(BlockDevice blockDevice, PartitionStyle partitionStyle, Integer num, Continuation2 continuation) {
        CoroutineDispatcher2 coroutineDispatcher2 = CoroutineDefaults.defaultSource;
        Object result = Coroutines.withDispatcher(Dispatchers3.background, new ReadPartitionsBlock(this, partitionStyle, blockDevice, num, null), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public List getEntries() {
        return this.entries;
    }
}
