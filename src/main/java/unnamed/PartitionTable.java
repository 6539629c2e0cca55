/*
 * Holds a list of partition entries and a boot code array, and exposes the list through
 * EntriesProvider. readPartitions hands the table to a new MbrWriter on the IO dispatcher. A
 * shared MbrPartitionReader built with mode 1 is kept as the default parser.
 */
package unnamed;

import com.torbera.blockdevice.BlockDevice;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class PartitionTable implements EntriesProvider {
    public static final byte[] BOOT_SIGNATURE = {85, -86};
    public static final MbrPartitionReader DEFAULT_PARSER = new MbrPartitionReader((byte) 1);
    public final byte[] bootCode;
    public List<PartitionEntry> entries;

    public PartitionTable(List<PartitionEntry> arrayList, int i) {
        // When i has the 2 bit set, a fresh empty ArrayList replaces whatever list was passed;
        // otherwise the given list is kept as is, not copied.
        if ((i & 2) != 0) {
            arrayList = new ArrayList();
        }
        // bootCode is a new 446-byte array, all zero; nothing here fills it.
        this.bootCode = new byte[446];
        this.entries = arrayList;
    }

    /**
     * Stores the reference as given, so later changes by the caller show up in getEntries.
     */
    public final void setEntries(List<PartitionEntry> arrayList) {
        this.entries = arrayList;
    }

    /**
     * Writes this table to the device through MbrWriter (num: the disk signature, or null) on the
     * IO dispatcher. It returns COROUTINE_SUSPENDED while the write is pending, and Unit once done.
     */
    public final Object readPartitions(BlockDevice blockDevice, PartitionStyle partitionStyle, Integer num, Continuation<? super Unit> continuation) {
        // Each call builds a new MbrWriter from this table, the style, the device and num; because
        // it runs inside withContext, the caller continues in its own context once the write
        // completes.
        Object result = BuildersKt.withContext(Dispatchers.getIO(),
                (scope, cont) -> new MbrWriter(this, partitionStyle, blockDevice, num).write(cont), continuation);
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }

    @Override
    public List<PartitionEntry> getEntries() {
        return this.entries;
    }
}
