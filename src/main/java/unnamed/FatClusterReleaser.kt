/*
 * Frees the FAT entries of clusters that are queued for release and no longer in use. release
 * walks the set bits of the defragmenter's clustersToReleaseInFat and writes 0 to the FAT entry of
 * each one not set in clusterUsed. It flushes fatCache only when at least one entry changed,
 * records the time as phase 11 and clears the queue last.
 */
package unnamed

class FatClusterReleaser(private val defragmenter: Fat32Defragmenter) {
    suspend fun release() {
        // With no bit set present, it returns at once: no phase 11 is recorded and nothing is
        // cleared.
        if (defragmenter.clustersToReleaseInFat == null) return
        val startTime = System.nanoTime()
        val bits = defragmenter.clustersToReleaseInFat
            ?: throw UninitializedPropertyAccessException("lateinit property clustersToReleaseInFat has not been initialized")
        var clustersReleased = 0
        var id = bits.nextSetBit(0L)

        while (id != -1L) {
            // clusters 0 and 1 are reserved
            if (id >= 2L) {
                val used = defragmenter.clusterUsed
                    ?: throw UninitializedPropertyAccessException("lateinit property clusterUsed has not been initialized")
                if (!used.get(id)) {
                    // Writing 0 marks the cluster free; clusters still set in clusterUsed keep
                    // their entry and are not counted.
                    defragmenter.writeFatEntry(id, 0L)
                    clustersReleased++
                }
            }
            val nextBits = defragmenter.clustersToReleaseInFat
                ?: throw UninitializedPropertyAccessException("lateinit property clustersToReleaseInFat has not been initialized")
            id = nextBits.nextSetBit(id + 1)
        }
        if (clustersReleased > 0) {
            defragmenter.fatCache?.flush()
        }
        defragmenter.recordPhase(11, startTime, 0L)
        val finalBits = defragmenter.clustersToReleaseInFat
            ?: throw UninitializedPropertyAccessException("lateinit property clustersToReleaseInFat has not been initialized")
        finalBits.clearAll()
    }
}
