/*
 * Immutable report of what removing fragments costs, holding the operation counts, a derived
 * estimate of total I/O operations and a one-line text form.
 */
package unnamed;

public final class FragmentationReport {
    public final long bandwidth;
    public final long clusterCopies;
    public final long commits;
    public final long dirUpdates;
    public final long estimatedOps;
    public final ClusterChainMap metrics;
    public final String name;
    public final long reclaims;
    public final long transfers;
    public final long fatUpdates;
    public final long fragments;

    public FragmentationReport(String name, ClusterChainMap metrics, long fragments, long clusterCopies, long bytesMoved, long transfers, long fatUpdates, long dirUpdates, long commits, long reclaims, long bandwidthUnit) {
        // Calling getClass makes a null name or metrics throw NullPointerException before any
        // field is set.
        name.getClass();
        metrics.getClass();
        this.name = name;
        this.metrics = metrics;
        this.fragments = fragments;
        this.clusterCopies = clusterCopies;
        this.transfers = transfers;
        this.fatUpdates = fatUpdates;
        this.dirUpdates = dirUpdates;
        this.commits = commits;
        this.reclaims = reclaims;
        // This is integer division: bytesMoved 10000 with bandwidthUnit 4096 gives 2, and a
        // bandwidthUnit of 0 throws ArithmeticException. bytesMoved itself is not stored. With
        // that bandwidth plus reclaims 2, commits 1, transfers 3, and one FAT and one dir update,
        // estimatedOps is 16 + 64 + 2 + 3 + 1 + 1 = 87.
        this.bandwidth = bytesMoved / bandwidthUnit;
        // commits and reclaims are weighted as more expensive than plain operations
        this.estimatedOps = (8 * reclaims) + (64 * commits) + this.bandwidth + transfers + fatUpdates + dirUpdates;
    }

    @Override
    public final String toString() {
        // The output has the form name -> 87 est. I/O ops removing 4 fragment(s) [ followed by the
        // labelled counts, and ends with the reclaims count and a closing bracket.
        StringBuilder sb = new StringBuilder();
        sb.append(this.name);
        sb.append(" -> ");
        sb.append(this.estimatedOps);
        sb.append(" est. I/O ops removing ");
        sb.append(this.fragments);
        MiscUtils.appendLong(sb, " fragment(s) [", this.clusterCopies, " cluster copies, ");
        sb.append(this.transfers);
        MiscUtils.appendLong(sb, " transfers, ", this.bandwidth, " bandwidth, ");
        sb.append(this.fatUpdates);
        MiscUtils.appendLong(sb, " FAT, ", this.dirUpdates, " dir, ");
        sb.append(this.commits);
        return StringFormatter.appendLong(sb, " commits, ", this.reclaims, " reclaims]");
    }
}
