package unnamed

import android.util.Log
import java.nio.ByteBuffer
import java.util.BitSet
import kotlin.math.max
import kotlin.math.min

class ExfatDefragmenter(
    val clusterIo: ClusterIo,
    val chainBuffer: ConflictList,
    var ioConfig: IoConfig,
) : Defragmenter {

    var bytesPerCluster = 0
    var fatOffset2 = 0L
    var fatLength = 0L
    var clusterHeapOffset = 0L
    var clusterCount2 = 0L
    var heapOffset = 0L
    var bitmapStart = 0L
    lateinit var itemChainLength: ChainTable
    var bitmap: ChainTable? = null
    var dirtyMarks: ChainTable? = null
    lateinit var itemClusterChains: ChainMap<LongArray>
    lateinit var finalTargetLayoutChains: ChainMap<LongArray>
    var itemLookup: ItemLookup? = null
    var physicalOccupant: ArchiveItemsAccessor? = null
    var misplacedClusterCount = 0L
    var workDone = 0L
    /**
     * Bit i stands for cluster i + 2, so bits 0 to clusterCount2 - 1 cover the whole heap.
     */
    lateinit var clusterUsed: ClusterBitmap
    var clusterMoved: ClusterBitmap? = null
    var clusterPending: ClusterBitmap? = null
    /**
     * Unlike clusterUsed, both vacated bitmaps are indexed by the cluster number itself.
     */
    lateinit var vacatedButNotFlushed: ClusterBitmap
    lateinit var vacatedAwaitingEntryCommit: ClusterBitmap
    var itemMarks: BitSet? = null

    // Reused buffer for the clusters of one planned batch.
    var clusterList = LongArray(0)

    var debugEnabled = false

    var passNumber = 0
    var badClusterCount = 0
    // Clusters of file chains read while processing entry sets.
    var collectedFileClusters = 0L
    // Items still fragmented when the last run finished.
    var remainingFragmentedItems = 0
    var consecutivePlanFailures = 0
    var passPlannedClusters = 0L
    var fragmentedClusterTotal = 0L
    // Set once the one full-consolidation pass has been granted.
    var finalAttempt = false

    // Batch planning statistics, logged when debugging.
    var fullTruncations = 0L
    var endTruncations = 0L
    var planMismatchSkips = 0L
    var occupiedSkips = 0L
    var awaitFlushSkips = 0L
    var awaitCommitSkips = 0L
    var boundsSkips = 0L
    var unattributedSkips = 0L
    var clustersMoved = 0L
    var lastStatsMillis = 0L
    var statsStartMillis = 0L


    // Progress bar.

    var clustersSinceFlush = 0
    var lastProgressMillis = 0L
    var progressPercent = 0f

    /**
     * Counts [clusterCount] moved clusters, flushing [physicalOccupant] every 512 of them, and
     * reports the move from [fromCluster] to [toCluster] at most every 50 ms unless at least 128
     * clusters were just moved.
     */
    suspend fun moveData(fromCluster: Long, toCluster: Long, clusterCount: Int) {
        // Counts accumulate across calls, and the overshoot is dropped on reset: 500 + 20 flushes
        // once and restarts at 0, not 8.
        clustersSinceFlush += clusterCount
        if (clustersSinceFlush >= 512) {
            clustersSinceFlush = 0
            physicalOccupant?.flush()
        }

        val now = System.currentTimeMillis()
        // Large moves always report, so one big batch is never hidden by the 50 ms throttle.
        if (now - lastProgressMillis >= 50L || clusterCount >= 128) {
            lastProgressMillis = now
            val floor = progressPercent
            val denominator = misplacedClusterCount
            val planFraction = if (denominator > 0L) {
                (workDone.toFloat() / denominator).coerceIn(0f, 1f)
            } else 1f
            // For example, a floor of 10, a weight of 80 and 50 of 200 clusters done give 0.25 *
            // 80 + 10 = 30. The value is capped at 99 so a pass never shows completion.
            val value = baseProgressWeight() * planFraction + floor
            reportProgress(
                "Moving Data ($fromCluster" + " -> " + toCluster + ")",
                if (value > 99f) 99f else value
            )
        }
    }

    /**
     * Reads the chain of the item whose entry set is in [child] and moves its clusters. For a
     * directory the result of the move is pushed to [writeFatEntries].
     */
    suspend fun processChainBuffer(
        pathIndex: Int,
        firstIndex: Int,
        itemListLength: Int,
        progressOffset: Int,
        child: ByteBuffer,
        writeFatEntries: ResultHolder
    ) {
        // Needs at least two 32-byte directory entries.
        if (child.limit() < 64) return
        // The entry set is read with the buffer's own byte order, which must be little-endian as
        // exFAT stores it.
        val isDirectory = (child.getShort(4).toInt() and 0x10) != 0
        val flags = child.get(32).toInt() and 0xFF
        if (flags != 0xC0) return // not a stream extension entry
        val contiguous = (child.get(33).toInt() and 0x02) != 0
        // The 32-bit field is widened without sign extension, so values above 0x7FFFFFFF stay
        // positive.
        val size = child.getInt(52).toLong() and 0xFFFFFFFFL
        val firstCluster = child.getLong(56)

        // Below 2 the entry has no chain to move.
        if (size < 2) return

        val data = readClusterChain(size, firstCluster, contiguous) as LongArray
        if (!isDirectory) {
            // File clusters are counted before the empty check, so this total includes chains that
            // are then skipped.
            collectedFileClusters += data.size
        }
        if (data.isEmpty()) return

        val recordsRemaining = progressOffset + 1
        // The flag, the chain position, the size and the read chain must all come from the same
        // entry set, or the move goes to the wrong item.
        val had = moveChainClusters(
            isDirectory, contiguous, pathIndex, size, data,
            firstIndex, itemListLength, recordsRemaining, -1
        )
        if (isDirectory) writeFatEntries.push(had)
    }


    // Converge.

    /**
     * Runs planning and moving passes until nothing is fragmented, nothing is left to move, the
     * passes stop improving, or 512 passes have run.
     */
    suspend fun defragmentInner() {
        passNumber = 1
        progressPercent = 1f
        finalAttempt = false
        // Fragmented clusters seen by the previous pass.
        var lastClusters = Long.MAX_VALUE
        // Fewest fragmented items seen so far.
        var bestItems = Int.MAX_VALUE
        // Consecutive passes that improved on neither count.
        var stagnantPasses = 0

        // The 512-pass cap ends the loop even when passes keep improving.
        while (passNumber <= 512) {
            refreshLayout()

            reportProgress("Analyzing Fragmentation", null)

            val items = listFragmentedItems()
            if (items.isEmpty()) break

            var clusters = 0L
            for (id in items) {
                clusters += (itemClusterChains.get(id)?.size ?: 0).toLong()
            }

            val itemsImproved = items.size < bestItems
            val clustersImproved = clusters < lastClusters
            val noImprovement = !itemsImproved && !clustersImproved
            if (itemsImproved) bestItems = items.size

            // From pass 2, two passes in a row that improve neither count first grant finalAttempt
            // and reset the counter. Two more such passes then stop the run.
            if (!itemsImproved && !clustersImproved) {
                val pass = passNumber
                if (pass > 1 && ++stagnantPasses >= 2 && (noImprovement || pass > 7)) {
                    if (finalAttempt) {
                        Log.i("ExfatDefragmenter",
                            "Converged: $stagnantPasses consecutive pass(es) failed to improve on $bestItems fragmented " +
                            "item(s) / $clusters fragmented cluster(s) after $pass pass(es), full consolidation " +
                            "included. Stopping rather than repeating work.")
                        break
                    }
                    finalAttempt = true
                    Log.i("ExfatDefragmenter",
                        "Cheap strategies have stalled at $bestItems fragmented item(s) / $clusters fragmented " +
                        "cluster(s). Granting one full-consolidation pass before converging.")
                    stagnantPasses = 0
                }
            } else {
                stagnantPasses = 0
            }
            // This uses itemChainLength, while `clusters` above sums the stored chain arrays, so
            // the two totals can differ.
            fragmentedClusterTotal = items.sumOf { (itemChainLength.get(it) ?: 0).toLong() }

            collectClusters(items)

            // This only runs when collection planned nothing, so it gets one chance to produce
            // work before the check below ends the run.
            if (misplacedClusterCount == 0L) repairPartialItem(items)

            passPlannedClusters = misplacedClusterCount
            if (passPlannedClusters == 0L) break

            // The layout is read again because collection and repair may have changed it since the
            // start of the pass.
            refreshLayout()

            val planReady = awaitPlanReady()

            val floor = progressPercent
            val weight = baseProgressWeight()
            val planFraction = if (misplacedClusterCount > 0L) {
                (workDone.toFloat() / misplacedClusterCount).coerceIn(0f, 1f)
            } else 1f
            var value = planFraction * weight + floor
            if (value > 99f) value = 99f
            progressPercent = value
            reportProgress("Committing Pass Metadata", null)

            prepareRun()

            // This is updated only for passes that got this far, so a pass that breaks early is
            // never the baseline.
            lastClusters = clusters

            // Only two failing passes in a row stop the run. A single passing pass resets the
            // count.
            if (planReady.primary) {
                consecutivePlanFailures++
                if (consecutivePlanFailures >= 2) {
                    ErrorLog2.throwIo(
                        "Stopping: $consecutivePlanFailures consecutive passes each failed repeatedly, " +
                        "which means the connection is not recovering. Everything moved so far is " +
                        "safely committed; the rest of the volume was left untouched."
                    )
                    return
                }
            } else {
                consecutivePlanFailures = 0
            }
            if (planReady.secondary) {
                Log.i("ExfatDefragmenter", "Pass $passNumber did not fully realise its plan; re-planning from the volume's actual state")
            }
            passNumber++
        }

        // This is recounted after the loop, so breaking at the pass cap or on stagnation still
        // reports what is left.
        val leftover = listFragmentedItems().size
        remainingFragmentedItems = leftover
        if (leftover > 0) {
            Log.i("ExfatDefragmenter", "Run finished with $leftover item(s) still fragmented -- reporting a partial result rather than an unqualified success")
        }
    }

    /**
     * Plans a batch of clusters of one item, starting at the chain position packed into the low
     * half of [workItem] (the item is in the high half), to be written to consecutive clusters
     * from [start]. The batch ends where a target cluster is not usable. When [debugEnabled],
     * throughput statistics are logged every two seconds.
     */
    fun planRun(
        workItem: Long,
        start: Long
    ): ClusterBatch {
        // toInt keeps the low 32 bits, and shr 32 keeps the high half.
        val itemIdx = (workItem shr 32).toInt()
        val pathIdx = workItem.toInt()

        val clusters = itemClusterChains.get(itemIdx)!!
        val historicalChain = finalTargetLayoutChains.get(itemIdx)
        // For example, with 1 MiB buffers and 32 KiB clusters the cap is 2048 clamped to 1024, the
        // limit is 32, and the batch is 32 clusters. max(1, …) keeps one cluster when a cluster is
        // larger than the buffer.
        val batchClusterCap = (ioConfig.bufferBytes / 512).coerceIn(32, 1024)
        val currentLimit = ioConfig.bufferBytes / bytesPerCluster
        val batchSize = min(batchClusterCap, max(1, currentLimit))

        val chainLen = itemChainLength.get(itemIdx) ?: 0
        // The array only grows and is shared across calls, so each returned batch holds the same
        // array.
        var batch = clusterList
        if (batch.size < batchSize) {
            batch = LongArray(batchSize)
            clusterList = batch
        }
        // The first cluster is taken without checks, so every batch holds at least one cluster.
        batch[0] = clusters[pathIdx]

        var batchIdx = 1
        // Set when a target cluster cut the batch short.
        var stoppedEarly = false
        while (batchIdx < batchSize && pathIdx + batchIdx < chainLen) {
            val originalCluster = clusters[pathIdx + batchIdx]
            val writePos = start + batchIdx

            // Each further cluster must land exactly where the final layout puts it at that chain
            // position. A gap or shift ends the batch.
            if (historicalChain == null || historicalChain[pathIdx + batchIdx] != writePos) {
                planMismatchSkips++
                stoppedEarly = true
                break
            }

            if (!isUsableCluster(writePos)) {
                // Valid cluster numbers run from 2 to clusterCount2 + 1.
                if (writePos < 2 || writePos > clusterCount2 + 1) {
                    boundsSkips++
                } else if (clusterUsed.isSet(writePos - 2)) {
                    occupiedSkips++
                } else if (vacatedAwaitingEntryCommit.isSet(writePos)) {
                    awaitCommitSkips++
                } else if (vacatedButNotFlushed.isSet(writePos)) {
                    awaitFlushSkips++
                } else {
                    unattributedSkips++
                }
                stoppedEarly = true
                break
            }

            batch[batchIdx++] = originalCluster
        }

        // Exactly one counter rises per call: a skip reason when stopped early, otherwise full or
        // end.
        if (!stoppedEarly) {
            if (batchIdx >= batchSize) fullTruncations++ else endTruncations++
        }
        clustersMoved += batchIdx

        if (debugEnabled) {
            val now = System.currentTimeMillis()
            var startedAt = statsStartMillis
            if (startedAt == 0L) {
                statsStartMillis = now
                startedAt = now
            }
            if (now - lastStatsMillis >= 2000L) {
                lastStatsMillis = now
                val trunc = fullTruncations + endTruncations + planMismatchSkips + occupiedSkips + awaitFlushSkips + awaitCommitSkips + boundsSkips + unattributedSkips
                // The total counts one per call, so this is the average number of clusters per
                // batch.
                val avgBatch = if (trunc > 0) clustersMoved / trunc else 0L
                val elapsed = (now - startedAt) / 1000L

                // Number of free runs and the two longest of them.
                var freeSecond = 0L
                var freeLargest = 0L
                var freeFrags = 0L
                val freeLimit = clusterCount2 - 1
                var freeCursor = 0L
                // For example, with clusterCount2 = 10 and bits 3 and 4 set, the runs are 0–2 and
                // 5–9, giving 2/5/3.
                while (freeCursor <= freeLimit) {
                    val seg = clusterUsed.nextClearBit(freeCursor)
                    if (seg == -1L || seg > freeLimit) break
                    var segEnd = clusterUsed.nextSetBit(seg)
                    if (segEnd == -1L || segEnd > clusterCount2) segEnd = clusterCount2
                    val segLen = segEnd - seg
                    freeFrags++
                    if (segLen > freeLargest) {
                        freeSecond = freeLargest
                        freeLargest = segLen
                    } else if (segLen > freeSecond) {
                        freeSecond = segLen
                    }
                    // Skipping segEnd + 1 is safe because segEnd is a set bit or the end of the
                    // heap.
                    freeCursor = segEnd + 1
                }
                val freeTail = "$freeFrags/$freeLargest/$freeSecond"

                val seq = clusterIo.sequentialIo
                val jumps = clusterIo.jumpCount
                val farJ = clusterIo.farJumps
                val avgJumpSectors = if (jumps > 0L) clusterIo.jumpTotal / jumps else 0L
                val byLayer = clusterIo.describe()
                android.util.Log.i("ExfatDefragmenter",
                    "EXFAT-RATE t=${elapsed}s pass=${passNumber} gen=${badClusterCount} moved=${workDone}/${misplacedClusterCount}" +
                    " avgBatch=${avgBatch}" +
                    "cl trunc=[full=${fullTruncations} end=${endTruncations} plan=${planMismatchSkips} occupied=${occupiedSkips} awaitFlush=${awaitFlushSkips} awaitCommit=${awaitCommitSkips} bounds=${boundsSkips} unattributed=${unattributedSkips}]" +
                    " freeRuns=" + freeTail +
                    " dev=[seq=$seq jump=$jumps far=$farJ avgJumpSec=$avgJumpSectors]" +
                    " by=[${byLayer}]")
            }
        }

        return ClusterBatch(batch, itemIdx, pathIdx, batchIdx)
    }

}
