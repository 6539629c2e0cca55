package unnamed

/**
 * The FAT of an exFAT volume as the defragmenter reads and changes it: windows of FAT sectors
 * (FatSectorWriter) are read on first use and changed in memory; flush writes the changed sectors
 * back. Entries are 32 bits, 0xFFFFFFFF ends a chain.
 */
class ExfatFatTable(val session: ExfatDefragmenter) {
    /** Windows read so far, by window number. */
    internal val pending = HashMap<Long, FatSectorWriter>()

    private val windowSectors: Int get() = session.batchClusters.coerceIn(1, 1024)

    private val entriesPerWindow: Long get() = windowSectors.toLong() * session.bytesPerSector / 4L

    /** The window holding the FAT entry of cluster, read from the volume when first needed. */
    internal suspend fun readWindow(cluster: Long): FatSectorWriter {
        val index = cluster / entriesPerWindow
        pending[index]?.let { return it }
        val first = index * windowSectors
        val count = minOf(windowSectors.toLong(), session.fatLength - first).toInt()
        if (count <= 0) throw session.clusterIo.ioError("Cluster $cluster lies past the FAT")
        val window = FatSectorWriter(this, session.fatOffset + first, count)
        window.load()
        pending[index] = window
        return window
    }

    suspend fun nextCluster(cluster: Long): Long =
        readWindow(cluster).entry((cluster % entriesPerWindow).toInt())

    suspend fun setNextCluster(cluster: Long, next: Long) {
        readWindow(cluster).setEntry((cluster % entriesPerWindow).toInt(), next)
    }

    /** Writes every changed FAT sector back to the volume. */
    suspend fun flush() {
        for (index in pending.keys.sorted()) pending.getValue(index).writeDirtySectors()
    }
}
