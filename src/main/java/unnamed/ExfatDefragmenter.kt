package unnamed

import android.util.Log
import java.nio.ByteBuffer
import java.util.BitSet
import java.util.concurrent.atomic.AtomicInteger

class ExfatDefragmenter(private val clusterIo: ClusterIo) : Defragmenter {
    private var memoryBudget = SharedUtils.readMemoryInfo()

    private var bytesPerSector = 0
    private var sectorsPerCluster = 0
    private var bytesPerCluster = 0
    private var fatOffset = 0L
    private var fatLength = 0L
    private var heapOffset = 0L
    private var clusterCount = 0L
    private var rootDirectoryCluster = 0L

    private var scannedClusterCount = 0L
    private var allocatedClusterCount = 0L
    private var freeClusterCount = 0L
    private var fragmentedClusterTotal = 0L

    private val freeIndexes = IntList(4096, 1.toByte())

    private var workDone = 0L
    private var totalWorkSnapshot = 0L
    private var lastProgressLogMillis = 0L
    private var movedClusterTotal = 0L
    private var movedByteTotal = 0L
    private var passStartMillis = 0L
    private var lastCheckpointMillis = 0L
    private var progressFraction = 0f
    private var lastReportedProgress = 0f

    @Volatile private var cancelRequested = false

    private lateinit var allocationBitmap: ClusterBitmap
    private lateinit var scanLoopDetector: ClusterBitmap
    private var fatLengthPlaceholderUnused = Unit.let { }

    private lateinit var listener: DefragConfig
    private var progressCallback: ProgressListener? = null

    // === Engine state ===
    private val movableItemList = IntList(1.toByte())
    private val freeIndexScratch = IntList(1.toByte())
    private var currentItem = 0
    private var allowRepeatPlan = false
    private var batchClusters = MAX_BATCH_CLUSTERS
    private val itemLayoutIndex = ChainTable()
    private var lastPlanCost = 0L
    private var consecutiveFailedPasses = 0
    private val cancelledItems = ConflictList(256)
    private val badClusterMarker = ChangeLog()
    private var useFullScan = true
    private var badClusterCount = 0
    /**
     * Sized for eight entries per batch cluster: 128 * 8 = 1024.
     */
    private val moveQueue = ConflictList(MAX_BATCH_CLUSTERS * 8)
    private var batchedMoveCount = 0
    private var pendingRuns = 0L
    private val chainBuffer = ConflictList(MAX_BATCH_CLUSTERS * 8)
    private var skippedItemCount = 0
    private var relocatedItemCount = 0

    private var entryBuffer: ByteBuffer? = null
    private var clusterBuffer: ByteBuffer? = null
    private lateinit var sectorBuffer: ByteBuffer
    private lateinit var fatBuffer: ByteBuffer
    private lateinit var bitmapClusterBuffer: ByteBuffer
    private var bitmapOffset = 0L
    private lateinit var bitmap: ChainTable
    private lateinit var dirtyMarks: ChainTable

    private lateinit var fileMap: ChainTable
    private lateinit var dirMap: ChainTable
    private lateinit var itemFragmentCount: ChainTable

    private lateinit var clusterUsed: ClusterBitmap
    private lateinit var planScratchMarks: ClusterBitmap
    private lateinit var planScratchUsed: ClusterBitmap

    private lateinit var staleMap: ClusterStartMap
    private lateinit var itemStartMap: ClusterStartMap
    private lateinit var freeClusterMap: ClusterBitmap

    private lateinit var itemChainLength: ChainTable

    private var passNumber = 1

    private var lastProgressMessage: String? = null

    private lateinit var physicalOccupant: ArchiveItemsAccessor
    private lateinit var baseLayout: IntList
    private lateinit var itemClusterChains: ChainMap
    private lateinit var finalTargetLayoutChains: ChainMap

    private lateinit var vacatedButNotFlushed: ClusterBitmap
    private var chainStart = 0L
    private var flushSink: ClusterReader? = null

    private lateinit var vacatedAwaitingEntryCommit: ClusterBitmap
    private var fullTruncations = 0L
    private var bitmapStart = 0L
    private var dirty: BitSet? = null
    private var misplacedClusterCount = 0L

    private var retryPending = false

    private var startCluster = 0L
    private var endCluster = 0L
    private var lockedImmovableClusters: ClusterBitmap? = null
    private var awaitCommitSkips = 0L
    private var awaitFlushSkips = 0L
    private var boundsSkips = 0L
    private var endTruncations = 0L

