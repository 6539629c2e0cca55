package unnamed;

/**
 * Holds measured memory figures and the buffer sizes chosen from them. It is only read back by
 * toString.
 */
public final class MemoryBudget {
    public final long totalMemory;
    public final long availableMemory;
    public final int moveSize;
    public final int fatCacheSize;
    public final int mirrorSize;
    public final boolean measured;

    public MemoryBudget(long totalMemory, long availableMemory, int moveSize, int fatCacheSize, int mirrorSize, boolean measured) {
        this.totalMemory = totalMemory;
        this.availableMemory = availableMemory;
        this.moveSize = moveSize;
        this.fatCacheSize = fatCacheSize;
        this.mirrorSize = mirrorSize;
        this.measured = measured;
    }

    @Override
    public final String toString() {
        boolean measured = this.measured;
        int mirrorSize = this.mirrorSize;
        int fatCacheSize = this.fatCacheSize;
        int moveSize = this.moveSize;
        // When unmeasured, the totals are left out and only sizes are printed in KB. For example,
        // moveSize 262144 prints as move=256KB.
        if (!measured) {
            int move = moveSize / 1024;
            int fat = fatCacheSize / 1024;
            int mir = mirrorSize / 1024;
            return StringConcat.finishWith(StringConcat.builderOf("memory: unmeasured, using defaults (move=", move, "KB fatCache=", fat, "KB mirror="), "KB)", mir);
        }
        // Totals are bytes shown in MB by integer division, so remainders drop. For example,
        // 3221225472 becomes 3072MB.
        long total = totalMemory / 1048576L;
        long avail = availableMemory / 1048576L;
        int move2 = moveSize / 1024;
        int fat2 = fatCacheSize / 1024;
        int mir2 = mirrorSize / 1024;
        StringBuilder builder = TextBuilders.withLong(total, "memory: ", "MB total, ");
        builder.append(avail);
        builder.append("MB available -> move=");
        builder.append(move2);
        TextAppends.appendPair(fat2, mir2, "KB fatCache=", "KB mirror=", builder);
        return builder.append("KB").toString();
    }
}
