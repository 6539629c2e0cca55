package unnamed;

/**
 * One batch of an item's chain to copy: clusterCount source clusters taken from clusters, which are
 * the entries chainStart.. of item itemIndex's chain. The array may be longer than clusterCount.
 */
public final class ClusterBatch {
    public final long[] clusters;
    public final int itemIndex;
    public final int chainStart;
    public final int clusterCount;

    public ClusterBatch(long[] clusters, int itemIndex, int chainStart, int clusterCount) {
        this.clusters = clusters;
        this.itemIndex = itemIndex;
        this.chainStart = chainStart;
        this.clusterCount = clusterCount;
    }
}