    private var lastPassDefragmentedAtLeastOnce = false
    private lateinit var clusterMap: ClusterBitmap
    private var clusterListLength = longArrayOf()
    private var handler: LowSpaceCallback? = null

    /** Returns the first cluster at or after [fromCluster] that starts a free gap of at least [length] clusters, or -1. */
    private fun findFreeGap(occupancy: ClusterBitmap, length: Int, fromCluster: Long): Long {
        var cluster = fromCluster
        if (cluster < 2L) cluster = 2L
        val lastCluster = clusterCount + 1L
        while (cluster <= lastCluster) {
            val nextUsed = occupancy.nextSetBit(cluster - 2L)
            // gapEnd is exclusive. With bit 3 used and cluster 2, gapEnd is 5 and the gap covers
            // clusters 2 to 4 (length 3).
            val gapEnd = if (nextUsed == -1L) clusterCount + 2L else nextUsed + 2L
            if (gapEnd - cluster >= length) return cluster
            if (nextUsed == -1L) break
            cluster = occupancy.nextClearBit(nextUsed) + 2L
            // nextClearBit returned -1, so no clear bit is left and the search stops.
            if (cluster == 1L) break
        }
        return -1L
    }

    private suspend fun findSpareCluster(): Long {
        var cluster = clusterCount + 1L
        while (cluster >= 2L) {
            val freeIndex = clusterUsed.previousClearBit(cluster - 2L)
            if (freeIndex == -1L) break
            cluster = freeIndex + 2L
            if (cluster < 2L) break
            // clusterUsed is indexed from cluster 2 (bit 0 is cluster 2), while the vacated
            // bitmaps take the cluster number itself.
            if ((!vacatedButNotFlushed.isSet(cluster)) &&
                (!vacatedAwaitingEntryCommit.isSet(cluster))
            ) {
                clusterUsed.set(freeIndex)
                markCluster(cluster, true)
                return cluster
            }
            // The next previousClearBit call then starts at freeIndex - 1, so the downward scan
            // never revisits this cluster.
            cluster = freeIndex + 1L
        }
        // If no bitmap offset is known there is nothing to wait for, so failure is reported as -1
        // instead of suspending.
        if (bitmapOffset <= 0L) return -1L
        // Wait for vacated clusters to be flushed, then search again.
        suspendUntilFlushed()
        return findSpareCluster()
    }

    private suspend fun writeAllocationBitmap() {
        if (chainStart < 2L) return
        val localDirty = dirty
        if (localDirty == null || localDirty.isEmpty) return

        val clusters = collectChain(chainStart, pendingRuns, useFullScan)
        val buffer = bitmapClusterBuffer
        val clustersPerMapSector = bytesPerCluster * 8L

        var i = localDirty.nextSetBit(0)
        while (i in clusters.indices) {
            val cluster = clusters[i]
            var startBit = i.toLong() * clustersPerMapSector
            // Each bitmap cluster covers bytesPerCluster * 8 clusters; with 4096-byte clusters
            // that is 32768 clusters. Only the bytes inside the bitmap length pendingRuns are
            // filled, and the rest is zero-padded.
            val validBytes = minOf(bytesPerCluster.toLong(), pendingRuns - i.toLong() * bytesPerCluster).toInt()
            buffer.clear()
            var hasVacated = false
            for (byteIdx in 0 until validBytes) {
                var byte = 0
                for (bit in 0 until 8) {
                    // Bits past the last heap cluster are never set, so the tail of the final
                    // bitmap byte stays zero.
                    if (startBit < clusterCount) {
                        val cluster = startBit + 2L
                        val isVacated = vacatedButNotFlushed.isSet(cluster) || vacatedAwaitingEntryCommit.isSet(cluster)
                        if (allocationBitmap.isSet(startBit)) {
                            byte = byte or (1 shl bit)
                        } else if (isVacated) {
                            // Vacated clusters stay marked until their move is committed.
                            byte = byte or (1 shl bit)
                            hasVacated = true
                        }
                        startBit++
                    }
                }
                buffer.put(byte.toByte())
            }
            while (buffer.hasRemaining()) buffer.put(0.toByte())
            buffer.rewind()
            clusterIo.mode = 3
            if (!clusterIo.writeSector(fatEntryOf(cluster), sectorsPerCluster, buffer)) {
                throw clusterIo.createError("Failed to write allocation bitmap cluster $cluster")
            }
            // A dirty bitmap cluster that still holds vacated clusters is left dirty, so it is
            // written again once those clusters are no longer pending and their bits can drop to
            // zero.
            if (!hasVacated) localDirty.clear(i)
            i = localDirty.nextSetBit(i + 1)
        }
    }

