package unnamed;

import java.util.Objects;

/**
 * Represents the cost of defragmenting a volume,
 * including I/O operations and fragmentation statistics.
 */
public final class DefragCostReport {

    public final String volumeName;
    public final ClusterChainMap volumeInfo;
    public final long fragmentCount;
    public final long clusterCopies;
    public final long transfers;
    public final long fatBitmapOps;
    public final long dirOps;
    public final long commits;
    public final long reclaims;
    public final long bandwidthCost;
    public final long totalIoOps;

    /**
     * Constructs a defragmentation cost report.
     *
     * @param volumeName       Name of the volume
     * @param volumeInfo       Volume information object
     * @param fragmentCount    Number of fragments
     * @param clusterCopies    Number of cluster copies
     * @param bytesMoved       Total bytes moved
     * @param transfers        Number of transfers
     * @param fatBitmapOps     Number of FAT/bitmap operations
     * @param dirOps           Number of directory operations
     * @param commits          Number of commit operations
     * @param reclaims         Number of reclaim operations
     * @param clusterSizeBytes Size of a single cluster in bytes
     */
    public DefragCostReport(
            final String volumeName,
            final ClusterChainMap volumeInfo,
            final long fragmentCount,
            final long clusterCopies,
            final long bytesMoved,
            final long transfers,
            final long fatBitmapOps,
            final long dirOps,
            final long commits,
            final long reclaims,
            final long clusterSizeBytes) {

        // Only the two references are null-checked. Counts are not validated, so negative values
        // pass through.
        Objects.requireNonNull(volumeName);
        Objects.requireNonNull(volumeInfo);

        this.volumeName = volumeName;
        this.volumeInfo = volumeInfo;
        this.fragmentCount = fragmentCount;
        this.clusterCopies = clusterCopies;
        this.transfers = transfers;
        this.fatBitmapOps = fatBitmapOps;
        this.dirOps = dirOps;
        this.commits = commits;
        this.reclaims = reclaims;

        // Bytes moved become cluster units: 1,048,576 bytes with 4096-byte clusters gives 256. A
        // partial cluster is dropped, and a clusterSizeBytes of 0 throws ArithmeticException.
        this.bandwidthCost = bytesMoved / clusterSizeBytes;
        // Commits weigh 64 and reclaims 8: bandwidth 256, transfers 10, FAT 5, dir 3, 2 commits
        // and 4 reclaims give 434. clusterCopies is reported but not counted.
        this.totalIoOps = bandwidthCost + transfers + fatBitmapOps + dirOps + commits * 64 + reclaims * 8;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(volumeName)
                .append(" -> ").append(totalIoOps).append(" est. I/O ops removing ")
                .append(fragmentCount).append(" fragment(s)")
                .append(" [")
                .append(clusterCopies).append(" cluster copies, ")
                .append(transfers).append(" transfers, ")
                .append(bandwidthCost).append(" bandwidth, ")
                .append(fatBitmapOps).append(" FAT/bitmap, ")
                .append(dirOps).append(" dir, ")
                .append(commits).append(" commits, ")
                .append(reclaims).append(" reclaims")
                .append("]");
        return sb.toString();
    }
}