    private suspend fun checkLowSpace() {
        val lowSpaceCallback = handler ?: return
        if (clusterCount <= 0L || bytesPerCluster <= 0) return
        if (!::clusterUsed.isInitialized) return

        val freeClusterCount = clusterUsed.countClear(0L, clusterCount - 1L)
        // Free space below 15% of the heap triggers the callback. With 100000 clusters, 10000 free
        // and 4096-byte clusters, the shortfall is 5000 clusters, or 20480000 bytes.
        if (freeClusterCount < (clusterCount * 0.15).toLong()) {
            val shortfallBytes = ((clusterCount * 0.15).toLong() - freeClusterCount) * bytesPerCluster
            // The request is capped at 0x40000000 bytes per call.
            val requestedBytes = minOf(shortfallBytes, 0x40000000L)
            Log.i("ExfatDefragmenter", "EXFAT-STEP low free space: " + freeClusterCount + "/" + clusterCount + " cluster(s) free, suggesting the user free " + requestedBytes + " more byte(s)")
            // A callback that declines stops the whole run through DefragStoppedException.
            if (!lowSpaceCallback.invoke(requestedBytes)) throw DefragStoppedException()
        }
    }

    private suspend fun collectChain(start: Long, length: Long, contiguous: Boolean): LongArray {
        if (start < 2L || start > clusterCount + 1L) return LongArray(0)

        val chain = IntList(1024, 3.toByte())
        var cur = start

        try {
            if (contiguous) {
                // In contiguous mode the chain is ceil(length / bytesPerCluster) consecutive
                // clusters, capped at the end of the heap; 10000 bytes at 4096 per cluster gives 3
                // clusters.
                val chainLen = length.coerceIn(0L, maxOf(0L, (clusterCount + 2L) - start) * bytesPerCluster)
                val clusterSize = bytesPerCluster.toLong()
                val chainClusters = ((chainLen + clusterSize - 1L) / clusterSize).toInt()
                for (i in 0 until chainClusters) {
                    chain.add(cur++)
                }
            } else {
                while (cur in 2L..(clusterCount + 1L)) {
                    // exFAT FAT values: 0xFFFFFFFF ends a chain and 0xFFFFFFF7 marks a bad
                    // cluster.
                    if (cur == 0xFFFFFFFFL) break
                    if (cur == 0xFFFFFFF7L) break
                    // A cluster seen twice means the chain loops, so the walk stops instead of
                    // running forever.
                    if (scanLoopDetector.isSet(cur - 2L)) break
                    scanLoopDetector.set(cur - 2L)
                    chain.add(cur)
                    // Without a flushSink the chain ends after its first cluster.
                    cur = flushSink?.nextCluster(cur) ?: 0xFFFFFFFFL
                }
            }
        } finally {
            // Every bit set during the walk belongs to a cluster added to chain, so this restores
            // scanLoopDetector fully, even when an exception is thrown.
            for (i in 0 until chain.size) scanLoopDetector.clear(chain.getLong(i) - 2L)
        }
        return (chain.array as LongArray).copyOf(chain.size)
    }

    private fun isFreeCluster(clusterIndex: Long): Boolean {
        // The range check comes first, because clusterUsed is read at clusterIndex - 2.
        if (clusterIndex !in 2L..(clusterCount + 1L)) return false
        if (clusterUsed.isSet(clusterIndex - 2L)) return false
        if (vacatedButNotFlushed.isSet(clusterIndex)) return false
        if (vacatedAwaitingEntryCommit.isSet(clusterIndex)) return false
        return true
    }

    private fun isMovableItem(item: Int): Boolean =
        item != currentItem &&
            !moveQueue.contains(item) &&
            !chainBuffer.contains(item)

    private fun needsRelayout(item: Int): Boolean {
        if (chainBuffer.contains(item)) return false
        val chainLength = itemChainLength.get(item) ?: 0
        val targetChain = finalTargetLayoutChains.get(item) ?: return false
        val currentChain = itemClusterChains.get(item) ?: return false

        // Only the first chainLength entries are compared. A length of 0, or an item missing from
        // either map, counts as no relayout needed.
        for (index in 0 until chainLength) {
            if (currentChain[index] != targetChain[index]) return true
        }
        return false
    }

    companion object {
        private val PHASE_PROGRESS_WEIGHTS = floatArrayOf(59.8f, 17.9f, 11.9f, 8.4f)
        private val nextScanId = AtomicInteger(1)
        private val passOrder = listOf(
            CandidateSpec("anchored/rolling-first-fit", CacheConfig.MOST_FRAGMENTED, CachePolicy.FIRST_FIT_ROLLING, true, 112),
            CandidateSpec("anchored/cheapest-repair-first", CacheConfig.CHEAPEST_REPAIR_FIRST, CachePolicy.FIRST_FIT_ROLLING, true, 112),
            CandidateSpec("anchored/best-value-first", CacheConfig.BEST_VALUE_FIRST, CachePolicy.FIRST_FIT_ROLLING, true, 112),
            CandidateSpec("anchored/deep-anchor", CacheConfig.MOST_FRAGMENTED, CachePolicy.FIRST_FIT_ROLLING, true, 48),
            CandidateSpec("anchored/deep-anchor-best-fit", CacheConfig.BEST_VALUE_FIRST, CachePolicy.BEST_FIT, true, 48),
            CandidateSpec("relocate/rolling-first-fit", CacheConfig.MOST_FRAGMENTED, CachePolicy.FIRST_FIT_ROLLING, false, 112),
            CandidateSpec("anchored/best-fit", CacheConfig.MOST_FRAGMENTED, CachePolicy.BEST_FIT, true, 112),
            CandidateSpec("anchored/largest-first", CacheConfig.LARGEST_FIRST, CachePolicy.BEST_FIT, true, 112),
            CandidateSpec("anchored/by-position", CacheConfig.BY_POSITION, CachePolicy.FIRST_FIT_ROLLING, true, 112),
            CandidateSpec("anchored/smallest-first", CacheConfig.SMALLEST_FIRST, CachePolicy.FIRST_FIT_ROLLING, true, 112),
            CandidateSpec("relocate/global-first-fit", CacheConfig.BY_POSITION, CachePolicy.FIRST_FIT_GLOBAL, false, 112),
            CandidateSpec("multi-run-placement", CacheConfig.MOST_FRAGMENTED, CachePolicy.FIRST_FIT_ROLLING, false, 80),
            CandidateSpec("full-consolidation", CacheConfig.BY_POSITION, CachePolicy.FIRST_FIT_ROLLING, false, 96)
        )

        private const val MAX_BATCH_CLUSTERS = 128

        /**
         * The candidate must have more fragmentCount than current. Its extra IO, relative to
         * current IO, may exceed the relative fragment gain by at most 5/4. With current 4
         * fragments and 100 ops against a candidate with 5 and 130: 30*4*4 = 480 <= 5*1*100 = 500,
         * so it is accepted.
         */
        @JvmStatic
        fun isBetterRun(current: ClusterRun, candidate: ClusterRun): Boolean =
            (candidate.fragmentCount - current.fragmentCount) > 0L &&
                ((candidate.totalIoOps - current.totalIoOps <= 0L) || (current.fragmentCount <= 0L) ||
                    (candidate.totalIoOps - current.totalIoOps) * current.fragmentCount * 4L <=
                    5L * (candidate.fragmentCount - current.fragmentCount) * current.totalIoOps)

        /** Length of the longest run of clear bits below [limit] - 1. */
        @JvmStatic
        fun longestFreeRun(occupancy: ClusterBitmap, limit: Long): Long {
            val lastStart = limit - 2L
            var longest = 0L
            var pos = 0L
            while (pos <= lastStart) {
                val runStart = occupancy.nextClearBit(pos)
                // Runs starting after limit - 2 are ignored, and a run with no set bit after it is
                // cut at limit - 1.
                if (runStart == -1L || runStart > lastStart) break
                var runEnd = occupancy.nextSetBit(runStart)
                if (runEnd == -1L || runEnd > limit - 1L) runEnd = limit - 1L
                val runLength = runEnd - runStart
                if (runLength > longest) longest = runLength
                pos = runEnd + 1L
            }
            return longest
        }

        /** Number of [blockSize]-sized blocks touched by [length] units starting at [offset]. */
        @JvmStatic
        fun countSpannedBlocks(offset: Long, length: Int, blockSize: Int): Long {
            val size = blockSize.toLong()
            // Offset 3, length 10, block size 8 covers units 3..12: 12/8 - 3/8 + 1 = 2 blocks.
            return (length + offset - 1L) / size - offset / size + 1L
        }

        /** Number of contiguous runs in [chain] from index [from] on. */
        @JvmStatic
        fun countRuns(chain: LongArray, from: Int): Int {
            // Runs for [5, 6, 7, 10, 11] from index 0 are 2; a start index past the end gives 0.
            if (from >= chain.size) return 0
            var runs = 1
            for (index in from + 1 until chain.size) {
                if (chain[index] != chain[index - 1] + 1L) runs++
            }
            return runs
        }
    }
}
