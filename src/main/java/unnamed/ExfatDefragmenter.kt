/*
 * Runs an exFAT defragmentation in a fixed order of calls: prepare validates the boot sector and
 * sizes every table, and attach then marks the volume dirty, walks the directory tree, locks bad
 * and unowned clusters and runs defragmentInner. Each pass rebuilds clusterUsed with refreshLayout
 * and has findBestLayout build, price and choose a target table. applyFinalLayout installs that
 * table, and runPass moves items toward it in generations through defragmentItem, moveItemChain
 * and writeChain. A moved cluster's old place is kept out of use in the two vacated sets until
 * commitVacatedEntry has written the FAT, the allocation bitmap and the changed entry sets. Item
 * state lives in maps keyed by item id, and chain positions travel packed as item << 32 | index.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.LongBuffer
import java.util.BitSet
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Defragmenter of one exFAT volume behind [clusterIo]. prepare reads the boot sector; attach scans
 * the directory tree, plans a layout in passes (several candidate layouts priced by
 * DefragCostReport), copies clusters with writeChain and commits FAT, allocation bitmap and entry
 * sets in an order that leaves the volume consistent at every commit.
 *
 * Cluster numbers start at 2. clusterUsed, lockedImmovableClusters, allocationBitmap and
 * planScratchUsed are indexed by cluster - 2; the vacated sets by the cluster number itself.
 */
class ExfatDefragmenter(val clusterIo: ClusterIo) : PreloadController {

    // === Boot sector geometry (prepare) ===
    /** Verbose diagnostics, on when the tag is loggable at DEBUG. */
    var debugEnabled: Boolean = false
    /**
     * Memory budget, read at construction and again in prepare. moveSize bounds batch and buffer
     * sizes, mirrorSize sets the FAT chunk markBadClusters reads, and fatCacheSize sets
     * batchClusters.
     */
    var coroutineJob: MemoryBudget = MemoryBudget.readMemoryInfo()
    /**
     * Geometry decoded in prepare from the shift bytes of the boot sector. Each stays 0 until
     * prepare succeeds, and clusterToSector and every buffer size depend on them.
     */
    var bytesPerSector = 0
    var sectorsPerCluster = 0
    var bytesPerCluster = 0
    /**
     * fatOffset, fatLength and clusterHeapOffset are sector numbers and counts from the start of
     * the volume. fatLength is in sectors, which is why markBadClusters counts sectors up to it.
     */
    var fatOffset = 0L
    var fatLength = 0L
    var clusterHeapOffset = 0L
    /**
     * Number of heap clusters, so valid cluster numbers run from 2 to clusterCount + 1. prepare
     * refuses 0 and anything above 0xFFFFFFF5.
     */
    var clusterCount = 0L
    var rootDirectoryCluster = 0L
    /**
     * FAT cache size in sectors: fatCacheSize divided by the sector size, at least 1.
     */
    var batchClusters = 0
    /**
     * FAT cache. collectChain follows chains through nextCluster, writeItemEntry writes links with
     * setNextCluster, and loadMetadata flushes it and replaces it with a new instance. It is null
     * before prepare and after reset.
     */
    var flushSink: ExfatFatTable? = null

    // === Allocation bitmap (the 0x81 entry of the root directory) ===
    var bitmapFirstCluster = 0L
    /**
     * Length in bytes of the bitmap. With bitmapFirstCluster and bitmapNoFatChain it lets
     * writeAllocationBitmap rebuild the bitmap's chain on every write.
     */
    var bitmapDataLength = 0L
    var bitmapNoFatChain = false
    /**
     * In-memory copy of the volume's allocation bitmap, bit cluster - 2. readAllocationBitmap
     * fills it, markCluster changes it, and writeAllocationBitmap writes it back.
     */
    lateinit var allocationBitmap: DirectBitSet
    // Allocation bitmap clusters changed by markCluster
    var dirtyClusters: BitSet? = null
    /**
     * One cluster of scratch, used to build each bitmap cluster before it is written.
     */
    lateinit var bitmapClusterBuffer: ByteBuffer

    // === Counters and statistics ===
    var movedBytes = 0L
    /**
     * Grows by the generation count of each runPass and is logged as gen in the rate line. prepare
     * zeroes it.
     */
    var badClusterCount = 0
    /**
     * Reported as progress. runPass adds one for each item it gives up.
     */
    var batchCount = 0
    /**
     * Reported as priority. attach sets it to the number of items still fragmented after the
     * passes.
     */
    private var priorityLevel = 0
    /**
     * Set bits of the allocation bitmap, counted when the scan meets the bitmap entry.
     * scanFileSystem divides by it for its percentage and reports none while it is 0.
     */
    var allocatedClusterCount = 0L
    var scannedClusterCount = 0L
    var currentScanId = 0
    /**
     * Sum of the chain lengths of the current pass's fragmented items. estimatedProgress divides
     * totalWorkSnapshot by it.
     */
    var fragmentedClusterTotal = 0L
    /**
     * Misplaced clusters of the plan applied last, kept as the pass's total work.
     */
    var totalWorkSnapshot = 0L
    /**
     * Clusters whose current position differs from the applied plan. A value of 0 ends
     * defragmentInner's loop and makes runPass return at once.
     */
    var misplacedClusterCount = 0L
    /**
     * Numerator of the plan fraction shown as progress. applyFinalLayout and runPass reset it to
     * 0.
     */
    var workDone = 0L
    /**
     * Pass counter. defragmentInner starts it at 1 and estimatedProgress uses it to pick the
     * progress band; prepare sets it to 0.
     */
    var passNumber = 1
    var passPlannedClusters = 0L
    /**
     * Consecutive passes in which runPass stopped early after repeated item failures. The second
     * such pass ends the run with an IOException.
     */
    var consecutivePlanFailures = 0
    /**
     * Clusters of files, not directories, whose chains the scan collected.
     */
    var collectedFileClusters = 0L
    // Items still fragmented when the last run finished.
    var remainingFragmentedItems = 0
    // Set once the one full-consolidation pass has been granted.
    var finalAttempt = false
    /** Lets consolidation run again after a plan has already been found in this pass. */
    @JvmField
    var allowRepeatPlan = false

    // Number of vacated clusters that may not be reused yet, and how many of them wait for their
    // directory entry to be rewritten.
    var bitmapOffset = 0L
    /**
     * flushVacated copies this count into bitmapOffset, because clusters still waiting for an
     * entry rewrite stay blocked after a flush. commitVacatedEntry and resetState set both counts
     * to 0. findSpareCluster waits for a commit only while bitmapOffset is above 0, and only then
     * does moveItemChain check the target run against the vacated sets.
     */
    var awaitingCommitCount = 0L
    // Count of FAT flushes that released vacated clusters.
    var dataStartCluster = 0L
    // Misplaced clusters when the pass began.
    var passBaseline = 0L

    // Batch planning statistics, logged when debugging.
    var fullTruncations = 0L
    /**
     * Each call of planRun(workItem, start) adds to exactly one of these counters. full and end
     * count batches cut by the size limit or by the chain's end. The skip counters count batches
     * cut at their first unusable target, by reason.
     */
    var endTruncations = 0L
    var planMismatchSkips = 0L
    var occupiedSkips = 0L
    var awaitFlushSkips = 0L
    var awaitCommitSkips = 0L
    var boundsSkips = 0L
    var unattributedSkips = 0L
    /**
     * Sum of the planned batch lengths. The rate log divides it by the counter total above to get
     * avgBatch.
     */
    var clustersMoved = 0L
    /**
     * Timing for the rate log. The first batch planned with debugging on sets statsStartMillis,
     * and a line is logged once 2000 ms have passed since lastStatsMillis.
     */
    var lastStatsMillis = 0L
    var statsStartMillis = 0L

    // Progress bar.
    var clustersSinceFlush = 0
    /**
     * clustersSinceFlush counts clusters moved since moveData last flushed the FAT cache.
     * lastProgressMillis throttles moveData's progress reports to one per 50 ms.
     */
    var lastProgressMillis = 0L
    /**
     * Progress already earned by finished passes. moveData and defragmentInner add this pass's
     * share to it and cap the shown value at 99.
     */
    var progressPercent = 0f
    /**
     * Called by reportProgress. An answer of false sets aborted and stops the run.
     */
    var progressCallback: (suspend (String, Float) -> Boolean)? = null
    /**
     * Invoked by checkAborted after its cancellation checks have passed.
     */
    private var listener: (suspend () -> Unit)? = null
    /**
     * Asked by checkLowSpace whether to go on when free space is short. An answer of false stops
     * the run.
     */
    private var lowSpaceHandler: (suspend (Long) -> Boolean)? = null
    /**
     * Polled by checkAborted. An answer of true latches aborted.
     */
    private var cancelCheck: (() -> Boolean)? = null

    /**
     * Once aborted is set, the next checkAborted throws DefragStoppedException. prepare clears it.
     */
    @Volatile
    var aborted = false
    @Volatile
    var writing = false

    // === Items (one per file or directory; the root directory is currentItem) ===
    var currentItem = 0
    /**
     * Movable items: each registered item other than the root (currentItem) that had no cross-link
     * when it was registered. scanFileSystem then removes any item a later item cross-linked with.
     */
    val freeIndexes = IntList(4096, 1.toByte())
    /**
     * Reused by runPass as the list of items tried in the current generation.
     */
    val movableItemList = IntList(1.toByte())
    /**
     * Reused by runPass to collect the items left for the next generation. The two lists swap
     * after each generation.
     */
    val freeIndexScratch = IntList(1.toByte())
    /**
     * Per item, the first chain position defragmentItem left unmoved, where the next try resumes.
     * runPass clears it at the start of a pass and drops items that finish.
     */
    val itemLayoutIndex = IntIntMap()
    // Items involved in a cross-link; they are never moved.
    val chainBuffer = IntHashSet(256)
    val moveQueue = IntHashSet(256)
    val cancelledItems = IntHashSet(256)
    val unmovableChainHeader = IntHashSet(256)
    // Items given up after failing in three passes; their clusters stay where they are.
    val abandonedItems = IntHashSet(256)
    val itemsWithMovedStart = IntHashSet(256)
    /**
     * Cluster numbers the FAT marks as bad. They are also set in lockedImmovableClusters and
     * clusterUsed.
     */
    val badClusterMarker = HashSet<Long>()
    // Bit per item.  Set for directories.
    lateinit var itemIsDirectory: DirectBitSet
    // Bit per item.  Set for items registered without a FAT chain.
    lateinit var itemNoFatChainOriginal: DirectBitSet
    // Maps item index to its start cluster.
    lateinit var itemStartCluster: IntLongMap
    // Stores how many clusters each item has.
    lateinit var itemChainLength: IntIntMap
    // Maps item index to its parent item.
    lateinit var itemParentId: IntIntMap
    // Maps item index to the index, in its parent's chain, of the cluster holding its entry set.
    lateinit var itemDirEntryParentChainIndex: IntIntMap
    // Maps item index to the offset of its entry set within that cluster.
    lateinit var itemDirEntryOffsetInCluster: IntIntMap
    // Maps item index to the number of entries in its entry set.
    lateinit var itemSetEntryCount: IntIntMap
    /**
     * Per item, the number of passes in which moving it failed with an IOException. A count of
     * three sends the item to abandonedItems.
     */
    lateinit var itemFailedPassCount: IntIntMap
    // Maps item index to cluster numbers.
    lateinit var itemClusterChains: ClusterChainMap
    /**
     * Target chains of the current pass, replaced as a whole by applyFinalLayout. An item missing
     * from it is left where it is.
     */
    lateinit var finalTargetLayoutChains: ClusterChainMap
    // New first cluster of each moved item whose entry set is not rewritten yet.
    val pendingDirectoryUpdates = IntLongMap(256)
    // Clusters vacated since the last commit.
    val pendingFreeClusters = IntList(1024, 3.toByte())

    // === Clusters ===
    // Associates a cluster with the item that owns it and its index in that item's chain.
    lateinit var physicalOccupant: OccupancyMap
    // Bit per cluster.  Marks clusters that are occupied.
    lateinit var clusterUsed: DirectBitSet
    /**
     * Bit per cluster (cluster - 2) for clusters no plan may move or overwrite: bad clusters,
     * bitmap and up-case table clusters, cross-linked and abandoned chains, and allocated clusters
     * no item owns. refreshLayout starts clusterUsed from this set.
     */
    lateinit var lockedImmovableClusters: DirectBitSet
    /**
     * Scratch occupancy for the planners. Each planner refills planScratchUsed and clears
     * planScratchMarks before use, so nothing carries over from one candidate to the next.
     */
    lateinit var planScratchUsed: DirectBitSet
    lateinit var planScratchMarks: DirectBitSet
    /**
     * Visited marks for collectChain, so a FAT cycle ends the walk. collectChain clears the bits
     * it set before it returns.
     */
    lateinit var scanLoopDetector: DirectBitSet
    /**
     * Both vacated sets are sized clusterCount + 2 so they can be indexed by the cluster number
     * itself. A cluster in either set is not free for isFreeCluster or findSpareCluster.
     */
    lateinit var vacatedButNotFlushed: DirectBitSet
    lateinit var vacatedAwaitingEntryCommit: DirectBitSet

    // === Buffers ===
    // Reused buffer for the clusters of one planned batch.
    var clusterList = LongArray(0)
    /**
     * Sized in prepare to the larger of moveSize and one cluster.
     */
    lateinit var batchMoveBuffer: ByteBuffer
    lateinit var clusterBuffer: ByteBuffer
    lateinit var entryBuffer: ByteBuffer
    // Reusable buffer for reading one directory cluster.
    lateinit var dirClusterBuffer: ByteBuffer
    /**
     * Holds entry sets of up to 20 entries (640 bytes). readEntrySet allocates a new buffer for
     * longer sets.
     */
    lateinit var entrySetBuffer: ByteBuffer
    lateinit var scanClusterBuffer: ByteBuffer

    // Per-item tables of prepare that only prepare fills.
    lateinit var itemNoFatChain: DirectBitSet
    lateinit var itemParents: IntList
    lateinit var itemFirstClusters: IntList
    lateinit var itemDataLengths: IntList
    lateinit var itemValidDataLengths: IntList
    lateinit var itemEntryOffsets: IntList
    lateinit var itemParentClusters: IntList
    lateinit var itemEntrySectors: IntList
    lateinit var itemStates: IntList
    lateinit var itemClusterChainsOriginal: ClusterChainMap
    lateinit var itemOrder: IntList
    var clusterMoved: DirectBitSet? = null
    lateinit var clusterReserved: DirectBitSet
    lateinit var clusterDirectory: DirectBitSet
    lateinit var clusterPinned: DirectBitSet
    lateinit var clusterFreed: DirectBitSet
    lateinit var clusterVerified: DirectBitSet
    var movedClusterTotal = 0L
    var reservedClusterTotal = 0L
    lateinit var spareClusterBuffer: ByteBuffer
    lateinit var verifyBuffer: ByteBuffer

    // State that reset() clears.
    @Volatile var running = false
    var progressPercent2 = 0f
    var passPending = false
    var consecutiveFailedPasses = 0
    val dirtyMarks = IntIntMap()
    var clusterRunStart: IntLongMap? = null
    var baseLayout: IntList? = null

    /**
     * Read-only views of batchCount and priorityLevel for the controller.
     */
    override val progress: Int get() = batchCount
    override val priority: Int get() = priorityLevel


    // ---- from ExfatDefragmenter.kt ----
    /** Returns the first cluster at or after [fromCluster] that starts a free gap of at least [length] clusters, or -1. */
    private fun findFreeGap(occupancy: DirectBitSet, length: Int, fromCluster: Long): Long {
        // Works on an occupancy set indexed by cluster - 2. Example: clusterCount = 10 (clusters 2
        // to 11), bits 0 to 2 set and length 3. nextSetBit(0) = 0 leaves a gap of 0, so the cursor
        // jumps to nextClearBit(0) + 2 = 5. nextSetBit(3) = -1 then makes the gap run to 12, and
        // 12 - 5 = 7 ≥ 3 returns 5.
        var cluster = fromCluster
        if (cluster < 2L) cluster = 2L
        val lastCluster = clusterCount + 1L
        while (cluster <= lastCluster) {
            val nextUsed = occupancy.nextSetBit(cluster - 2L)
            // With no used cluster after the cursor the gap runs to the end of the heap;
            // clusterCount + 2 is one past the last cluster.
            val gapEnd = if (nextUsed == -1L) clusterCount + 2L else nextUsed + 2L
            if (gapEnd - cluster >= length) return cluster
            if (nextUsed == -1L) break
            cluster = occupancy.nextClearBit(nextUsed) + 2L
            // A nextClearBit result of -1 (no clear bit left) shows up here as 1.
            if (cluster == 1L) break
        }
        return -1L
    }

    /**
     * Searches downward from the last cluster for one that is clear in clusterUsed and in neither
     * vacated set, marks it in clusterUsed and the allocation bitmap, and returns it. If nothing
     * is found while vacated clusters are held, suspendUntilFlushed commits everything and zeroes
     * bitmapOffset, and the search runs once more. That second search returns -1 if the heap is
     * still full.
     */
    suspend fun findSpareCluster(): Long {
        var cluster = clusterCount + 1L
        while (cluster >= 2L) {
            val freeIndex = clusterUsed.previousClearBit(cluster - 2L)
            if (freeIndex == -1L) break
            cluster = freeIndex + 2L
            if (cluster < 2L) break
            if ((!vacatedButNotFlushed.get(cluster)) &&
                (!vacatedAwaitingEntryCommit.get(cluster))
            ) {
                clusterUsed.set(freeIndex)
                markCluster(cluster, true)
                return cluster
            }
            // cluster becomes freeIndex + 1, so the next previousClearBit starts at bit freeIndex
            // - 1, one below the vacated cluster just rejected.
            cluster = freeIndex + 1L
        }
        if (bitmapOffset <= 0L) return -1L
        // Wait for vacated clusters to be flushed, then search again.
        suspendUntilFlushed()
        return findSpareCluster()
    }

    /**
     * Rewrites only the bitmap clusters marked in dirtyClusters, each rebuilt whole from
     * allocationBitmap. Index i in dirtyClusters is a position in the bitmap's own chain, which
     * collectChain rebuilds from the 0x81 entry's fields. Nothing is written before the bitmap
     * entry was found or when nothing is dirty.
     */
    suspend fun writeAllocationBitmap() {
        if (bitmapFirstCluster < 2L) return
        val localDirty = dirtyClusters
        if (localDirty == null || localDirty.isEmpty) return

        val clusters = collectChain(bitmapFirstCluster, bitmapDataLength, bitmapNoFatChain)
        val buffer = bitmapClusterBuffer
        val clustersPerMapSector = bytesPerCluster * 8L

        var i = localDirty.nextSetBit(0)
        // The loop stops when nextSetBit returns -1 or when a dirty index lies beyond the bitmap's
        // chain.
        while (i in clusters.indices) {
            val cluster = clusters[i]
            var startBit = i.toLong() * clustersPerMapSector
            // Each bitmap cluster covers bytesPerCluster * 8 clusters; with 4096-byte clusters
            // that is 32768 clusters. Only the bytes inside the bitmap length bitmapDataLength are
            // filled, and the rest is zero-padded.
            val validBytes = minOf(bytesPerCluster.toLong(), bitmapDataLength - i.toLong() * bytesPerCluster).toInt()
            // For example, bitmapDataLength 5000 with 4096-byte clusters gives validBytes 4096 for
            // i = 0 and 904 for i = 1.
            buffer.clear()
            var hasVacated = false
            for (byteIdx in 0 until validBytes) {
                var byte = 0
                for (bit in 0 until 8) {
                    // Bits past the last cluster stay 0, so the tail of the final byte is clear.
                    if (startBit < clusterCount) {
                        val cluster = startBit + 2L
                        val isVacated = vacatedButNotFlushed.get(cluster) || vacatedAwaitingEntryCommit.get(cluster)
                        if (allocationBitmap.get(startBit)) {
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
            clusterIo.writeMode = 3
            if (!clusterIo.writeSectors(clusterToSector(cluster), sectorsPerCluster, buffer)) {
                throw clusterIo.ioError("Failed to write allocation bitmap cluster $cluster")
            }
            // A bitmap cluster holding vacated bits stays dirty, so the write after their commit
            // clears those bits on the volume.
            if (!hasVacated) localDirty.clear(i)
            i = localDirty.nextSetBit(i + 1)
        }
    }

    /**
     * Compares the free clusters with 15 percent of the heap. When short, it asks lowSpaceHandler
     * whether to go on, offering the shortfall in bytes capped at 0x40000000 (1 GiB). Example:
     * 1,000,000 clusters of 4096 bytes with 100,000 free gives a threshold of 150,000 and a
     * shortfall of 50,000 clusters, or 204,800,000 bytes. It returns quietly without a handler,
     * without geometry, or before prepare.
     */
    private suspend fun checkLowSpace() {
        val lowSpaceCallback = lowSpaceHandler ?: return
        if (clusterCount <= 0L || bytesPerCluster <= 0) return
        if (!::clusterUsed.isInitialized) return

        val freeClusterCount = clusterUsed.countZeros(0L, clusterCount - 1L)
        if (freeClusterCount < (clusterCount * 0.15).toLong()) {
            val shortfallBytes = ((clusterCount * 0.15).toLong() - freeClusterCount) * bytesPerCluster
            val requestedBytes = minOf(shortfallBytes, 0x40000000L)
            Log.i("ExfatDefragmenter", "EXFAT-STEP low free space: " + freeClusterCount + "/" + clusterCount + " cluster(s) free, suggesting the user free " + requestedBytes + " more byte(s)")
            if (!lowSpaceCallback.invoke(requestedBytes)) throw DefragStoppedException()
        }
    }

    /**
     * Returns the clusters of a chain in order. For a contiguous (NoFatChain) chain the byte
     * length is rounded up to whole clusters counted from start; otherwise the FAT is followed
     * through flushSink. A start outside the heap yields an empty array.
     */
    private suspend fun collectChain(start: Long, length: Long, contiguous: Boolean): LongArray {
        if (start < 2L || start > clusterCount + 1L) return LongArray(0)

        val chain = IntList(1024, 3.toByte())
        var cur = start

        try {
            if (contiguous) {
                // The byte length is clamped to what fits between start and the end of the heap.
                // For example, 10000 bytes with 4096-byte clusters gives ceil(10000 / 4096) = 3
                // clusters.
                val chainLen = length.coerceIn(0L, maxOf(0L, (clusterCount + 2L) - start) * bytesPerCluster)
                val clusterSize = bytesPerCluster.toLong()
                val chainClusters = ((chainLen + clusterSize - 1L) / clusterSize).toInt()
                for (i in 0 until chainClusters) {
                    chain.add(cur++)
                }
            } else {
                // The walk ends at any of these: a number outside the heap (including free 0), the
                // end-of-chain value 0xFFFFFFFF, the bad-cluster marker, or a cluster already
                // visited in this walk. A looping chain is therefore cut at its first repeat.
                while (cur in 2L..(clusterCount + 1L)) {
                    if (cur == 0xFFFFFFFFL) break
                    if (cur == 0xFFFFFFF7L) break
                    if (scanLoopDetector.get(cur - 2L)) break
                    scanLoopDetector.set(cur - 2L)
                    chain.add(cur)
                    // Without a FAT cache the walk ends after the first cluster.
                    cur = flushSink?.nextCluster(cur) ?: 0xFFFFFFFFL
                }
            }
        } finally {
            // The finally block clears every visited mark even when a FAT read throws, so the next
            // walk starts with an empty detector.
            for (i in 0 until chain.size) scanLoopDetector.clear(chain.getLong(i) - 2L)
        }
        return (chain.elements as LongArray).copyOf(chain.size)
    }

    /**
     * A cluster counts as free only when it is inside the heap, clear in clusterUsed (bit cluster
     * - 2) and absent from both vacated sets (bit cluster). Vacated clusters are still referenced
     * on the volume until their commit.
     */
    private fun isFreeCluster(clusterIndex: Long): Boolean {
        if (clusterIndex !in 2L..(clusterCount + 1L)) return false
        if (clusterUsed.get(clusterIndex - 2L)) return false
        if (vacatedButNotFlushed.get(clusterIndex)) return false
        if (vacatedAwaitingEntryCommit.get(clusterIndex)) return false
        return true
    }

    private fun isMovableItem(item: Int): Boolean =
        item != currentItem &&
            !moveQueue.contains(item) &&
            !chainBuffer.contains(item)

    /**
     * True when the item's current chain differs from its planned target at any of its first
     * itemChainLength positions. Cross-linked items, and items without a target or a chain, need
     * nothing. Both arrays must hold at least that many entries.
     */
    private fun needsRelayout(item: Int): Boolean {
        if (chainBuffer.contains(item)) return false
        val chainLength = itemChainLength.get(item) ?: 0
        val targetChain = finalTargetLayoutChains.get(item) ?: return false
        val currentChain = itemClusterChains.get(item) ?: return false

        for (index in 0 until chainLength) {
            if (currentChain[index] != targetChain[index]) return true
        }
        return false
    }


    // ---- from ExfatDefragmenter.2.kt ----
    suspend fun readAllocationBitmap(firstBitmapCluster: Long, bitmapSizeBytes: Long, isContiguous: Boolean) {
        // Sets allocationBitmap bits (cluster - 2) from the bitmap's clusters. Bits are only ever
        // set here, so it relies on the empty set prepare allocates. In the last cluster only the
        // bytes bitmapSizeBytes still covers are read, and bits past clusterCount are ignored.
        val clusters = collectChain(firstBitmapCluster, bitmapSizeBytes, isContiguous)
        val buf = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        var bitIndex = 0L
        for (cluster in clusters) {
            buf.clear()
            val success = clusterIo.readSectors(clusterToSector(cluster), sectorsPerCluster, buf)
            if (!success) throw clusterIo.ioError("Failed to read allocation bitmap cluster $cluster")
            val validBytes = minOf(bytesPerCluster.toLong(), bitmapSizeBytes - bitIndex / 8L).toInt()
            for (byteIdx in 0 until validBytes) {
                val byteVal = buf.get(byteIdx).toInt() and 0xFF
                for (bit in 0 until 8) {
                    if (bitIndex < clusterCount) {
                        if ((byteVal and (1 shl bit)) != 0) allocationBitmap.set(bitIndex)
                        bitIndex++
                    }
                }
            }
        }
    }

    /**
     * Marks every cluster of the given chain as used and immovable, so the metadata the chain
     * holds stays in place.
     */
    suspend fun releaseLockedClusters(firstBitmapCluster: Long, bitmapSizeBytes: Long, isContiguous: Boolean) {
        val clusters = collectChain(firstBitmapCluster, bitmapSizeBytes, isContiguous)
        for (cluster in clusters) {
            val idx = cluster - 2L
            lockedImmovableClusters.set(idx)
            clusterUsed.set(idx)
        }
    }

    /**
     * Reads the whole FAT in chunks sized from mirrorSize and locks every cluster whose entry
     * holds the bad-cluster marker, also recording it in badClusterMarker. Progress moves from 0.5
     * to 1.0 across the FAT.
     */
    suspend fun markBadClusters() {
        val entriesTotal = fatLength
        // Read the FAT in chunks of 1 to 1024 sectors.
        val readSectors = ListFactory.clampIndex(coroutineJob.mirrorSize / bytesPerSector, 1, 1024)
        val fatBuf = ByteBuffer.allocateDirect(readSectors * bytesPerSector).order(ByteOrder.LITTLE_ENDIAN)
        var sectorIdx = 0L

        while (sectorIdx < entriesTotal) {
            checkAborted()
            reportProgress("Mapping Bad Clusters", 0.5f + (sectorIdx.toFloat() / entriesTotal.toFloat()) * 100f * 0.005f)

            val curChunk = minOf(readSectors.toLong(), entriesTotal - sectorIdx).toInt()
            fatBuf.clear()
            fatBuf.limit(curChunk * bytesPerSector)
            val ok = clusterIo.readSectors(fatOffset + sectorIdx, curChunk, fatBuf)
            if (!ok) throw clusterIo.ioError("Failed to read FAT sectors at ${fatOffset + sectorIdx}")

            // With 4-byte entries, a chunk starting at sector sectorIdx begins at entry sectorIdx
            // * bytesPerSector / 4. For example, sectors 8 to 15 of 512 bytes hold entries 1024 to
            // 2047, and entry 1024 sits at offset 0 of the buffer.
            val firstClusterInChunk = (sectorIdx * bytesPerSector) / 4L
            val lastClusterInChunk = (sectorIdx + curChunk) * bytesPerSector / 4L - 1L

            val startCluster = maxOf(2L, firstClusterInChunk)
            // Entries 0 and 1 are reserved. Valid clusters run from 2 to clusterCount + 1, so
            // entries past that in the last chunk are ignored.
            val endCluster = minOf(clusterCount + 1L, lastClusterInChunk)

            for (cluster in startCluster..endCluster) {
                val offset = (cluster * 4L - sectorIdx * bytesPerSector).toInt()
                val value = fatBuf.getInt(offset).toLong() and 0xFFFFFFFFL
                // 0xFFFFFFF7 is the FAT marker for a bad cluster.
                if (value == 0xFFFFFFF7L) {
                    lockedImmovableClusters.set(cluster - 2L)
                    clusterUsed.set(cluster - 2L)
                    badClusterMarker.add(cluster)
                }
            }
            sectorIdx += curChunk
        }
        reportProgress("Mapping Bad Clusters", 1.0f)
    }

    /**
     * Moves an item's data from its current chain to [targetFirstCluster]. The actual copying
     * is delegated to [ChainWriter].
     *
     * Before copying, clusters of the target run that were vacated earlier are committed
     * or flushed.
     */
    suspend fun moveItemChain(itemLinkKey: Long, targetFirstCluster: Long): Int {
        // The key holds the item id in the high 32 bits and the fragment index in the low 32 bits.
        val fileId = (itemLinkKey shr 32).toInt()
        // Called through tryMoveCluster for one fragment of an item. For example, key (7 << 32) |
        // 3 names position 3 of item 7's chain. It returns 0 without writing when that position
        // already sits at the target. Otherwise it plans a batch with planRun, clears any earlier
        // vacated clusters out of the target run, and returns what writeChain returns;
        // defragmentItem adds that to its chain position.
        val fragOffset = (itemLinkKey and 0xFFFFFFFFL).toInt()
        val chain = itemClusterChains[fileId]!!
        val sourceFirstCluster = chain[fragOffset]

        if (sourceFirstCluster == targetFirstCluster) return 0

        // The batch starts at the fragment and grows while each next target matches the plan and
        // is free, so plan.clusterCount bounds the target run checked below.
        val plan = planRun(itemLinkKey, targetFirstCluster)

        // If the target overlaps with previously vacated clusters,
        // commit/flush them before reusing.
        if (bitmapOffset != 0L) {
            var hasVacatedOverlap = false
            var hasCommittedOverlap = false
            for (i in 0 until plan.clusterCount) {
                val c = (targetFirstCluster + i)
                if (vacatedAwaitingEntryCommit.get(c)) {
                    hasVacatedOverlap = true
                    hasCommittedOverlap = true
                    break
                } else if (vacatedButNotFlushed.get(c)) {
                    hasVacatedOverlap = true
                }
            }
            // A target waiting for its entry commit needs the full commit, which also flushes.
            // Targets only waiting for a flush need just the bitmap and the FAT written.
            if (hasVacatedOverlap) {
                if (hasCommittedOverlap) {
                    commitVacatedEntry()
                } else {
                    flushVacated()
                }
            }
        }

        // Run the copy in the NonCancellableJob context.
        return withContext(NonCancellable) {
            // The copy and its bookkeeping run in NonCancellable, so a cancellation arriving
            // mid-batch takes effect only after writeChain returns.
            writeChain(plan, targetFirstCluster)
        }
    }

    /**
     * Walks the item's chain from the position saved in itemLayoutIndex, moving each position that
     * differs from its target and skipping runs already in place. A position that cannot be moved
     * is passed over; the first such position is saved for the next generation and the result
     * reports moved = false. With none it reports moved = true. An item without a target or a
     * chain counts as done.
     */
    suspend fun defragmentItem(key: Int): ItemResult {
        val progressMap = itemLayoutIndex
        val chainLength = itemChainLength[key] ?: 0
        val targetChain = finalTargetLayoutChains[key] ?: return ItemResult(true)
        val currentChain = itemClusterChains[key] ?: return ItemResult(true)
        var fragOffset = ListFactory.clampIndex(progressMap.getOrDefault(key, 0), 0, chainLength)
        var firstUnknownFrag = -1
        var checkedFragments = 0
        var unknownCount = 0
        // This local shadows the field of the same name and counts only within this call.
        var awaitingCommitCount = 0

        while (fragOffset < chainLength) {
            checkAborted()
            val currentStart = currentChain[fragOffset]
            val targetStart = targetChain[fragOffset]
            if (currentStart != targetStart) {
                val itemLinkKey = (key.toLong() shl 32) or (fragOffset.toLong() and 0xFFFFFFFFL)
                // A return of 0 means the target was taken or out of range, or the fragment
                // already sat there.
                val moved = tryMoveCluster(itemLinkKey, targetStart)
                if (moved != 0) {
                    checkedFragments += moved
                    fragOffset += moved
                } else {
                    if (firstUnknownFrag < 0) firstUnknownFrag = fragOffset
                    // Count fragments whose target is still awaiting a directory entry commit.
                    if (vacatedAwaitingEntryCommit.get(targetChain[fragOffset])) {
                        awaitingCommitCount++
                    }
                    // After 1024 passed-over positions whose target waits for an entry commit, the
                    // walk stops early. The saved first position still lets the item be retried.
                    fragOffset++
                    unknownCount++
                    if (awaitingCommitCount >= 1024) break
                }
            } else {
                // Skip past the run of fragments whose current chain already matches the target.
                val freshChainLength = itemChainLength[key] ?: 0
                val freshTargetChain = finalTargetLayoutChains[key]
                val freshCurrentChain = if (freshTargetChain != null) itemClusterChains[key] else null
                var skipRun = 0
                if (freshTargetChain != null && freshCurrentChain != null) {
                    // For example, current [5, 6, 7, 20] and target [5, 6, 7, 8] at position 0
                    // give skipRun = 3, so the walk lands on position 3, the only one to move. The
                    // maps are read again here rather than reusing the chains fetched at the
                    // start.
                    skipRun = 1
                    while (fragOffset + skipRun < freshChainLength &&
                           freshCurrentChain[fragOffset + skipRun] == freshTargetChain[fragOffset + skipRun]) {
                        skipRun++
                    }
                }
                fragOffset += skipRun
            }
        }
        if (firstUnknownFrag < 0) return ItemResult(true)
        progressMap.put(key, firstUnknownFrag)
        return ItemResult(false)
    }

    /**
     * Retries defragmentItem up to three attempts when it fails with an IOException, waiting 1 s
     * after the first failure and 2 s after the second. The third failure, and any non-I/O
     * exception, goes to the caller; cancellation and DefragStoppedException pass through without
     * a retry.
     */
    suspend fun moveItemWithRetry(key: Int): ItemResult {
        val maxRetries = 3
        var retryCount = 0
        while (true) {
            retryCount++
            try {
                return defragmentItem(key)
            } catch (e: Throwable) {
                if (e is CancellationException ||
                    e is DefragStoppedException
                ) throw e
                if (e !is IOException || retryCount >= maxRetries) throw e
                Log.w("ExfatDefragmenter", "Move failed for item $key (attempt $retryCount/$maxRetries), retrying after backoff", e)
                delay((retryCount * 1000L).milliseconds)
            }
        }
    }


    // ---- from ExfatDefragmenter.3.kt ----
    /**
     * Counts [clusterCount] moved clusters, flushing [physicalOccupant] every 512 of them, and
     * reports the move from [fromCluster] to [toCluster] at most every 50 ms unless at least 128
     * clusters were just moved.
     */
    suspend fun moveData(fromCluster: Long, toCluster: Long, clusterCount: Int) {
        // Inside this method the parameter clusterCount shadows the heap's cluster count. The FAT
        // cache is flushed every 512 moved clusters. The shown value is progressPercent plus
        // estimatedProgress times workDone / misplacedClusterCount, capped at 99. For example, a
        // floor of 10, a weight of 59.8 and half the plan done show 39.9.
        clustersSinceFlush += clusterCount
        if (clustersSinceFlush >= 512) {
            clustersSinceFlush = 0
            flushSink?.flush()
        }

        val now = System.currentTimeMillis()
        if (now - lastProgressMillis >= 50L || clusterCount >= 128) {
            lastProgressMillis = now
            val floor = progressPercent
            val denominator = misplacedClusterCount
            val planFraction = if (denominator > 0L) {
                (workDone.toFloat() / denominator).coerceIn(0f, 1f)
            } else 1f
            val value = estimatedProgress() * planFraction + floor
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
        writeFatEntries: IntRingQueue
    ) {
        // Needs at least two 32-byte directory entries.
        if (child.limit() < 64) return
        // child holds the file entry at offset 0 and its stream extension at offset 32; bit 0x10
        // of the file attributes marks a directory. registerItem stores pathIndex as the parent
        // item, firstIndex as the parent chain position, itemListLength as the offset in that
        // cluster, and progressOffset + 1 as the set's entry count.
        val isDirectory = (child.getShort(4).toInt() and 0x10) != 0
        val flags = child.get(32).toInt() and 0xFF
        if (flags != 0xC0) return // not a stream extension entry
        // Bit 0x02 of the stream extension's general flags is NoFatChain: the data is one
        // contiguous run with no FAT links.
        val contiguous = (child.get(33).toInt() and 0x02) != 0
        val size = child.getInt(52).toLong() and 0xFFFFFFFFL
        val firstCluster = child.getLong(56)

        // Below 2 the entry has no chain to move.
        if (size < 2) return

        val data = collectChain(size, firstCluster, contiguous)
        if (!isDirectory) {
            collectedFileClusters += data.size
        }
        if (data.isEmpty()) return

        // progressOffset is the secondary count, so this is the entry count of the whole set.
        // writeItemEntry later reads entries * 32 bytes back.
        val recordsRemaining = progressOffset + 1
        val had = registerItem(
            isDirectory, contiguous, pathIndex, size, data,
            firstIndex, itemListLength, recordsRemaining, -1
        )
        // Directories are queued so scanFileSystem scans their clusters later, which makes the
        // walk breadth-first.
        if (isDirectory) writeFatEntries.push(had)
    }


    // Converge.

    /**
     * Runs planning and moving passes until nothing is fragmented, nothing is left to move, the
     * passes stop improving, or 512 passes have run.
     */
    suspend fun defragmentInner() {
        // Each pass rebuilds occupancy, lists the fragmented items and judges progress against
        // earlier passes. It then plans and applies a layout through collectClusters or a partial
        // repair, moves with runPass, and commits with finalizeRun, so the next pass starts from a
        // consistent volume. A pass that beats neither the fewest fragmented items seen nor the
        // previous pass's fragmented clusters counts as stagnant.
        passNumber = 1
        progressPercent = 1f
        finalAttempt = false
        // Fragmented clusters seen by the previous pass.
        var lastClusters = Long.MAX_VALUE
        // Fewest fragmented items seen so far.
        var bestItems = Int.MAX_VALUE
        // Consecutive passes that improved on neither count.
        var stagnantPasses = 0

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

            // Example: passes 3 and 4 without improvement reach two stagnant passes. The first
            // time, this grants finalAttempt and restarts the count; two more stagnant passes, 5
            // and 6, then end the loop.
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
            // Total chain length of the fragmented items, the denominator estimatedProgress uses.
            fragmentedClusterTotal = items.sumOf { (itemChainLength.get(it) ?: 0).toLong() }

            collectClusters(items)

            // When no candidate layout would move anything, a partial repair into the largest free
            // run is tried before giving up.
            if (misplacedClusterCount == 0L) repairPartialItem(items)

            passPlannedClusters = misplacedClusterCount
            if (passPlannedClusters == 0L) break

            // Occupancy is rebuilt again after planning, so the moves start from the chains as
            // they are now.
            refreshLayout()

            // primary is true when runPass stopped after three consecutive item failures;
            // secondary is true when items were left unplaced.
            val planReady = runPass()

            val floor = progressPercent
            val weight = estimatedProgress()
            val planFraction = if (misplacedClusterCount > 0L) {
                (workDone.toFloat() / misplacedClusterCount).coerceIn(0f, 1f)
            } else 1f
            // Same formula as moveData. The result becomes the floor the next pass builds on.
            var value = planFraction * weight + floor
            if (value > 99f) value = 99f
            progressPercent = value
            reportProgress("Committing Pass Metadata", null)

            // Committing at the end of every pass releases all vacated clusters, so the next plan
            // can use them.
            finalizeRun()

            lastClusters = clusters

            if (planReady.primary) {
                consecutivePlanFailures++
                if (consecutivePlanFailures >= 2) {
                    throw IOException(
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

        // Counted again after the loop, so a run ended by the pass limit, by a plan that moves
        // nothing or by convergence reports what is left.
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
        // workItem.toInt() keeps the low 32 bits, the chain position. The batch holds source
        // clusters. Entry 0 is the fragment itself and is not checked here, because tryMoveCluster
        // has already checked its target. Each later entry is added while the plan puts position
        // pathIdx + k at start + k and that cluster is free.
        val itemIdx = (workItem shr 32).toInt()
        val pathIdx = workItem.toInt()

        val clusters = itemClusterChains.get(itemIdx)!!
        val historicalChain = finalTargetLayoutChains.get(itemIdx)
        // Batch size is moveSize / 512 clamped to 32..1024, but no more clusters than fit in
        // moveSize bytes. For example, a moveSize of 1,048,576 with 4096-byte clusters gives
        // min(1024, 256) = 256.
        val batchClusterCap = (coroutineJob.moveSize / 512).coerceIn(32, 1024)
        val currentLimit = coroutineJob.moveSize / bytesPerCluster
        val batchSize = min(batchClusterCap, max(1, currentLimit))

        val chainLen = itemChainLength.get(itemIdx) ?: 0
        // The array is reused between calls and only grows, so the next call overwrites a returned
        // batch.
        var batch = clusterList
        if (batch.size < batchSize) {
            batch = LongArray(batchSize)
            clusterList = batch
        }
        batch[0] = clusters[pathIdx]

        var batchIdx = 1
        // Set when a target cluster cut the batch short.
        var stoppedEarly = false
        while (batchIdx < batchSize && pathIdx + batchIdx < chainLen) {
            val originalCluster = clusters[pathIdx + batchIdx]
            val writePos = start + batchIdx

            if (historicalChain == null || historicalChain[pathIdx + batchIdx] != writePos) {
                planMismatchSkips++
                stoppedEarly = true
                break
            }

            // Only the first unusable target is counted, under one reason, checked in the order
            // bounds, used, awaiting commit, awaiting flush.
            if (!isFreeCluster(writePos)) {
                // Valid cluster numbers run from 2 to clusterCount + 1.
                if (writePos < 2 || writePos > clusterCount + 1) {
                    boundsSkips++
                } else if (clusterUsed.get(writePos - 2)) {
                    occupiedSkips++
                } else if (vacatedAwaitingEntryCommit.get(writePos)) {
                    awaitCommitSkips++
                } else if (vacatedButNotFlushed.get(writePos)) {
                    awaitFlushSkips++
                } else {
                    unattributedSkips++
                }
                stoppedEarly = true
                break
            }

            batch[batchIdx++] = originalCluster
        }

        // A batch not cut by a target ends either at the size limit (full) or at the end of the
        // chain (end).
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
                // Because every batch adds to exactly one of these counters, avgBatch is clusters
                // per planned batch.
                val trunc = fullTruncations + endTruncations + planMismatchSkips + occupiedSkips + awaitFlushSkips + awaitCommitSkips + boundsSkips + unattributedSkips
                val avgBatch = if (trunc > 0) clustersMoved / trunc else 0L
                val elapsed = (now - startedAt) / 1000L

                // Number of free runs and the two longest of them.
                var freeSecond = 0L
                var freeLargest = 0L
                var freeFrags = 0L
                val freeLimit = clusterCount - 1
                var freeCursor = 0L
                // For example, with clusterCount = 10 and bits 3 and 4 set, the runs are 0–2 and
                // 5–9, giving 2/5/3.
                while (freeCursor <= freeLimit) {
                    val seg = clusterUsed.nextClearBit(freeCursor)
                    if (seg == -1L || seg > freeLimit) break
                    var segEnd = clusterUsed.nextSetBit(seg)
                    if (segEnd == -1L || segEnd > clusterCount) segEnd = clusterCount
                    val segLen = segEnd - seg
                    freeFrags++
                    if (segLen > freeLargest) {
                        freeSecond = freeLargest
                        freeLargest = segLen
                    } else if (segLen > freeSecond) {
                        freeSecond = segLen
                    }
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


    // ---- from ExfatDefragmenter.4.kt ----
    suspend fun readEntrySet(fileIdx: Int, dirCluster: Int, pos: Int, len: Int): ByteBuffer? {
        // Returns a buffer of len bytes rewound to 0, or null if the item has no chain or its chain ends early.
        // Caller must not hold a reference after this method is called again (may use a shared buffer).
        val buf = if (len <= entrySetBuffer.capacity()) {
        entrySetBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
            .apply { position(0); limit(len) }.slice().order(ByteOrder.LITTLE_ENDIAN)
        } else ByteBuffer.allocateDirect(len).order(ByteOrder.LITTLE_ENDIAN)
        // fileIdx is the directory item whose chain holds the set, dirCluster the position in that
        // chain, and pos the offset in that cluster. A set crossing a cluster boundary is
        // assembled from consecutive chain entries. For example, pos 4064 and len 96 with
        // 4096-byte clusters take 32 bytes from the first cluster and 64 from the start of the
        // next.
        val chain = itemClusterChains.get(fileIdx) ?: return null
        var cluster = 0L
        var remaining = len
        var ci = dirCluster
        var startPos = pos
        while (remaining > 0 && ci < chain.size) {
            cluster = chain[ci]
            // dirClusterBuffer is shared with writeEntrySet. Each cluster's bytes are copied out
            // of it before the next read.
            dirClusterBuffer.clear()
            val ok = clusterIo.readSectors(clusterToSector(cluster), sectorsPerCluster, dirClusterBuffer)
            if (!ok) throw clusterIo.ioError(
                "Failed to read directory cluster $cluster while reading an entry set")
            val chunk = minOf(remaining, bytesPerCluster - startPos)
            dirClusterBuffer.position(startPos); dirClusterBuffer.limit(startPos + chunk)
            buf.put(dirClusterBuffer.slice().order(ByteOrder.LITTLE_ENDIAN))
            startPos = 0; remaining -= chunk; ci++
        }
        // Returns null when the directory chain ended before len bytes were read.
        if (remaining != 0) return null
        buf.rewind()
        return buf
    }

    /**
     * Writes the allocation bitmap and flushes the FAT cache, after which clusters vacated without
     * a pending entry update may be reused. Clusters still waiting for an entry rewrite stay
     * counted in bitmapOffset. dataStartCluster counts these flushes.
     */
    suspend fun flushVacated() {
        flushPending()
        val sink = flushSink
        sink?.flush()
        vacatedButNotFlushed.clearAll()
        bitmapOffset = awaitingCommitCount
        dataStartCluster++
    }

    /**
     * Records one scanned item: its flags, parent location, entry count and chain. It claims every
     * heap cluster of the chain in clusterUsed. Ids come from the shared nextScanId unless
     * explicitItemIndex is given, which scanFileSystem does for the root. Returns the id.
     */
    fun registerItem(
        isDir: Boolean, noFatChain: Boolean,
        fileIdx: Int, startCluster: Long, chain: LongArray,
        dirCluster: Int, pos: Int, bitmapIdx: Int,
        explicitItemIndex: Int = -1,
    ): Int {
        val item = if (explicitItemIndex != -1) explicitItemIndex else nextScanId.getAndIncrement()
        var hasCrossLink = false
        for (ci in chain.indices) {
            val cl = chain[ci]
            // Only clusters 2..clusterCount+1 are tracked. Cluster cl maps to bit cl - 2, so
            // cluster 2 is bit 0.
            if (cl !in 2L..(clusterCount + 1)) continue
            // physicalOccupant holds item << 32 | chain index for each claimed cluster, or -1 for
            // none. A cluster already owned by another item puts both items into chainBuffer.
            val owner = physicalOccupant.get(cl)
            if (owner == -1L) continue
            val existingItem = (owner shr 32).toInt()
            if (existingItem == item) continue  // the same item owning several clusters is not a cross-link
            // Cross-link: this cluster already belongs to another item.
            Log.w("ExfatDefragmenter", "Cross-link detected at cluster $cl between item $item and $existingItem")
            chainBuffer.add(item); chainBuffer.add(existingItem); hasCrossLink = true
        }
        val i = item.toLong()
        // The per-item bit sets grow on demand. For example, size 100,000 and item 100,000 give
        // max(200,000, 101,024) = 200,000 bits.
        if (i >= itemIsDirectory.size) {
            val newSize = maxOf(itemIsDirectory.size*2L,i+1024)
            itemIsDirectory = itemIsDirectory.copyResized(newSize)
            itemNoFatChainOriginal = itemNoFatChainOriginal.copyResized(newSize)
        }
        if (isDir)      itemIsDirectory.set(i)
        if (noFatChain) itemNoFatChainOriginal.set(i)
        itemStartCluster.put(item, startCluster)
        itemChainLength.put(item, chain.size)
        itemParentId.put(item, fileIdx)
        itemDirEntryParentChainIndex.put(item, dirCluster)
        itemDirEntryOffsetInCluster.put(item, pos)
        itemSetEntryCount.put(item, bitmapIdx)
        itemClusterChains.put(item, chain)
        for (ci in chain.indices) {
            val cl = chain[ci]
            if (cl !in 2L..(clusterCount + 1)) continue
            // A cross-linked item's clusters are locked instead of being given an owner, so
            // planners treat them as fixed. The other item keeps the owner entries it already has.
            if (hasCrossLink) {
                val ci2 = cl - 2
                clusterUsed.set(ci2); lockedImmovableClusters.set(ci2)
            } else {
                // Owner key: item index in the high 32 bits, chain index in the low 32 bits.
                val occKey = (item.toLong() shl 32) or (ci.toLong() and 0xFFFFFFFFL)
                physicalOccupant.put(cl, occKey)
                clusterUsed.set(cl - 2)
            }
        }
        // The other item of a cross-link may already be in freeIndexes; scanFileSystem removes it
        // after the scan.
        if (!hasCrossLink && item != currentItem) freeIndexes.add(item)
        return item
    }

    /**
     * Returns the engine to an empty state between runs: flags and counters, every cluster and
     * item table that exists, and the shared id counter, which restarts at 1. flushSink becomes
     * null, so until loadMetadata or prepare creates a new cache, collectChain ends each FAT walk
     * after its first cluster.
     */
    fun reset() {
        running = false; progressPercent2 = 0f
        passPending = false;  passNumber = 1
        progressPercent = 0f; consecutiveFailedPasses = 0; badClusterMarker.clear()
        if (::lockedImmovableClusters.isInitialized) lockedImmovableClusters.clearAll()
        if (::clusterUsed.isInitialized) clusterUsed.clearAll()
        if (::vacatedButNotFlushed.isInitialized) vacatedButNotFlushed.clearAll()
        if (::vacatedAwaitingEntryCommit.isInitialized) vacatedAwaitingEntryCommit.clearAll(); bitmapOffset = 0L; awaitingCommitCount = 0L; dirtyClusters = null; clusterMoved?.clearAll()
        if (::physicalOccupant.isInitialized) { val pages: Array<LongBuffer?> = physicalOccupant.pages; pages.fill(null, 0, pages.size) }
        if (::finalTargetLayoutChains.isInitialized) finalTargetLayoutChains.clear()
        if (::itemIsDirectory.isInitialized) itemIsDirectory.clearAll()
        if (::itemNoFatChainOriginal.isInitialized) itemNoFatChainOriginal.clearAll()
        if (::itemParentId.isInitialized) itemParentId.clear()
        if (::itemStartCluster.isInitialized) itemStartCluster.clear()
        if (::itemChainLength.isInitialized) itemChainLength.clear()
        if (::itemDirEntryParentChainIndex.isInitialized) itemDirEntryParentChainIndex.clear()
        if (::itemDirEntryOffsetInCluster.isInitialized) itemDirEntryOffsetInCluster.clear()
        if (::itemSetEntryCount.isInitialized) itemSetEntryCount.clear()
        dirtyMarks.clear()
        if (::itemClusterChains.isInitialized) itemClusterChains.clear()
        freeIndexes.clear(); movableItemList.clear()
        freeIndexScratch.clear(); itemLayoutIndex.clear(); cancelledItems.clear()
        clusterRunStart?.clear(); baseLayout?.clear()
        misplacedClusterCount = 0L; workDone = 0L; nextScanId.set(1)
        // The cached bytes are replaced under clusterIo.bufferLock so they are never swapped while
        // another holder of that lock is using them.
        synchronized(clusterIo.bufferLock) { clusterIo.scratchBuffer = ByteArray(0) }
        if (::physicalOccupant.isInitialized) { val pages: Array<LongBuffer?> = physicalOccupant.pages; pages.fill(null, 0, pages.size) }
        movableItemList.clear(); freeIndexScratch.clear()
        itemLayoutIndex.clear(); cancelledItems.clear()
        flushSink?.pending?.clear(); flushSink = null
    }

    // ---- from ExfatDefragmenter.5.kt ----
    suspend fun scanDirectoryCluster(
        scanId: Int, clusterIndex: Long, itemId: Int, queue: IntRingQueue,
    ) {
        // A directory cluster that cannot be read would leave every file listed in it
        // looking like free space, so the scan stops instead.
        val entryBuffer = scanClusterBuffer
        // Parses one directory cluster entry by entry. scanFileSystem passes the directory's item
        // id as scanId and the cluster's chain position as itemId. Both are handed on as the
        // parent location of every entry set found.
        entryBuffer.clear()
        val offset = clusterToSector(clusterIndex)
        if (!clusterIo.readSectors(offset, sectorsPerCluster, entryBuffer))
            throw IOException(
                "Failed to read directory cluster $clusterIndex during scan -- " +
                    "aborting before any data is moved, because continuing would " +
                    "treat every file listed in it as free space."
            )

        var entryOff = 0
        while (entryOff < bytesPerCluster) {
            val entryType = entryBuffer[entryOff].toInt() and 0xFF
            // Type 0x00 marks the end of the directory, so no later entry in the cluster is read.
            if (entryType == 0x00) break
            // Entries with bit 0x80 clear are not in use and are passed over.
            if ((entryType and 0x80) == 0) { entryOff += 32; continue }

            when (entryType) {
                // The allocation bitmap (0x81) and the up-case table (0x82) own clusters but have
                // no file entry. Their clusters are locked so nothing moves or overwrites them.
                0x81, 0x82 -> {
                    val generalFlags = entryBuffer[entryOff + 1].toInt() and 0xFF
                    val noFatChain2 = (generalFlags and 0x02) != 0
                    val dCluster = entryBuffer.getInt(entryOff + 20).toLong() and 0xFFFFFFFFL
                    val dataLength = entryBuffer.getLong(entryOff + 24)
                    releaseLockedClusters(dCluster, dataLength, noFatChain2)
                    if (entryType == 0x81) {
                        // Allocation Bitmap: remember where it lives and count its set bits.
                        bitmapFirstCluster = dCluster
                        bitmapDataLength = dataLength
                        bitmapNoFatChain = noFatChain2
                        readAllocationBitmap(dCluster, dataLength, noFatChain2)
                        allocatedClusterCount = allocationBitmap.cardinality(0L, clusterCount - 1L)
                    }
                    entryOff += 32
                }
                0x85 -> {
                    val secCount = entryBuffer[entryOff + 1].toInt() and 0xFF
                    // A file entry is followed by secCount secondary entries. For example,
                    // secCount 2 makes a 96-byte set.
                    val totalSize = (secCount + 1) * 32
                    val entryRemaining = bytesPerCluster - entryOff
                    if (totalSize <= entryRemaining) {
                        val ds = entryBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
                        ds.position(entryOff)
                        ds.limit(entryOff + totalSize)
                        processChainBuffer(scanId, itemId, entryOff, secCount, ds.slice().order(ByteOrder.LITTLE_ENDIAN), queue)
                    } else {
                        // Entry set extends into the next cluster.
                        readEntrySet(scanId, itemId, entryOff, totalSize)?.let { temp ->
                            processChainBuffer(scanId, itemId, entryOff, secCount, temp, queue)
                        }
                    }
                    // The scan jumps over the whole set. A set that crossed into the next cluster
                    // leaves that cluster to start with secondary entries, which the else branch
                    // steps over 32 bytes at a time.
                    entryOff += totalSize
                }
                else -> entryOff += 32
            }
        }
    }

    /**
     * Registers the root directory under a fresh id, then pops directories from a queue and scans
     * each of their clusters. processChainBuffer pushes every subdirectory, so the tree is walked
     * once. Cross-linked directories are not scanned.
     */
    suspend fun scanFileSystem() {
        reportProgress("Scanning File System", 0f)

        currentScanId = nextScanId.getAndIncrement()
        currentItem = currentScanId
        scannedClusterCount = 0
        unmovableChainHeader.clear()
        chainBuffer.clear()

        val rootChain = collectChain(rootDirectoryCluster, Long.MAX_VALUE, false)
        // Registered with explicitItemIndex, so the root's id equals currentItem and the root
        // stays out of freeIndexes.
        registerItem(true, false, 0, rootDirectoryCluster, rootChain, 0, 0, 0, currentScanId)

        val itemQueue = IntRingQueue()
        itemQueue.push(currentScanId)

        while (itemQueue.size != 0) {
            checkAborted()
            val itemId = itemQueue.pop()
            if (chainBuffer.contains(itemId)) continue
            val chain = itemClusterChains.get(itemId) ?: continue

            for (idx in chain.indices) {
                // For example, 500 of 1000 allocated clusters scanned gives 50 percent, reported
                // as 0.25.
                val scanned = ++scannedClusterCount
                val totalAbsolute = allocatedClusterCount
                val percent: Float? = if (totalAbsolute > 0L) {
                    ((scanned.toFloat() / totalAbsolute.toFloat()) * 100f).coerceAtMost(100f)
                } else {
                    null
                }
                // The scan covers the first half of the overall progress.
                val progress: Float? = percent?.let { it * 0.005f }
                reportProgress("Scanning File System", progress)

                scanDirectoryCluster(itemId, chain[idx], idx, itemQueue)
            }
        }

        // Drop the items excluded due to conflicts from the item list.
        var nextSetBit = chainBuffer.occupied.nextSetBit(0)
        while (nextSetBit != -1) {
            val excludedId = chainBuffer.table[nextSetBit]
            val count = freeIndexes.size
            for (i in 0 until count) {
                // freeIndexes is compacted in place: the elements after the match shift left by
                // one and the size drops, keeping the others in order.
                val elements = freeIndexes.elements as IntArray
                if (elements[i] == excludedId) {
                    System.arraycopy(elements, i + 1, elements, i, freeIndexes.size - i - 1)
                    freeIndexes.size--
                    break
                }
            }
            nextSetBit = chainBuffer.occupied.nextSetBit(nextSetBit + 1)
        }

        Log.i(
            "ExfatDefragmenter",
            "Scan complete. Found ${freeIndexes.size} items. ${chainBuffer.size} excluded due to conflicts."
        )
        reportProgress("Scanning File System", 0.5f)
    }


    // ---- from ExfatDefragmenter.6.kt ----
    override suspend fun prepare(): Boolean {
        // Verbose diagnostics only when the tag is loggable at DEBUG.
        debugEnabled = Log.isLoggable(TAG, Log.DEBUG)
        // Reads and validates the boot sector and sizes every table. It returns false, logging
        // why, when the volume is not exFAT or when its geometry, FAT count, layout or size cannot
        // be handled. Counters are reset here; attach does the scanning and moving.
        coroutineJob = MemoryBudget.readMemoryInfo()

        val maxBatchClusters = (coroutineJob.moveSize / 512).coerceIn(32, 1024)

        Log.i(TAG, "DEFRAG-MEM $coroutineJob, " +
                "maxBatchClusters=$maxBatchClusters")

        movedBytes = 0L
        badClusterCount = 0
        batchCount = 0
        passNumber = 0

        val sectorSize = clusterIo.device.sectorSize
        if (sectorSize < 512) return false

        val bpbBuffer = ByteBuffer.allocateDirect(sectorSize).order(ByteOrder.LITTLE_ENDIAN)
        if (!clusterIo.readSectors(0L, 1, bpbBuffer)) return false

        val oemName = ByteArray(8)
        (bpbBuffer as Buffer).position(3)
        bpbBuffer.get(oemName)
        // Bytes 3 to 10 of the boot sector hold the file system name, which must read "EXFAT   "
        // with three trailing spaces.
        if (String(oemName, Charsets.UTF_8) != EXFAT_OEM_NAME) return false

        val bytesPerSectorShift = bpbBuffer.get(108).toInt() and 0xFF
        val sectorsPerClusterShift = bpbBuffer.get(109).toInt() and 0xFF
        // Accepted shifts allow sectors of 512 to 4096 bytes (shift 9 to 12) and clusters of at
        // most 2^25 bytes. For example, shifts 9 and 3 give 512-byte sectors, 8 sectors per
        // cluster and 4096-byte clusters.
        if (bytesPerSectorShift < 9 || bytesPerSectorShift >= 13) {
            Log.e(TAG, "Unsupported exFAT cluster geometry: bytesPerSectorShift=$bytesPerSectorShift, sectorsPerClusterShift=$sectorsPerClusterShift")
            return false
        }
        if (sectorsPerClusterShift > 25 || bytesPerSectorShift + sectorsPerClusterShift > 25) {
            Log.e(TAG, "Unsupported exFAT cluster geometry: bytesPerSectorShift=$bytesPerSectorShift, sectorsPerClusterShift=$sectorsPerClusterShift")
            return false
        }

        bytesPerSector = 1 shl bytesPerSectorShift
        sectorsPerCluster = 1 shl sectorsPerClusterShift
        bytesPerCluster = sectorsPerCluster * bytesPerSector

        if (bytesPerSector != sectorSize) {
            Log.e(TAG, "Logical sector size mismatch: exFAT BPB=$bytesPerSector, device=$sectorSize")
            return false
        }

        val numberOfFats = bpbBuffer.get(110).toInt() and 0xFF
        // Bit 0 of VolumeFlags selects the active FAT. Only a single FAT with the first one active
        // is accepted.
        val activeFat = bpbBuffer.getShort(106).toInt() and 1
        if (numberOfFats != 1 || activeFat != 0) {
            Log.e(TAG, "Unsupported exFAT layout: NumberOfFats=$numberOfFats, ActiveFat=$activeFat -- refusing to defragment a volume whose active FAT this engine does not model")
            return false
        }
        // Boot sector fields at offsets 80, 84, 88, 92 and 96: FAT offset and FAT length in
        // sectors, heap offset in sectors, cluster count, and the root directory's first cluster.
        // Offset 72 holds the volume length in sectors.
        fatOffset = bpbBuffer.getInt(80).toLong() and 0xFFFFFFFFL
        fatLength = bpbBuffer.getInt(84).toLong() and 0xFFFFFFFFL
        clusterHeapOffset = bpbBuffer.getInt(88).toLong() and 0xFFFFFFFFL
        clusterCount = bpbBuffer.getInt(92).toLong() and 0xFFFFFFFFL
        rootDirectoryCluster = bpbBuffer.getInt(96).toLong() and 0xFFFFFFFFL
        val volumeLength = bpbBuffer.getLong(72)

        if (clusterCount <= 0 || clusterCount > 0xFFFFFFF5L) {
            Log.e(TAG, "Implausible exFAT cluster count: $clusterCount")
            return false
        }
        // The FAT must start after the main and backup boot regions (12 sectors each), and the
        // heap must begin after the FAT ends.
        if (fatOffset < 24 || fatLength <= 0 || clusterHeapOffset < fatOffset + fatLength) {
            Log.e(TAG, "Invalid exFAT layout: fatOffset=$fatOffset, fatLength=$fatLength, clusterHeapOffset=$clusterHeapOffset")
            return false
        }
        // Four bytes per FAT entry, including the two reserved entries. For example, 1,000,000
        // clusters need 4,000,008 bytes, which is 7813 sectors of 512 bytes.
        if (fatLength * bytesPerSector < (clusterCount + 2) * 4) {
            Log.e(TAG, "exFAT FAT is too small for $clusterCount clusters: $fatLength sector(s)")
            return false
        }
        if (volumeLength <= 0 || clusterHeapOffset + clusterCount * sectorsPerCluster > volumeLength) {
            Log.e(TAG, "exFAT cluster heap ($clusterCount clusters at $clusterHeapOffset) does not fit the declared volume length $volumeLength")
            return false
        }
        // A volume cannot claim more space than the device it sits on.
        val deviceSectors = clusterIo.device.sectorCount
        if (deviceSectors > 0 && volumeLength > deviceSectors) {
            Log.e(TAG, "exFAT volume claims $volumeLength sector(s) but the device holds only $deviceSectors -- refusing to defragment a volume that does not fit its medium")
            return false
        }
        if (rootDirectoryCluster < 2 || rootDirectoryCluster > clusterCount + 1) {
            Log.e(TAG, "exFAT root cluster $rootDirectoryCluster is outside the cluster heap")
            return false
        }

        batchClusters = (coroutineJob.fatCacheSize / sectorSize).coerceAtLeast(1)
        flushSink = ExfatFatTable(this)

        // Per-item capacity, scaled with the size of the cluster heap.
        val maxDirs = (clusterCount * sectorsPerCluster * bytesPerSector / (128L * 1024L))
            .coerceIn(1024L, 256L * 1024L)
            .toInt()
            .coerceIn(100_000, 2_000_000)
        // The clusterCount + 2 bits leave room to index the vacated sets by cluster number.
        // maxDirs ends up between 100,000 and 262,144: a 64 GiB heap gives 262,144 and a 1 GiB
        // heap 100,000.
        val clusterSlots = clusterCount + 2
        itemNoFatChain = DirectBitSet(maxDirs.toLong())
        itemNoFatChainOriginal = DirectBitSet(maxDirs.toLong())
        itemParents = IntList(maxDirs)
        itemFirstClusters = IntList(maxDirs, 3.toByte())
        itemDataLengths = IntList(maxDirs, 3.toByte())
        itemValidDataLengths = IntList(maxDirs, 3.toByte())
        itemEntryOffsets = IntList(maxDirs, 3.toByte())
        itemParentClusters = IntList(maxDirs, 3.toByte())
        itemEntrySectors = IntList(maxDirs, 3.toByte())
        itemStates = IntList(maxDirs, 3.toByte())
        itemClusterChains = ClusterChainMap(maxDirs)
        itemClusterChainsOriginal = ClusterChainMap(maxDirs)

        // Estimate of eight bytes of cluster-chain data per cluster, checked against the heap limit.
        val metadataBudgetBytes = clusterCount * 8L
        val maxMemory = Runtime.getRuntime().maxMemory()
        // For example, 30,000,000 clusters estimate 240,000,000 bytes (228 MB). Against a 256 MB
        // heap this warns, since it is over half, but proceeds, since it is under twice the heap.
        if (metadataBudgetBytes > maxMemory / 2) {
            Log.w(
                TAG,
                "Large volume: $clusterCount clusters may need up to ${metadataBudgetBytes / (1024L * 1024)} MB of " +
                    "cluster-chain data against a ${maxMemory / (1024L * 1024)} MB heap. " +
                    "Proceeding -- the estimate assumes every cluster is live, which it is not."
            )
        }
        if (metadataBudgetBytes > 2 * maxMemory) {
            Log.e(
                TAG,
                "Volume too large for this device: $clusterCount clusters would need about " +
                    "${metadataBudgetBytes / (1024L * 1024)} MB of cluster-chain data against a " +
                    "${maxMemory / (1024L * 1024)} MB heap. Refusing before allocating anything.",
            )
            return false
        }

        itemOrder = IntList(maxDirs)
        physicalOccupant = OccupancyMap(15.toByte())
        clusterUsed = DirectBitSet(clusterSlots)
        clusterMoved = DirectBitSet(clusterSlots)
        clusterReserved = DirectBitSet(clusterSlots)
        movedClusterTotal = 0L
        reservedClusterTotal = 0L
        clusterDirectory = DirectBitSet(clusterSlots)
        clusterPinned = DirectBitSet(clusterSlots)
        planScratchMarks = DirectBitSet(clusterSlots)
        clusterFreed = DirectBitSet(clusterSlots)
        dirtyClusters = null
        clusterVerified = DirectBitSet(clusterSlots)

        batchMoveBuffer = ByteBuffer.allocateDirect(max(coroutineJob.moveSize, bytesPerCluster)).order(ByteOrder.LITTLE_ENDIAN)
        clusterBuffer = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        spareClusterBuffer = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        entryBuffer = ByteBuffer.allocateDirect(8192).order(ByteOrder.LITTLE_ENDIAN)
        verifyBuffer = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        // The tables the scan, the planner and the mover share.
        itemIsDirectory = DirectBitSet(maxDirs.toLong())
        itemStartCluster = IntLongMap(1024)
        itemChainLength = IntIntMap()
        itemParentId = IntIntMap()
        itemDirEntryParentChainIndex = IntIntMap()
        itemDirEntryOffsetInCluster = IntIntMap()
        itemSetEntryCount = IntIntMap()
        itemFailedPassCount = IntIntMap()
        finalTargetLayoutChains = ClusterChainMap()
        allocationBitmap = DirectBitSet(clusterSlots)
        lockedImmovableClusters = DirectBitSet(clusterSlots)
        planScratchUsed = DirectBitSet(clusterSlots)
        scanLoopDetector = DirectBitSet(clusterSlots)
        vacatedButNotFlushed = DirectBitSet(clusterSlots)
        vacatedAwaitingEntryCommit = DirectBitSet(clusterSlots)
        dirClusterBuffer = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        entrySetBuffer = ByteBuffer.allocateDirect(20 * 32).order(ByteOrder.LITTLE_ENDIAN)
        scanClusterBuffer = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        bitmapClusterBuffer = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        // Per-run sets are emptied here, so a second prepare on the same instance starts with no
        // items.
        freeIndexes.clear(); chainBuffer.clear(); abandonedItems.clear(); itemsWithMovedStart.clear()
        pendingDirectoryUpdates.clear(); pendingFreeClusters.clear(); badClusterMarker.clear()
        bitmapOffset = 0L; awaitingCommitCount = 0L; aborted = false
        return true
    }

    /**
     * Prices one candidate plan without touching the volume. It rejects targets outside the heap
     * or booked twice, and counts fragments removed, clusters copied, I/O operations, FAT and
     * block touches and directory entry updates. It then simulates the moves with planRun(chains)
     * and adds that simulation's counts. The first argument is passed into the report unchanged.
     */
    suspend fun planRelocation(failureReason: String?, assignments: ClusterChainMap): DefragCostReport {
        // Uses the same batch size as planRun(workItem, start), so a priced run is never longer
        // than a batch the mover would write.
        val jumpPatches = min(
            (coroutineJob.moveSize / 512).coerceIn(32, 1024),
            max(1, coroutineJob.moveSize / bytesPerCluster),
        )
        // Block sizes for the cost model: a quarter sector and eight sectors.
        val sectorPatchStart = max(1, bytesPerSector / 4)
        // With 512-byte sectors the two block sizes are 128 and 4096, counted in cluster numbers.
        val jumpPatchSectors = max(1, bytesPerSector * 8)

        var vacatedTotalFragments = 0L
        var clustersMoved = 0L
        var ioOperations = 0L
        var touchCost = 0L
        var entryUpdates = 0L

        // Marks every target cluster so a cluster booked twice is caught.
        val scratchMarks = planScratchMarks
        // planScratchMarks is indexed here by the cluster number itself, which its clusterCount +
        // 2 size allows.
        scratchMarks.clearAll()
        var slot = assignments.occupied.nextSetBit(0)
        while (slot != -1) {
            val itemId = assignments.keys[slot]
            val targetChain = assignments.values[slot] as LongArray
            val currentChain = itemClusterChains.get(itemId)
            if (currentChain != null) {
                // Only the positions both chains share are checked and priced.
                val common = min(targetChain.size, currentChain.size)
                if (common != 0) {
                    var index = 0
                    while (index < common) {
                        val cluster = targetChain[index]
                        if (cluster < 2 || cluster > clusterCount + 1) {
                            error("plan targets cluster $cluster, outside the data area")
                        }
                        if (scratchMarks.get(cluster)) {
                            error("plan books cluster $cluster for two different items")
                        }
                        scratchMarks.set(cluster)
                        index++
                    }

                    // A break in the current chain is a fragment removed, one in the target a fragment added.
                    val last = common - 1
                    // For example, current [10, 11, 30, 31] (one break) with target [50, 51, 52,
                    // 53] (no break) counts one fragment removed.
                    for (k in 0 until last) {
                        if (currentChain[k + 1] != currentChain[k] + 1) vacatedTotalFragments++
                        if (targetChain[k + 1] != targetChain[k] + 1) vacatedTotalFragments--
                    }

                    var pos = 0
                    var anyMoved = false
                    while (pos < common) {
                        if (currentChain[pos] == targetChain[pos]) {
                            pos++; continue
                        }

                        // Extend the run over contiguous targets, stopping at a target still held
                        // by something other than an earlier block of this same item.
                        var runSize = 1
                        // For example, a run starting at block 2 stops when block 3's target is
                        // held by block 5 of the same item, because 5 ≥ 3. If block 1 holds it,
                        // that block is already priced as moved and the run goes on.
                        while (runSize < jumpPatches) {
                            val next = pos + runSize
                            if (next >= common) break
                            val nextDest = targetChain[next]
                            if (nextDest != targetChain[pos] + runSize || currentChain[next] == nextDest) break
                            if (2L <= nextDest && nextDest <= clusterCount + 1) {
                                if (clusterUsed.get(nextDest - 2)) {
                                    val occ = physicalOccupant.get(nextDest)
                                    if (occ == -1L) break
                                    val occupyingItem = (occ shr 32).toInt()
                                    val occupyingBlock = (occ and 0xFFFFFFFFL).toInt()
                                    if (occupyingItem != itemId || occupyingBlock >= next) break
                                }
                            }
                            runSize++
                        }

                        val runLength = runSize.toLong()
                        clustersMoved += runLength
                        ioOperations++
                        // One more operation per contiguous source segment within the run.
                        var segment = 0
                        // For example, a run of four whose sources are [10, 11, 30, 31] costs 1 +
                        // 2 = 3 operations.
                        while (segment < runSize) {
                            segment++
                            while (segment < runSize &&
                                currentChain[pos + segment] == currentChain[pos + segment - 1] + 1
                            ) {
                                segment++
                            }
                            ioOperations++
                        }

                        // Blocks are counted at both ends of the copy, once with the small block
                        // size and once with the large one.
                        touchCost += countSpannedBlocks(targetChain[pos], runSize, sectorPatchStart)
                        touchCost += countSpannedBlocks(currentChain[pos], runSize, sectorPatchStart)
                        touchCost += countSpannedBlocks(targetChain[pos], runSize, jumpPatchSectors)
                        touchCost += countSpannedBlocks(currentChain[pos], runSize, jumpPatchSectors)
                        // A run that does not start the chain also needs the previous cluster's
                        // FAT link rewritten. That costs 8 more when the link and the run's
                        // clusters fall in different FAT sectors.
                        if (pos > 0) {
                            touchCost++
                            val fatSector = fatSectorOf(targetChain[pos - 1])
                            if (fatSector != fatSectorOf(targetChain[pos]) ||
                                fatSector != fatSectorOf(targetChain[pos] + runLength - 1)
                            ) {
                                touchCost += 8
                            }
                        }
                        pos += runSize
                        anyMoved = true
                    }

                    if (anyMoved) {
                        var targetContiguous = true
                        for (k in 0 until last) {
                            if (targetChain[k + 1] != targetChain[k] + 1) {
                                targetContiguous = false
                                break
                            }
                        }
                        val wasNoFatChain = itemNoFatChainOriginal.get(itemId.toLong())
                        // The directory entry changes when the first cluster or the no-FAT-chain flag does.
                        if (currentChain[0] != targetChain[0] || wasNoFatChain != targetContiguous) {
                            entryUpdates += 2
                        }
                    }
                }
            }
            slot = assignments.occupied.nextSetBit(slot + 1)
        }

        // The simulation's pass and conflict counts become the report's primary and secondary
        // layout costs.
        val layout = planRun(assignments)
        // Without recorded I/O statistics, the average bytes per operation defaults to 32768.
        return DefragCostReport(
            failureReason, assignments, vacatedTotalFragments, clustersMoved, clustersMoved * bytesPerCluster,
            ioOperations, touchCost, entryUpdates, layout.primaryCost, layout.secondaryCost,
            clusterIo.stats.averageBytesPerOp() ?: 32768L,
        )
    }


    // ---- from ExfatDefragmenter.7.kt ----
    /**
     * Runs the defragmentation phases in order and reports progress. Whether it
     * completes, fails or is cancelled, it ends with a non-cancellable cleanup step.
     */
    override suspend fun attach() {
        // completed is set only after every phase has run, so the finally block clears the dirty
        // flag and flushes the FAT only for a finished run. A failed or cancelled run rethrows and
        // leaves the volume marked dirty.
        var completed = false

        try {
            // Each loadMetadata before a phase flushes and replaces the FAT cache, so every phase
            // reads the FAT afresh.
            loadMetadata()
            // The dirty flag is raised before the first scan, so an interruption at any later
            // point leaves the volume marked for checking.
            setVolumeDirty(true)
            scanFileSystem()

            loadMetadata()
            markBadClusters()

            loadMetadata()
            // This overload only counts and reports the fragmentation the scan found.
            collectClusters()

            // Runs after the scan and the bad-cluster mapping, so it reserves only allocated
            // clusters that neither of them claimed.
            reserveUnattributedClusters()
            checkLowSpace()
            defragmentInner()
            priorityLevel = remainingFragmentedItems

            reportProgress("Defragmentation Complete", 99f)
            reportProgress("Flushing Metadata", 99f)
            // finalizeRun commits whatever the passes left pending before the bitmap and the FAT
            // are written again.
            finalizeRun()

            reportProgress("Finalizing Allocation Bitmap", 99.3f)
            writeAllocationBitmap()

            reportProgress("Syncing FAT Tables", 99.7f)
            flushSink?.flush()

            updatePercentInUse()

            reportProgress("Defragmentation Complete", 100f)
            completed = true
        } catch (e: Throwable) {
            if (e is CancellationException || e is DefragStoppedException) {
                Log.w(TAG, "Defragmentation cancelled. Emergency flush...")
            } else {
                Log.e(TAG, "Defrag Failed: ${e.message}", e)
            }

            throw e
        } finally {
            withContext(NonCancellable) {
                if (completed) {
                    setVolumeDirty(false)
                    flushSink?.flush()
                }
            }
        }
    }

    // ---- from ExfatDefragmenter.8.kt ----
    /**
     * Tries each candidate layout in turn, prices it and returns the plan this pass should run,
     * or null when no candidate can improve anything.
     */
    suspend fun findBestLayout(clusterCount: List<Int>): DefragCostReport? {
        // The parameter named clusterCount is the list of fragmented item ids and shadows the
        // field inside this method. Each spec builds a target table with checkConsolidation,
        // extendChainsIntoFreeRuns or planLayout, and planRelocation prices it. A cost gate holds
        // back disproportionate plans, and the rest compete on fragments removed and I/O
        // operations. A partial repair and the 300000 ms time ceiling may replace the winner at
        // the end.
        var best: DefragCostReport? = null
        // Cheapest candidate the cost gate held back; used when nothing proportionate was found.
        var heldBestClusterRun = null as DefragCostReport?
        // Plan removing the most fragments within the 300000 ms time ceiling.
        var longRunBest: DefragCostReport? = null
        var pricedCandidates = 0
        var stale = 0
        // Planning stops after 4000 ms, but only once some plan has been accepted.
        val planned = System.currentTimeMillis() + 4000L

        // Once a plan exists, stop after four stale candidates or when the time budget is spent.
        for (spec in passOrder) {
            if (best != null && (stale >= 4 || System.currentTimeMillis() >= planned)) break
            // Consolidation is skipped once a plan exists, unless repeat plans are allowed.
            if (spec.strict && best != null && !allowRepeatPlan) continue
            checkAborted()
            reportProgress("Analyzing Layout", null)

            val relocationTable = ClusterChainMap()
            var candidate: DefragCostReport? = null
            try {
                val built = if (spec.strict) checkConsolidation(relocationTable)
                    else if (spec.sticky) extendChainsIntoFreeRuns(clusterCount, relocationTable)
                    else planLayout(spec, clusterCount, relocationTable)
                if (!built) {
                    stale++
                    continue
                }
                candidate = planRelocation(spec.name, relocationTable)
            } catch (e: CancellationException) {
                throw e
            } catch (e: DefragStoppedException) {
                throw e
            } catch (e: Throwable) {
                if (e is IOException) {
                    Log.w("ExfatDefragmenter", "Layout '${spec.name}' unavailable: ${e.message}")
                } else {
                    Log.e(
                        "ExfatDefragmenter",
                        "INTERNAL PLANNER FAULT building/pricing layout '${spec.name}' -- this candidate " +
                                "was discarded, but it indicates a defragmenter bug, not a drive problem.",
                        e
                    )
                }
                // Only this candidate is lost; the remaining layouts are still tried.
                stale++
                continue
            }
            if (candidate == null) {
                stale++
                continue
            }
            pricedCandidates++

            val fragmentsSaved = candidate.fragmentCount
            val better = candidate.totalIoOps
            val pricedAccepted = fragmentsSaved > 0
            if (pricedAccepted) {
                val copies = candidate.clusterCopies
                val volumeName = candidate.volumeName
                // For example, 50,000 copies for 4 fragments is 12,500 per fragment, so the plan
                // is held back.
                val rewriting = copies / kotlin.math.max(1L, fragmentsSaved)
                if (rewriting > 10000L) {
                    Log.i(
                        "ExfatDefragmenter",
                        "Rejecting $volumeName: $copies cluster copies for $fragmentsSaved fragment(s) " +
                                "is $rewriting cluster(s) per fragment removed, past the 10000 " +
                                "ceiling. On flash there are no seeks, so this much rewriting buys almost nothing."
                    )
                    Log.i("ExfatDefragmenter", "DEFRAG-PLAN gate held back $candidate")
                    if (heldBestClusterRun == null || better < heldBestClusterRun.totalIoOps) heldBestClusterRun = candidate
                    continue
                }
                // Reject plans copying more than three times the fragmentation present on the volume.
                var damage = 0L
                // damage is the sum of fragmentationOf over the listed items, the fewest clusters
                // any repair has to copy.
                for (entityIndex in clusterCount) damage += fragmentationOf(entityIndex)
                if (damage > 0L && copies > 3L * damage) {
                    val overDamage = copies / kotlin.math.max(1L, damage)
                    val volumeName = candidate.volumeName
                    Log.i(
                        "ExfatDefragmenter",
                        "Rejecting $volumeName: it would copy $copies cluster(s) to repair $damage cluster(s) " +
                                "worth of fragmentation -- ${overDamage}x more than the damage."
                    )
                    Log.i("ExfatDefragmenter", "DEFRAG-PLAN gate held back $candidate")
                    if (heldBestClusterRun == null || better < heldBestClusterRun.totalIoOps) heldBestClusterRun = candidate
                    continue
                }
            }

            if (!pricedAccepted) {
                stale++
                continue
            }
            // Accept outright when no plan exists yet; otherwise the candidate has to beat the
            // current plan on I/O operations and the layout comparison.
            val accepted = best?.let { current ->
                val baseline = current.totalIoOps
                val known = current.fragmentCount
                // With equal fragment counts the candidate needs strictly fewer I/O operations.
                // With more fragments removed it is refused only if it costs more I/O and
                // isBetterRun(current, candidate) holds. With fewer removed it needs fewer I/O
                // and isBetterRun(candidate, current) must be false.
                !(if (fragmentsSaved == known) better >= baseline
                else if (fragmentsSaved > known) better > baseline && !isBetterRun(current, candidate)
                else better >= baseline || isBetterRun(candidate, current))
            } ?: true

            // Track the plan removing the most fragments (then the fewest I/O operations)
            // whose estimated time fits the ceiling.
            val modelled = ioTimeEstimate(candidate)
            // A candidate without timing data is never taken as the long-run choice.
            if (modelled != null && modelled <= 300000L && (longRunBest == null ||
                        candidate.fragmentCount > longRunBest.fragmentCount ||
                        (candidate.fragmentCount == longRunBest.fragmentCount && better < longRunBest.totalIoOps))
            ) longRunBest = candidate

            if (accepted) {
                best = candidate
                stale = 0
            } else {
                stale++
            }
        }

        best?.let {
            Log.i("ExfatDefragmenter", "Pass $passNumber selected $it (out of $pricedCandidates priced candidate(s))")
        } ?: Log.i("ExfatDefragmenter", "Pass $passNumber: no candidate layout could improve anything")

        // With no accepted plan, fall back to the cheapest candidate the cost gate held back.
        if (best == null && heldBestClusterRun != null) {
            Log.i(
                "ExfatDefragmenter",
                "Pass $passNumber: no proportionate candidate exists, falling back to the cheapest " +
                        "plan the cost gate held back ($heldBestClusterRun) rather than leaving the volume fragmented"
            )
            best = heldBestClusterRun
        }

        // Partial repair: tried only when a plan exists, and taken when it needs fewer I/O
        // operations and the layout comparison does not favour it over the current plan.
        val repack = best
        if (repack != null) {
            // A failure while building the partial repair costs only that candidate; cancellation
            // and a stop still propagate.
            val partialTable = try {
                findPartialRepair(clusterCount)
            } catch (e: CancellationException) { throw e
            } catch (e: DefragStoppedException) { throw e
            } catch (e: Exception) {
                Log.i("ExfatDefragmenter", "Partial-repair candidate could not be built: ${e.message}")
                null
            }
            if (partialTable != null) {
                val partial = planRelocation("partial-repair", partialTable)
                val partialMs = ioTimeEstimate(partial)
                if (partialMs != null && partialMs <= 300000L &&
                    (longRunBest == null || partial.fragmentCount > longRunBest.fragmentCount)
                ) longRunBest = partial
                // isBetterRun(partial, repack) asks whether the current plan removes more
                // fragments than the partial one for an acceptable amount of extra I/O. Only when
                // it does not can the cheaper partial plan win.
                if (partial.totalIoOps < repack.totalIoOps && !isBetterRun(partial, repack)) {
                    Log.i("ExfatDefragmenter", "Pass $passNumber: partial repair is the better trade -- $partial")
                    best = partial
                }
            }
        }

        // When the chosen plan is estimated past the time ceiling, prefer the best plan that fits it.
        val chosen = best
        val minutes = longRunBest
        // The chosen plan is swapped only when its time estimate exceeds the ceiling, and only for
        // a long-run best that is a different plan.
        if (chosen != null && minutes != null && minutes !== chosen) {
            val modelled = ioTimeEstimate(chosen)
            if (modelled != null && modelled > 300000L) {
                Log.i(
                    "ExfatDefragmenter",
                    "Pass $passNumber: preferring $minutes (~${ioTimeEstimate(minutes)}ms) over " +
                            "$chosen (~${modelled}ms, past the 300000ms ceiling). The " +
                            "slower plan removes ${chosen.fragmentCount - minutes.fragmentCount} more fragment(s)."
                )
                best = minutes
            }
        }
        return best
    }


    // ---- from ExfatDefragmenter.9.kt ----
    override fun setListener(listener: suspend () -> Unit) {
        this.listener = listener
    }

    override fun setObserver(handler: (suspend (Long) -> Boolean)?) {
        lowSpaceHandler = handler
    }

    fun markCluster(cluster: Long, allocated: Boolean) {
        // Clusters outside 2..clusterCount+1 are ignored.
        val idx = cluster - EXFAT_FIRST_CLUSTER
        if (idx !in 0 until clusterCount) return

        if (allocated) {
            allocationBitmap.set(idx)
        } else {
            allocationBitmap.clear(idx)
        }

        // Mark dirty cluster (bit position / 8 / bytesPerCluster)
        val dirty = dirtyClusters ?: BitSet().also { dirtyClusters = it }
        // For example, with 4096-byte clusters, cluster 40,002 is bit 40,000, which is in byte
        // 5000 of the bitmap and so in bitmap cluster 1.
        val bitIndex = (idx / Byte.SIZE_BITS / bytesPerCluster).toInt()
        dirty.set(bitIndex)
    }

    /**
     * With no plan found, an empty table is applied. That sets misplacedClusterCount to 0, so
     * defragmentInner tries a partial repair or stops.
     */
    suspend fun collectClusters(clusterSet: List<Int>) {
        // Plan the target layout
        val result = findBestLayout(clusterSet)
        val plan = result?.volumeInfo ?: ClusterChainMap()
        // Apply the planned layout
        applyFinalLayout(plan)
    }

    /**
     * Sets or clears VolumeDirty in VolumeFlags (offset 106) of the main and backup boot sectors.
     * It then rewrites each region's checksum sector with the 32-bit checksum repeated over the
     * whole sector. Any failure other than cancellation or a stop is logged and swallowed, and
     * volumeDirty keeps its old value.
     */
    suspend fun setVolumeDirty(dirty: Boolean) {
        try {
                // Update both boot sectors (sector 0 and sector 12)
                val bootSectors = longArrayOf(0, 12)
                val bootBuf = ByteBuffer.allocateDirect(bytesPerSector).order(ByteOrder.LITTLE_ENDIAN)

                for (sector in bootSectors) {
                    bootBuf.clear()
                    if (!clusterIo.readSectors(sector, 1, bootBuf)) {
                        throw clusterIo.ioError("Failed to read boot sector at LBA $sector")
                    }

                    val flags = bootBuf.getShort(EXFAT_BOOT_VOLUME_FLAGS_OFFSET).toInt() and 0xFFFF

                    val newFlags = if (dirty) {
                        flags or EXFAT_VOLUME_FLAG_DIRTY
                    } else {
                        flags and EXFAT_VOLUME_FLAG_DIRTY.inv()
                    }

                    bootBuf.putShort(EXFAT_BOOT_VOLUME_FLAGS_OFFSET, newFlags.toShort())

                    // Write the sector back
                    bootBuf.rewind()
                    clusterIo.writeMode = 5

                    if (!clusterIo.writeSectors(sector, 1, bootBuf)) {
                        throw clusterIo.ioError("Failed to write boot sector at LBA $sector")
                    }
                }

                // Boot region checksums of the main region (LBA 0) and the backup region (LBA 12)
                val mainChecksum = regionChecksum(0L)
                val backupChecksum = regionChecksum(12L)

                // Fill the main region checksum sector (LBA 11) with the checksum
                val checksumBuf = ByteBuffer.allocateDirect(bytesPerSector).order(ByteOrder.LITTLE_ENDIAN)
                checksumBuf.clear()
                // The checksum repeats once per 4 bytes: 128 copies in a 512-byte sector.
                for (i in 0..< bytesPerSector / 4) {
                    checksumBuf.putInt(mainChecksum)
                }
                checksumBuf.rewind()
                clusterIo.writeMode = 5
                if (!clusterIo.writeSectors(11, 1, checksumBuf)) {
                    throw clusterIo.ioError("Failed to write main region checksum at sector 11")
                }

                // Fill the backup region checksum sector (LBA 23) with the checksum
                checksumBuf.clear()
                for (i in 0..< bytesPerSector / 4) {
                    checksumBuf.putInt(backupChecksum)
                }
                checksumBuf.rewind()
                clusterIo.writeMode = 5
                if (!clusterIo.writeSectors(23, 1, checksumBuf)) {
                    throw clusterIo.ioError("Failed to write backup region checksum at sector 23")
                }
                volumeDirty = dirty

            } catch (e: CancellationException) {
                throw e
            } catch (e: DefragStoppedException) {
                throw e
            } catch (e: Throwable) {
                Log.w(TAG, "Failed to set volume dirty=$dirty bit: ${e.message}")
                // Non-fatal: can't set volume dirty flag
            }
        }

    // ---- from ExfatDefragmenter.10.kt ----
    /**
     * Plans the moves of item cluster chains: starting from the current chains of the given items,
     * it moves clusters towards the target chains pass by pass until nothing is blocked any more,
     * 512 passes are done or the time budget runs out, and returns the pass and conflict counters.
     */
    suspend fun planRun(chains: ClusterChainMap): ResultInfo {
        // Dry-runs a candidate's moves on copies of the current chains. Each round walks every
        // item and moves each position whose target is in range and free, grouping consecutive
        // targets into runs and freeing old clusters for later rounds. Another round runs only
        // when something was blocked and the round made progress or freed clusters. Returns the
        // count of such rounds and the conflicts; using up 750 ms or reaching 65536 conflicts
        // reports 512 rounds and at least 65536 conflicts.
        val used = planScratchUsed
        // Here both used and marks are indexed by cluster - 2.
        used.copyFrom(clusterUsed)
        val marks = planScratchMarks
        marks.clearAll()
        // clusters freed while moving, still marked until the pass ends
        val freeQueue = IntList(SLICE_SIZE, 3)
        // clusters freed while moving, released from the used map when the pass ends
        val readyFree = IntList(SLICE_SIZE, 3)
        val claimed = IntHashSet(256)
        val layoutPlan = ClusterChainMap(chains.size.coerceAtLeast(1))
        var i = chains.occupied.nextSetBit(0)
        while (i != -1) {
            val item = chains.keys[i]
            val baseline = itemClusterChains.get(item)
            if (baseline != null) {
                layoutPlan.put(item, baseline.copyOf(baseline.size))
            }
            i = chains.occupied.nextSetBit(i + 1)
        }
        val deadline = System.currentTimeMillis() + 750L
        var timedOut = false
        var tick = 0
        var conflicts = 0L
        var planned = 0L
        try {
            while (planned < 512L && !timedOut) {
                checkAborted()
                var moved = false
                var blocked = false
                var entryIndex = layoutPlan.occupied.nextSetBit(0)
                while (entryIndex != -1) {
                    val item = layoutPlan.keys[entryIndex]
                    val current = layoutPlan.values[entryIndex] as LongArray
                    if (!timedOut) {
                        val target = chains.get(item)
                        if (target != null) {
                            val count = minOf(target.size, current.size)
                            var pos = 0
                            while (pos < count) {
                                // The clock and cancellation are checked once every 1024
                                // positions.
                                if ((++tick and 0x3ff) == 0) {
                                    checkAborted()
                                    if (System.currentTimeMillis() >= deadline) {
                                        timedOut = true
                                        break
                                    }
                                }
                                val from = current[pos]
                                val to = target[pos]
                                if (from == to) {
                                    pos++
                                    continue
                                }
                                if (to < 2L || to > clusterCount + 1L || used.get(to - 2L)) {
                                    // target cluster is out of range or still taken
                                    blocked = true
                                    pos++
                                    continue
                                }
                                // Moving into a cluster freed earlier in this round counts as a
                                // conflict. The marks of all clusters freed in the round are
                                // dropped, so the run extension below may use them too.
                                if (marks.get(to - 2L)) {
                                    if (++conflicts >= 65536L) {
                                        timedOut = true
                                        break
                                    }
                                    val queued = freeQueue.size
                                    for (k in 0 until queued) {
                                        marks.clear(freeQueue.getLong(k) - 2L)
                                    }
                                    freeQueue.clear()
                                }
                                // extend the move over the following clusters that continue the target run
                                var run = 1
                                var end: Int
                                while (true) {
                                    end = pos + run
                                    if (end >= count) {
                                        break
                                    }
                                    val next = target[end]
                                    val expected = to + run
                                    if (next != expected || current[end] == next) {
                                        break
                                    }
                                    if (expected > clusterCount + 1L) {
                                        break
                                    }
                                    if (used.get(expected - 2L) || marks.get(expected - 2L)) {
                                        break
                                    }
                                    run++
                                }
                                // Old clusters normally wait in readyFree until the round ends.
                                // When position 0 of an item with a FAT chain has not moved this
                                // round, its later positions free their old clusters at once, only
                                // marked, so other items may take them this round at the cost of a
                                // conflict.
                                val releaseDirectly = if (pos != 0 && !claimed.contains(item)) {
                                    itemNoFatChainOriginal.get(item.toLong())
                                } else {
                                    true
                                }
                                if (pos == 0) {
                                    claimed.add(item)
                                }
                                for (k in 0 until run) {
                                    val index = pos + k
                                    val old = current[index]
                                    val cluster = to + k
                                    current[index] = cluster
                                    used.set(cluster - 2L)
                                    if (2L <= old && old <= clusterCount + 1L) {
                                        if (releaseDirectly) {
                                            readyFree.add(old)
                                        } else {
                                            val oldIndex = old - 2L
                                            used.clear(oldIndex)
                                            if (!marks.get(oldIndex)) {
                                                marks.set(oldIndex)
                                                freeQueue.add(old)
                                            }
                                        }
                                    }
                                }
                                moved = true
                                pos = end
                            }
                        }
                    }
                    entryIndex = layoutPlan.occupied.nextSetBit(entryIndex + 1)
                }
                if (!timedOut && blocked && (moved || freeQueue.size != 0 || readyFree.size != 0)) {
                    planned++
                    val queued = freeQueue.size
                    for (k in 0 until queued) {
                        marks.clear(freeQueue.getLong(k) - 2L)
                    }
                    freeQueue.clear()
                    val ready = readyFree.size
                    for (k in 0 until ready) {
                        used.clear(readyFree.getLong(k) - 2L)
                    }
                    readyFree.clear()
                    claimed.clear()
                } else {
                    break
                }
            }
        } finally {
            freeQueue.clear()
            readyFree.clear()
            claimed.clear()
            layoutPlan.clear()
        }
        return if (timedOut) {
            ResultInfo(512L, maxOf(conflicts, 65536L))
        } else {
            ResultInfo(planned, conflicts)
        }
    }

    // ---- from ExfatDefragmenter.11.kt ----
    suspend fun writeEntrySet(item: Int, startIndex: Int, startOffset: Int, buffer: ByteBuffer) {
        // Writes buffer over the bytes at startOffset of the cluster at chain position startIndex
        // of the directory item, continuing at offset 0 of the following chain clusters; this is
        // the addressing readEntrySet uses. Each cluster is read whole and patched in
        // dirClusterBuffer, and only the sectors the patch touched are written back, only when
        // their bytes changed.
        buffer.rewind()
        var remaining = buffer.remaining()
        var currentChain = itemClusterChains.get(item)
        if (currentChain == null) {
            throw IOException("Parent directory chain for item $item is missing during entry set write")
        }

        var offset = startIndex
        var entryOff = startOffset

        while (remaining > 0 && offset < currentChain.size) {
            val sCluster: Long = currentChain[offset]
            val dirBuffer = dirClusterBuffer
            dirBuffer.clear()
            val read = clusterIo.readSectors(clusterToSector(sCluster), sectorsPerCluster, dirBuffer)
            if (!read) {
                throw clusterIo.ioError("Failed to read parent directory cluster $sCluster during entry set write")
            }

            val chunk = Math.min(remaining, bytesPerCluster - entryOff)
            val oldLimit = buffer.limit()
            buffer.limit(buffer.position() + chunk)
            
            // Check if anything actually changed in this cluster to avoid unnecessary writes
            val originalChunk = ByteArray(chunk)
            dirBuffer.position(entryOff)
            dirBuffer.get(originalChunk)
            
            // Put the new data
            dirBuffer.position(entryOff)
            dirBuffer.put(buffer)
            buffer.limit(oldLimit)
            
            val newChunk = ByteArray(chunk)
            dirBuffer.position(entryOff)
            dirBuffer.get(newChunk)
            
            var changed = !originalChunk.contentEquals(newChunk)
            
            if (changed) {
                // Only the sectors touched by the entry set are written back
                val firstSectorInBuffer = entryOff / bytesPerSector
                val lastSectorInBuffer = (entryOff + chunk - 1) / bytesPerSector
                
                val subBuffer = dirBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
                subBuffer.position(bytesPerSector * firstSectorInBuffer)
                subBuffer.limit(bytesPerSector * (lastSectorInBuffer + 1))
                val sliced = subBuffer.slice().order(ByteOrder.LITTLE_ENDIAN)
                
                clusterIo.writeMode = 3
                val writeOk = clusterIo.writeSectors(
                    clusterToSector(sCluster) + firstSectorInBuffer,
                    (lastSectorInBuffer - firstSectorInBuffer + 1),
                    sliced
                )
                if (!writeOk) {
                    throw clusterIo.ioError("Failed to write parent directory cluster $sCluster during entry set write")
                }
            }

            remaining -= chunk
            offset++
            entryOff = 0
        }

        if (remaining > 0) {
            throw IOException("Directory entry set write for item $item ran out of parent chain with $remaining byte(s) unwritten")
        }
    }

    /**
     * Builds one candidate. Items are sorted as request.config says, and each gets a contiguous
     * target: anchored around one of its longest runs when request.enabled allows, otherwise found
     * by request.policy. planUsed (cluster - 2) tracks simulated occupancy, and marks (cluster
     * number) holds clusters already promised to planned items. Returns true when at least one
     * item's target differs from its chain.
     */
    suspend fun planLayout(request: CandidateSpec, list: List<Int>, targetChains: ClusterChainMap): Boolean {
        val planUsed = planScratchUsed
        planUsed.copyFrom(clusterUsed)
        val marks = planScratchMarks
        marks.clearAll()
        
        val order = IntList(Math.max(1, list.size))
        for (id in list) { order.add(id) }

        when (request.config) {
            CacheConfig.MOST_FRAGMENTED -> {
                // MOST_FRAGMENTED sorts by each chain's number of breaks.
                val scratchRevLastTouched = IntIntMap(Math.max(1, list.size))
                for (id in list) {
                    val chain = itemClusterChains.get(id)
                    if (chain == null) { continue }
                    var extents = 0
                    for (k in 0 until chain.size - 1) {
                        if (chain[k + 1] != chain[k] + 1) {
                            extents += 1
                        }
                    }
                    scratchRevLastTouched.put(id, extents)
                }
                order.sort(IntComparator2(scratchRevLastTouched, 0))
                scratchRevLastTouched.clear()
            }
            CacheConfig.LARGEST_FIRST -> order.sort(ChainComparator(this, 1))
            CacheConfig.SMALLEST_FIRST -> order.sort(ChainComparator(this, 2))
            CacheConfig.BY_POSITION -> order.sort(ChainComparator(this, 3))
            CacheConfig.CHEAPEST_REPAIR_FIRST -> {
                val scratchSizeMap = IntIntMap(Math.max(1, list.size))
                for (id in list) { scratchSizeMap.put(id, fragmentationOf(id)) }
                order.sort(IntComparator2(scratchSizeMap, 1))
                scratchSizeMap.clear()
            }
            CacheConfig.BEST_VALUE_FIRST -> {
                val scratchSizeMap = IntIntMap(Math.max(1, list.size))
                val scratchRevLastTouched = IntIntMap(Math.max(1, list.size))
                for (id in list) {
                    scratchSizeMap.put(id, fragmentationOf(id))
                    val chain = itemClusterChains.get(id)
                    var extents = 0
                    if (chain != null) {
                        for (k in 0 until chain.size - 1) {
                            if (chain[k + 1] != chain[k] + 1) {
                                extents += 1
                            }
                        }
                    }
                    scratchRevLastTouched.put(id, extents)
                }
                order.sort(TypedDispatcher3(scratchSizeMap, scratchRevLastTouched, 0x16))
                scratchSizeMap.clear()
                scratchRevLastTouched.clear()
            }
        }

        val items = order.size
        var changed = 0
        var searchWindow = 2L
        var processed = 0L
        val total = items.toLong()

        for (index in 0 until items) {
            val currentItemIndex = order.get(index)
            if (chainBuffer.contains(currentItemIndex)) continue

            checkAborted()
            
            val chainLen = itemChainLength.get(currentItemIndex) ?: 0
            val currentChain = itemClusterChains.get(currentItemIndex)
            if (currentChain == null || chainLen <= 1 || currentChain.size < chainLen) continue

            var candidate: Long = -1

            // Try to place the item so that one of its longest runs stays where it is
            if (request.enabled) {
                // request.capacity is how many of the longest runs are tried as anchors.
                val runCount = request.capacity
                if (chainLen > 1) {
                    val runStarts = IntArray(runCount)
                    for (k in 0 until runCount) {
                        runStarts[k] = -1
                    }
                    val runLengths = IntArray(runCount)
                    var runStart = 0
                    while (runStart < chainLen) {
                        var runEnd = runStart + 1
                        while (runEnd < chainLen && currentChain[runEnd] == currentChain[runEnd - 1] + 1) {
                            runEnd++
                        }
                        val runLen = runEnd - runStart
                        // Keep the runs sorted by length, longest first
                        for (slot in 0 until runCount) {
                            if (runLen <= runLengths[slot]) continue
                            for (k in runCount - 1 downTo slot + 1) {
                                runLengths[k] = runLengths[k - 1]
                                runStarts[k] = runStarts[k - 1]
                            }
                            runLengths[slot] = runLen
                            runStarts[slot] = runStart
                            break
                        }
                        runStart = runEnd
                    }
                    val clusterMax = clusterCount + 1
                    for (slot in 0 until runCount) {
                        val start = runStarts[slot]
                        // A longest run as long as the chain means the item is already contiguous,
                        // and a start of -1 means there are no more runs.
                        if (start == -1 || runLengths[slot] >= chainLen) {
                            break
                        }
                        // Anchoring shifts the whole chain so the chosen run stays put. For
                        // example, chain [100, 101, 102, 500, 501] anchored at its run at index 0
                        // gives base 100 and target 100..104, taken only if 103 and 104 are free
                        // in planUsed.
                        val base = currentChain[start] - start
                        // The whole target range must lie within the heap clusters
                        // 2..clusterCount+1.
                        if (base >= 2 && base + chainLen - 1 <= clusterMax) {
                            var k = 0
                            while (k < chainLen) {
                                val target = base + k
                                if (currentChain[k] != target && planUsed.get(target - 2)) {
                                    break
                                }
                                k++
                            }
                            if (k >= chainLen) {
                                candidate = base
                                break
                            }
                        }
                    }
                }
            }

            // Free the item's current clusters that no planned item has claimed yet
            for (value in currentChain) {
                // Clearing them lets the item's new place overlap its old one. Marked clusters
                // stay used because another item's target already holds them.
                if (value in 2..(clusterCount + 1) && !marks.get(value)) {
                    planUsed.clear(value - 2)
                }
            }

            if (candidate < 2) {
                when (request.policy) {
                    // FIRST_FIT_ROLLING searches from searchWindow, which advances past runs
                    // placed at it. FIRST_FIT_GLOBAL starts at cluster 2.
                    CachePolicy.FIRST_FIT_ROLLING -> candidate = findFreeGap(planUsed, chainLen, searchWindow)
                    CachePolicy.FIRST_FIT_GLOBAL -> candidate = findFreeGap(planUsed, chainLen, 2L)
                    // BEST_FIT checks up to 4096 free gaps from searchWindow for the smallest one
                    // that fits and stops at an exact fit. If no gap fits, it falls back to a
                    // rolling first fit.
                    CachePolicy.BEST_FIT -> {
                        var foundLen = Long.MAX_VALUE
                        val clusterMax = clusterCount + 1
                        var cursor = if (searchWindow < 2) 2L else searchWindow
                        var bestStart: Long = -1
                        var attempts = 0
                        val maxAttempts = 4096
                        var exactFit = false

                        while (cursor <= clusterMax && attempts < maxAttempts) {
                            val relCursor = cursor - 2
                            if (planUsed.get(relCursor)) {
                                val nextCursor = planUsed.nextClearBit(relCursor)
                                if (nextCursor == -1L) break
                                cursor = nextCursor + 2
                                continue
                            }

                            val nextNextCursor = planUsed.nextSetBit(relCursor)
                            val chunkRel = if (nextNextCursor != -1L && nextNextCursor + 2 <= clusterMax) {
                                nextNextCursor + 2
                            } else {
                                clusterMax + 1
                            }
                            // chunkLen is the gap from cursor to the next used cluster or to the
                            // end of the heap.
                            val chunkLen = chunkRel - cursor
                            attempts++

                            if (chunkLen >= chainLen && chunkLen < foundLen) {
                                // Exact fit
                                if (chunkLen == chainLen.toLong()) {
                                    candidate = cursor
                                    exactFit = true
                                    break
                                }
                                foundLen = chunkLen
                                bestStart = cursor
                            }

                            if (nextNextCursor == -1L || nextNextCursor + 2 >= clusterMax) break
                            val nextNextClear = planUsed.nextClearBit(nextNextCursor)
                            if (nextNextClear == -1L) break
                            cursor = nextNextClear + 2
                        }
                        if (!exactFit) {
                            candidate = if (bestStart >= 2) bestStart else findFreeGap(planUsed, chainLen, searchWindow)
                        }
                    }
                }
            }

            if (candidate >= 2) {
                val targetClusterList = LongArray(chainLen)
                targetChains.put(currentItemIndex, targetClusterList)
                var movedRun = false
                var newCluster = candidate
                for (pathInserted in 0 until chainLen) {
                    targetClusterList[pathInserted] = newCluster
                    if (currentChain[pathInserted] != newCluster) movedRun = true
                    marks.set(newCluster)
                    planUsed.set(newCluster - 2)
                    newCluster++
                }
                if (movedRun) changed++

                // Move the search hint past the run just taken
                if (candidate == searchWindow) {
                    // For example, a 3-cluster item placed at hint 10 moves the hint to the first
                    // clear cluster from 13 on. A result of -1 from nextClearBit becomes 1 and
                    // sends the hint past the heap.
                    searchWindow = planUsed.nextClearBit(searchWindow + chainLen - 2) + 2
                    if (searchWindow == 1L) searchWindow = clusterCount + 2
                }
            } else {
                // No room found: the item keeps its current clusters
                for (value in currentChain) {
                    if (2 <= value && value <= (clusterCount + 1)) {
                        planUsed.set(value - 2)
                    }
                }
            }

            processed++
            if (processed % 50L == 0L || processed == total) {
                reportProgress("Analyzing Layout", null)
            }
        }
        return changed > 0
    }


    // ---- from ExfatDefragmenter.12.kt ----
    suspend fun findPartialRepair(sortedItems: List<Int>): ClusterChainMap? {
        // Finds the longest free run, which must be at least 256 clusters, and the fragmented item
        // whose first clusters, moved into it, remove the most fragments. Returns a one-item table
        // with those first positions retargeted, or null.
        val used = clusterUsed
        val lastIndex = clusterCount - 1L

        var runStart = -1L
        var numRun = 0L
        var curr = 0L
        while (curr <= lastIndex) {
            val start = used.nextClearBit(curr)
            if (start == -1L || start > lastIndex) break
            var end = used.nextSetBit(start)
            if (end == -1L || end > clusterCount) end = clusterCount
            val len = end - start
            if (len > numRun) {
                numRun = len
                runStart = start
            }
            curr = end + 1
        }

        val baseCluster = if (runStart >= 0) runStart + 2L else -1L
        if (baseCluster < 2L || numRun < 256L) return null

        var bestItem = -1
        var bestAfterFrags = 0
        var bestPlaceCount = 0

        for (i in sortedItems) {
            checkAborted()
            if (!isItemFragmented(i)) continue

            val chain = itemClusterChains.get(i)
            if (chain == null || chain.isEmpty()) continue
            
            val place = numRun.coerceAtMost(chain.size.toLong()).toInt()
            if (place < 2) continue

            // For example, chain [10, 11, 50, 51, 90, 91] with a 300-cluster run gives place = 6
            // and an empty tail, so 3 fragments become 1 and the reduction is 2.
            val curFrags = countRuns(chain, 0)
            // After the move the item has the fragments of its untouched tail, the new run itself,
            // and one more break unless the tail continues the new run exactly.
            val afterFrags = countRuns(chain, place) + 
                1 + // The first fragment of the clean run itself
                (if (chain.size > place && chain[place] != baseCluster + place) 1 else 0)

            val reduction = curFrags - afterFrags
            if (reduction > bestAfterFrags) {
                bestAfterFrags = reduction
                bestItem = i
                bestPlaceCount = place
            }
        }

        if (bestItem < 0 || bestAfterFrags <= 0) return null

        val bestChain = itemClusterChains.get(bestItem)!!
        val origFrags = countRuns(bestChain, 0)
        val newChain = LongArray(bestChain.size)
        bestChain.copyInto(newChain)
        for (k in 0 until bestPlaceCount) {
            newChain[k] = baseCluster + k
        }

        val out = ClusterChainMap()
        out.put(bestItem, newChain)

        Log.i(TAG, "EXFAT-STEP pass $passNumber: PARTIAL REPAIR candidate for item $bestItem " +
            "-- placing $bestPlaceCount of ${bestChain.size} cluster(s) into the ${numRun}-cluster free run at " +
            "$baseCluster, reducing it from $origFrags fragment(s) to ${origFrags - bestAfterFrags}")

        return out
    }

    /**
     * Plans full consolidation: each movable item, in freeIndexes order, is packed into the first
     * free gap that holds it, rolling forward from a hint. Locked clusters, clusters awaiting a
     * flush, the root directory and abandoned and cross-linked chains are blocked first. Returns
     * false when nothing would move or when the largest free run would shrink.
     */
    suspend fun checkConsolidation(targetChains: ClusterChainMap): Boolean {
        val candidates = freeIndexes
        val savedItems = chainBuffer
        val scratchBm = planScratchUsed
        val reserved = vacatedButNotFlushed
        val maxClust = clusterCount + 1L

        // scratchBm (cluster - 2) starts from the locked clusters. Each item's own clusters are
        // released when it is reached and taken back if it stays.
        scratchBm.copyFrom(lockedImmovableClusters)

        // vacatedButNotFlushed is indexed by cluster number, so the search starts at 2 and each
        // bit is shifted to cluster - 2 here.
        var cluster = reserved.nextSetBit(2L)
        while (cluster != -1L) {
            // The set is indexed by cluster number, so only 2..maxClust are real clusters.
            if (cluster in 2L..maxClust) {
                scratchBm.set(cluster - 2L)
            }
            cluster = reserved.nextSetBit(cluster + 1L)
        }

        val ownChain = itemClusterChains.get(currentItem)
        if (ownChain != null) {
            for (cluster in ownChain) {
                if (cluster in 2L..maxClust) {
                    scratchBm.set(cluster - 2L)
                }
            }
        }

        var otherIdx = abandonedItems.occupied.nextSetBit(0)
        while (otherIdx != -1) {
            val otherItem = abandonedItems.table[otherIdx]
            val chain = itemClusterChains.get(otherItem)
            if (chain != null) {
                for (cluster in chain) {
                    if (cluster in 2L..maxClust) {
                        scratchBm.set(cluster - 2L)
                    }
                }
            }
            otherIdx = abandonedItems.occupied.nextSetBit(otherIdx + 1)
        }

        otherIdx = savedItems.occupied.nextSetBit(0)
        while (otherIdx != -1) {
            val otherItem = savedItems.table[otherIdx]
            val chain = itemClusterChains.get(otherItem)
            if (chain != null) {
                for (cluster in chain) {
                    if (cluster in 2L..maxClust) {
                        scratchBm.set(cluster - 2L)
                    }
                }
            }
            otherIdx = savedItems.occupied.nextSetBit(otherIdx + 1)
        }

        val placed = planScratchMarks
        placed.clearAll()

        var consolidatedItems = 0L
        var consolidatedClusters = 0L
        var startHint = 2L
        var processed = 0L
        val totalToProcess = candidates.size.toLong()

        for (i in 0 until candidates.size) {
            val item = candidates.get(i)
            if (savedItems.contains(item) || abandonedItems.contains(item)) continue

            checkAborted()

            val oldLen = itemChainLength.get(item) ?: 0
            val clusters = itemClusterChains.get(item) ?: continue

            for (clus in clusters) {
                // placed (cluster number) holds clusters already promised to earlier items, and
                // they stay blocked.
                if (clus in 2L..maxClust && !placed.get(clus)) {
                    scratchBm.clear(clus - 2L)
                }
            }

            // The rolling hint is tried first, then a search from the start of the heap.
            var placeBase = findFreeGap(scratchBm, oldLen, startHint)
            if (placeBase < 2L) {
                placeBase = findFreeGap(scratchBm, oldLen, 2L)
            }

            if (placeBase >= 2L) {
                val nextChain = LongArray(oldLen)
                targetChains.put(item, nextChain)
                var itemMoved = false
                for (k in 0 until oldLen) {
                    nextChain[k] = placeBase + k
                    if (clusters[k] != placeBase + k) {
                        consolidatedClusters++
                        itemMoved = true
                    }
                    placed.set(placeBase + k)
                    scratchBm.set(placeBase + k - 2L)
                }
                if (itemMoved) {
                    consolidatedItems++
                }
                if (placeBase == startHint) {
                    startHint = scratchBm.nextClearBit(startHint + oldLen - 2L) + 2L
                    if (startHint == 1L) {
                        startHint = clusterCount + 2L
                    }
                }
            } else {
                for (clus in clusters) {
                    if (clus in 2L..maxClust) {
                        scratchBm.set(clus - 2L)
                    }
                }
            }

            processed++
            if (processed % 50L == 0L || processed == totalToProcess) {
                reportProgress("Analyzing Layout (Consolidation)", null)
            }
        }

        if (consolidatedItems <= 0L) return false

        val freeRunAfter = longestFreeRun(scratchBm, maxClust)
        val freeRunBefore = longestFreeRun(clusterUsed, maxClust)

        // Compared against the current occupancy. For example, a plan leaving a longest free run
        // of 800 clusters where there are now 1000 is refused.
        if (freeRunAfter < freeRunBefore) {
            Log.i(TAG, "Consolidation REFUSED: it would shrink the largest contiguous free run " +
                "from $freeRunBefore to $freeRunAfter cluster(s), leaving the volume harder to " +
                "defragment than it is now")
            return false
        }

        return true
    }

    /**
     * Lists the heap's free runs and goes through the items longest first. Each fragmented item's
     * first clusters are placed in the remaining free runs, smallest run first, and the rest of
     * its chain stays where it is. A plan is kept only when it leaves fewer runs than the chain
     * has now; only then are its clusters reserved in runNeeded for later items.
     */
    suspend fun extendChainsIntoFreeRuns(sortedItems: List<Int>, targetChains: ClusterChainMap): Boolean {
        val usedClusterCount = clusterCount - 1L
        val runs = ArrayList<Long>()
        val runLens = ArrayList<Long>()

        var curr = 0L
        while (curr <= usedClusterCount) {
            checkAborted()
            val start = clusterUsed.nextClearBit(curr)
            if (start == -1L || start > usedClusterCount) break
            var end = clusterUsed.nextSetBit(start)
            // A run ends at the next used cluster or at the end of the heap.
            if (end == -1L || end > usedClusterCount + 1) end = usedClusterCount + 1
            runs.add(start + 2L)
            runLens.add(end - start)
            curr = end + 1
        }

        if (runs.isEmpty()) return false

        // For example, free runs of 10 and 3 clusters and chain [40, 41, 60, 61, 80]: positions 0
        // to 2 go to the 3-cluster run and 3 to 4 to the start of the 10-cluster run. That gives 2
        // runs instead of 3, so the plan is kept.
        val ascRunIdx = runs.indices
            .sortedWith(Comparator { a, b -> runLens[a].compareTo(runLens[b]) })
        val runNeeded = LongArray(runs.size)

        val items = sortedItems.sortedWith(Comparator { a, b ->
            compareValues(itemChainLength.get(b), itemChainLength.get(a))
        })

        var extendedSomething = false
        for (item in items) {
            checkAborted()
            if (!isItemFragmented(item)) continue

            val chain = itemClusterChains.get(item)
            if (chain == null || chain.isEmpty()) continue

            var availableSum = 0L
            for (j in runs.indices) {
                availableSum += (runLens[j] - runNeeded[j])
            }
            if (availableSum <= 0L) continue

            val newChain = LongArray(chain.size)
            val suffixNeed = LongArray(runs.size)
            var filled = 0

            for (ri in ascRunIdx) {
                if (filled >= chain.size) break
                val avail = runLens[ri] - runNeeded[ri]
                if (avail <= 0L) continue
                val take = (chain.size - filled).toLong().coerceAtMost(avail).toInt()
                val base = runs[ri] + runNeeded[ri]
                for (k in 0 until take) {
                    newChain[filled + k] = base + k
                }
                filled += take
                suffixNeed[ri] = take.toLong()
            }

            if (filled == 0) continue

            for (k in filled until chain.size) {
                newChain[k] = chain[k]
            }

            if (countRuns(newChain, 0) < countRuns(chain, 0)) {
                for (j in runs.indices) {
                    runNeeded[j] += suffixNeed[j]
                }
                targetChains.put(item, newChain)
                extendedSomething = true
            }
        }
        return extendedSomething
    }


    // ---- from ExfatDefragmenter.13.kt ----
    suspend fun checkAborted() {
        // Called at each loop step that may take long. A cancelCheck answer of true latches
        // aborted, so later calls stop as well even if cancelCheck changes its answer.
        if (cancelCheck?.invoke() == true) aborted = true
        if (aborted) throw DefragStoppedException()
        coroutineContext.ensureActive()
        // The listener runs only when the run goes on.
        listener?.invoke()
    }

    /**
     * Delegates to shutdown, the emergency commit.
     */
    override suspend fun release() = shutdown()

    /**
     * Forgets every vacated cluster without writing anything. finalizeRun calls it only after
     * commitVacatedEntry has written the FAT, the bitmap and the entries.
     */
    fun resetState() {
        vacatedButNotFlushed.clearAll()
        vacatedAwaitingEntryCommit.clearAll()
        bitmapOffset = 0L

        awaitingCommitCount = 0L
        dirtyMarks.clear()
    }


    // ---- from ExfatDefragmenter.13.kt ----
    fun clusterToSector(cluster: Long): Long {
        // For example, heap offset 32768 and 8 sectors per cluster put cluster 2 at sector 32768
        // and cluster 10 at 32832.
        return clusterHeapOffset + (cluster - 2) * sectorsPerCluster
    }

    // Boot region checksum over 11 sectors; bytes 106, 107 and 112 of the first sector are excluded.
    suspend fun regionChecksum(regionStartSector: Long): Int {
        // Covers sectors 0 to 10 of the region, the sectors before its checksum sector. Each byte
        // is added after the 32-bit sum is rotated right by one bit.
        val buf = ByteBuffer.allocateDirect(bytesPerSector).order(ByteOrder.LITTLE_ENDIAN)
        var checksum = 0
        for (sector in 0 until 11L) {
            buf.clear()
            if (!clusterIo.readSectors(regionStartSector + sector, 1, buf)) {
                throw clusterIo.ioError("Failed to read sector " + (regionStartSector + sector) + " for region checksum calculation")
            }
            for (i in 0 until bytesPerSector) {
                if (sector == 0L && (i == 106 || i == 107 || i == 112)) continue
                checksum = (checksum shl 31 or (checksum ushr 1)) + (buf.get(i).toInt() and 0xFF)
            }
        }
        return checksum
    }

    // Drains pending writes, flushes the bitmaps and then clears the vacated-cluster state.
    suspend fun finalizeRun() {
        // sync runs on the IO dispatcher after the writes, and the vacated state is dropped only
        // after that.
        commitVacatedEntry()
        writeAllocationBitmap()
        withContext(Dispatchers.IO) {
            clusterIo.sync()
        }
        resetState()
    }

    /**
     * Share of the bar this pass may fill. It is the pass's band from PROGRESS_WEIGHTS or, once
     * the work is known, the remaining room scaled by totalWorkSnapshot / fragmentedClusterTotal,
     * at least 2 percent of the band. For example, progressPercent 20 in pass 1 leaves 79: with
     * 500 of 1000 fragmented clusters planned that gives 39.5, and without those counts 59.8.
     */
    fun estimatedProgress(): Float {
        val remaining = 99f - progressPercent

        if (remaining <= 0f) return 0f

        val passIndex = passNumber - 1

        val band = if (passIndex in PROGRESS_WEIGHTS.indices) {
            PROGRESS_WEIGHTS[passIndex]
        } else {
            PROGRESS_WEIGHTS.last()
        }

        if (totalWorkSnapshot > 0 && fragmentedClusterTotal > 0) {
            val progressRemaining = max(
                (remaining * (totalWorkSnapshot.toDouble() / fragmentedClusterTotal).coerceIn(0.0, 1.0)).toFloat(),
                min(band, remaining) * 0.02f
            )
            return if (progressRemaining > remaining) remaining else progressRemaining
        }

        return if (band > remaining) remaining else band
    }

    /**
     * Milliseconds: the plan's I/O operations times the measured average nanoseconds per
     * operation, or null before any timing exists. For example, 20,000 operations at 2,000,000 ns
     * each give 40,000 ms.
     */
    fun ioTimeEstimate(run: DefragCostReport): Long? {
        val time = clusterIo.stats.averageNanosPerOp() ?: return null
        return run.totalIoOps * time / 1_000_000L
    }

    // --- Main defragmentation loop ---
    suspend fun runPass(): BooleanPair {
        // Moves the applied plan's items in generations. Each item still off target is tried once
        // per generation, and those that could not finish form the next one. Between generations,
        // pending vacated clusters are committed or, with none pending, one blocking cluster is
        // evicted. Returns (true, true) when three consecutive item failures stop it early,
        // otherwise (false, whether items were left over).
        workDone = 0
        val baselineAtStart = passBaseline
        if (misplacedClusterCount == 0L) return BooleanPair(false, false)

        var candidateItems = movableItemList.apply { clear() }
        var nextGenItems = freeIndexScratch.apply { clear() }
        itemLayoutIndex.clear()

        for (i in 0 until freeIndexes.size) {
            val item = freeIndexes.get(i)
            if (needsRelayout(item)) candidateItems.add(item)
        }

        if (candidateItems.size >= 2) {
            // ChainComparator(this, 0) decides the order in which items are moved.
            candidateItems.sort(ChainComparator(this, 0))
        }

        var passGenerations = 0
        var consecutiveFailures = 0

        while (passGenerations < MAX_GENERATIONS && candidateItems.size != 0) {
            checkAborted()

            // Items that stay in place are collected for the next generation.
            nextGenItems.clear()
            val count = candidateItems.size
            for (index in 0 until count) {
                val item = candidateItems.get(index)
                if (!needsRelayout(item)) {
                    itemLayoutIndex.remove(item)
                    continue
                }
                checkAborted()
                try {
                    if (moveItemWithRetry(item).moved) {
                        itemLayoutIndex.remove(item)
                    } else {
                        nextGenItems.add(item)
                    }
                    // consecutiveFailures counts failures in a row across items; any success
                    // resets it.
                    consecutiveFailures = 0
                } catch (e: Throwable) {
                    if (e is CancellationException || e is DefragStoppedException) throw e
                    if (e is IOException) {
                        // An item failing in 3 separate passes is given up and its clusters are locked.
                        val passAttempts = itemFailedPassCount.getOrDefault(item, 0) + 1
                        itemFailedPassCount.put(item, passAttempts)
                        if (passAttempts >= 3) {
                            Log.e("ExfatDefragmenter", "Giving up on item $item permanently after failing in $passAttempts separate passes", e)
                            abandonedItems.add(item)
                            // Only clusters in 2..clusterCount+1 are locked, and cluster c maps
                            // to bit c - 2.
                            itemClusterChains.get(item)?.forEach { cluster ->
                                if (cluster in 2L..(clusterCount + 1L)) lockedImmovableClusters.set(cluster - 2L)
                            }
                            batchCount++
                        } else {
                            Log.w("ExfatDefragmenter", "Item $item failed to move (pass-level attempt $passAttempts/3); will retry in a later pass", e)
                        }
                        consecutiveFailures++
                        if (consecutiveFailures >= 3) {
                            Log.w("ExfatDefragmenter", "Stopping this pass early after $consecutiveFailures consecutive item failures")
                            return BooleanPair(true, true)
                        }
                    } else {
                        // Anything that is not an I/O failure hit here is an internal defragmenter fault.
                        val action = "moving item $item"
                        Log.e(
                            "ExfatDefragmenter",
                            "INTERNAL DEFRAGMENTER FAULT while $action -- this is a bug in the defragmenter, not a problem with the drive. Stopping so it cannot be mistaken for bad hardware.",
                            e
                        )
                        throw IllegalStateException(
                            "Internal defragmenter error while $action: ${e.javaClass.simpleName}: ${e.message}",
                            e
                        )
                    }
                }
            }

            if (nextGenItems.size == 0) {
                candidateItems = nextGenItems
                break
            }

            if (nextGenItems.size >= 2) nextGenItems.sort(ChainComparator(this, 0))

            // With vacated clusters pending, committing them gives the blocked items free space.
            // Eviction is used only when there is nothing to commit.
            if (bitmapOffset > 0L) {
                finalizeRun()
            } else {
                val victim = findClusterToMove(nextGenItems)
                if (victim == -1) {
                    Log.w("ExfatDefragmenter", "Stopping this pass: no further move is possible without free space; ${nextGenItems.size} item(s) left where they were")
                    candidateItems = nextGenItems
                    break
                }

                // The owner of the evicted cluster restarts at chain position 0 and joins the next
                // generation if it is not already in it.
                itemLayoutIndex.remove(victim)

                var alreadyQueued = false
                for (k in 0 until nextGenItems.size) {
                    if ((nextGenItems.elements as IntArray)[k] == victim) {
                        alreadyQueued = true
                        break
                    }
                }
                if (!alreadyQueued) nextGenItems.add(victim)
            }

            // The next generation works on the remaining items; the old list is reused as scratch.
            val previous = candidateItems
            candidateItems = nextGenItems
            nextGenItems = previous
            passGenerations++
        }

        badClusterCount += passGenerations
        val hadFailures = candidateItems.size != 0

        if (hadFailures && passGenerations >= MAX_GENERATIONS) {
            Log.w("ExfatDefragmenter", "Pass $passNumber hit the generation ceiling ($MAX_GENERATIONS) with ${candidateItems.size} item(s) still unplaced; abandoning the rest of this plan")
        }

        return BooleanPair(false, hadFailures)
    }

    /**
     * Rounds down. For example, 1000 entries of 4 bytes with 512-byte sectors give 7.
     */
    fun fatEntriesToSectors(entries: Long): Long {
        return (entries * 4 / bytesPerSector)
    }


    // ---- members the parts above call and that none of them held ----

    override fun setCallback(throttledUpdate: suspend (String, Float) -> Boolean) {
        progressCallback = throttledUpdate
    }

    override fun setCancelCheck(check: () -> Boolean) {
        cancelCheck = check
    }

    /**
     * Hands a step and its percentage (null: the current one) to the progress callback; a callback
     * answering false stops the run.
     */
    suspend fun reportProgress(text: String, value: Float?) {
        // A null value shows progressPercent, the progress earned by earlier passes.
        if (debugEnabled) Log.d(TAG, "$text ${value ?: progressPercent}")
        val callback = progressCallback ?: return
        if (!callback(text, value ?: progressPercent)) {
            aborted = true
            throw DefragStoppedException()
        }
    }

    /** Sector of the FAT that holds cluster's entry (4 bytes per entry). */
    fun fatSectorOf(cluster: Long): Long = fatOffset + cluster * 4L / bytesPerSector

    /** Clusters of item outside its longest contiguous run: what a repair has to copy at least. */
    fun fragmentationOf(item: Int): Int {
        // For example, [5, 6, 7, 20, 21] has a longest run of 3, so 2 clusters lie outside it.
        val chain = itemClusterChains.get(item) ?: return 0
        if (chain.isEmpty()) return 0
        var longest = 1
        var run = 1
        for (k in 1 until chain.size) {
            run = if (chain[k] == chain[k - 1] + 1L) run + 1 else 1
            if (run > longest) longest = run
        }
        return chain.size - longest
    }

    /**
     * An item without a chain, or with an empty chain, is not fragmented.
     */
    fun isItemFragmented(item: Int): Boolean {
        val chain = itemClusterChains.get(item) ?: return false
        return countRuns(chain, 0) > 1
    }

    /** Movable items (not the root, not cross-linked, not given up) whose chain has more than one run. */
    fun listFragmentedItems(): List<Int> {
        // Scans freeIndexes in order, so the list keeps registration order.
        val items = ArrayList<Int>()
        for (i in 0 until freeIndexes.size) {
            val item = freeIndexes.get(i)
            if (item == currentItem || chainBuffer.contains(item) || abandonedItems.contains(item)) continue
            if (isItemFragmented(item)) items.add(item)
        }
        return items
    }

    /** Drops the cached FAT windows, so the next phase reads the FAT from the volume again. */
    suspend fun loadMetadata() {
        // The old cache is flushed before it is dropped, so pending FAT writes reach the volume
        // first.
        flushSink?.flush()
        flushSink = ExfatFatTable(this)
    }

    /**
     * Clusters that the allocation bitmap marks as in use but that no scanned item owns are left
     * where they are: they become used and immovable, so no plan writes over them.
     */
    suspend fun reserveUnattributedClusters() {
        // Bits at or above clusterCount lie beyond the heap and end the walk.
        var reserved = 0L
        var index = allocationBitmap.nextSetBit(0L)
        while (index != -1L && index < clusterCount) {
            if (!clusterUsed.get(index)) {
                clusterUsed.set(index)
                lockedImmovableClusters.set(index)
                reserved++
            }
            index = allocationBitmap.nextSetBit(index + 1L)
        }
        if (reserved > 0L) Log.i(TAG, "Reserved $reserved allocated cluster(s) that no file or directory owns")
    }

    /** The fragmentation the scan found, reported before anything is planned. */
    suspend fun collectClusters() {
        // Sets both fragmentedItemsFound and remainingFragmentedItems, so a run that stops before
        // defragmentInner still reports what the scan found.
        val items = listFragmentedItems()
        var fragments = 0L
        var clusters = 0L
        for (item in items) {
            val chain = itemClusterChains.get(item) ?: continue
            fragments += countRuns(chain, 0)
            clusters += chain.size
        }
        fragmentedItemsFound = items.size
        remainingFragmentedItems = items.size
        Log.i(TAG, "Fragmentation: ${items.size} of ${freeIndexes.size} item(s) fragmented into $fragments fragment(s), $clusters cluster(s)")
        reportProgress("Found ${items.size} fragmented file(s), $fragments fragment(s)", null)
    }

    /** Number of fragmented items the scan found. */
    var fragmentedItemsFound = 0

    /** Rebuilds clusterUsed from the immovable clusters and the chains of every item. */
    fun refreshLayout() {
        // Chain entries outside 2..clusterCount+1 are skipped. Clusters that are neither locked
        // nor in any chain become free, vacated ones included; isFreeCluster still rejects those
        // through the vacated sets.
        clusterUsed.copyFrom(lockedImmovableClusters)
        var slot = itemClusterChains.occupied.nextSetBit(0)
        while (slot != -1) {
            for (cluster in itemClusterChains.values[slot]) {
                if (cluster in 2L..(clusterCount + 1L)) clusterUsed.set(cluster - 2L)
            }
            slot = itemClusterChains.occupied.nextSetBit(slot + 1)
        }
    }

    /** When no candidate planned anything, the partial repair gets its chance. */
    suspend fun repairPartialItem(items: List<Int>) {
        // Nothing happens when findPartialRepair finds no worthwhile move.
        val plan = findPartialRepair(items) ?: return
        applyFinalLayout(plan)
    }

    /** Makes plan the target of the pass and counts the clusters not yet at their target. */
    fun applyFinalLayout(plan: ClusterChainMap) {
        // For example, target [50, 51, 52] for chain [50, 60, 61] counts 2 misplaced clusters.
        finalTargetLayoutChains = plan
        itemLayoutIndex.clear()
        var misplaced = 0L
        var slot = plan.occupied.nextSetBit(0)
        while (slot != -1) {
            val target = plan.values[slot]
            val current = itemClusterChains.get(plan.keys[slot])
            if (current != null) {
                for (k in 0 until min(target.size, current.size)) if (target[k] != current[k]) misplaced++
            }
            slot = plan.occupied.nextSetBit(slot + 1)
        }
        misplacedClusterCount = misplaced
        totalWorkSnapshot = misplaced
        workDone = 0L
    }

    /** Moves the fragment of itemLinkKey to targetFirstCluster when that cluster is not taken. */
    suspend fun tryMoveCluster(itemLinkKey: Long, targetFirstCluster: Long): Int {
        // Returns 0 when the target lies outside the heap or is used. defragmentItem then leaves
        // that position for a later generation.
        if (targetFirstCluster !in 2L..(clusterCount + 1L)) return 0
        if (clusterUsed.get(targetFirstCluster - 2L)) return 0
        return moveItemChain(itemLinkKey, targetFirstCluster)
    }

    /** The allocation bitmap with the new clusters marked (vacated ones stay marked until released). */
    suspend fun flushPending() {
        writeAllocationBitmap()
    }

    /** Waits for the vacated clusters: everything pending is committed, which frees them. */
    suspend fun suspendUntilFlushed() {
        finalizeRun()
    }

    /**
     * Commits every move: the FAT goes first, then the allocation bitmap with the new clusters,
     * then the entry sets of the moved items; only after that are the vacated clusters released,
     * so at no point does a directory entry or FAT chain on the volume point at a free cluster.
     */
    suspend fun commitVacatedEntry() {
        // The item ids are copied out of pendingDirectoryUpdates before any entry is written. The
        // closing bitmap write runs after the vacated sets are cleared, so vacated bits the first
        // write kept set are now written clear.
        flushSink?.flush()
        writeAllocationBitmap()
        var slot = pendingDirectoryUpdates.occupied.nextSetBit(0)
        val items = ArrayList<Int>()
        while (slot != -1) {
            items.add(pendingDirectoryUpdates.keys[slot])
            slot = pendingDirectoryUpdates.occupied.nextSetBit(slot + 1)
        }
        for (item in items) writeItemEntry(item)
        flushSink?.flush()
        pendingDirectoryUpdates.clear()
        itemsWithMovedStart.clear()
        vacatedAwaitingEntryCommit.clearAll()
        vacatedButNotFlushed.clearAll()
        bitmapOffset = 0L
        awaitingCommitCount = 0L
        pendingFreeClusters.clear()
        writeAllocationBitmap()
    }

    /** Rewrites item's stream extension: first cluster, NoFatChain flag and the set checksum. */
    private suspend fun writeItemEntry(item: Int) {
        // Needs the set's location as registerItem recorded it: parent, chain position, offset and
        // an entry count of at least 2. It reads the set back, checks that it still starts with a
        // file entry (0x85) and a stream extension (0xC0), patches it and writes it with
        // writeEntrySet. An unlocated or changed set throws IOException.
        val chain = itemClusterChains.get(item) ?: return
        if (chain.isEmpty()) return
        val parent = itemParentId.getOrDefault(item, -1)
        val chainIndex = itemDirEntryParentChainIndex.getOrDefault(item, -1)
        val offset = itemDirEntryOffsetInCluster.getOrDefault(item, -1)
        val entries = itemSetEntryCount.getOrDefault(item, 0)
        if (parent < 0 || chainIndex < 0 || offset < 0 || entries < 2) {
            throw IOException("Entry set of item $item is not located; its new first cluster ${chain[0]} cannot be recorded")
        }
        val set = readEntrySet(parent, chainIndex, offset, entries * 32)
            ?: throw IOException("Entry set of item $item could not be read back from its directory")
        val bytes = ByteArray(entries * 32)
        set.get(bytes)
        // The set must still be this item's: a file entry followed by its stream extension.
        if ((bytes[0].toInt() and 0xFF) != 0x85 || (bytes[32].toInt() and 0xFF) != 0xC0) {
            throw IOException("Entry set of item $item changed on the volume; refusing to rewrite it")
        }
        // NoFatChain is kept only for an item that had it and is still one run; this method never
        // sets it on an item that lacked it.
        val contiguous = countRuns(chain, 0) == 1
        val noFatChain = itemNoFatChainOriginal.get(item.toLong()) && contiguous
        if (!noFatChain && itemNoFatChainOriginal.get(item.toLong())) {
            // The item had no FAT chain; now that it is split, every link has to be on the volume.
            val sink = flushSink ?: throw IOException("FAT cache is missing")
            // The last cluster gets the end-of-chain value 0xFFFFFFFF.
            for (k in chain.indices) sink.setNextCluster(chain[k], if (k + 1 < chain.size) chain[k + 1] else 0xFFFFFFFFL)
            sink.flush()
        }
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // FirstCluster is at byte 20 of the stream extension, which starts at byte 32 of the set.
        buffer.putInt(32 + 20, chain[0].toInt())
        val flags = bytes[33].toInt() and 0xFF
        bytes[33] = (if (noFatChain) flags or 0x02 else flags and 0x02.inv()).toByte()
        // SetChecksum covers every byte of the set except the checksum field itself (2 and 3).
        var checksum = 0
        for (i in bytes.indices) {
            if (i == 2 || i == 3) continue
            // Each step rotates the 16-bit sum right by one bit, then adds the byte.
            checksum = (((checksum and 1) shl 15) or (checksum ushr 1)) + (bytes[i].toInt() and 0xFF)
            checksum = checksum and 0xFFFF
        }
        buffer.putShort(2, checksum.toShort())
        writeEntrySet(parent, chainIndex, offset, ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN))
        // Recorded only after the write succeeded, so a failed write keeps the old flag and start
        // cluster.
        if (noFatChain) itemNoFatChainOriginal.set(item.toLong()) else itemNoFatChainOriginal.clear(item.toLong())
        itemStartCluster.put(item, chain[0])
    }

    /**
     * When no item of a generation could move, one cluster that stands where an item's plan
     * needs it is moved to a spare cluster near the end of the heap; its owner is returned so
     * that it is moved to its own place next, or -1 when nothing can be evicted.
     */
    suspend fun findClusterToMove(items: IntList): Int {
        // Goes through the items in order to the first target position whose cluster is used, not
        // locked, and owned by an item that is not the root, cross-linked or abandoned.
        for (i in 0 until items.size) {
            val item = items.get(i)
            val target = finalTargetLayoutChains.get(item) ?: continue
            val current = itemClusterChains.get(item) ?: continue
            for (k in 0 until min(target.size, current.size)) {
                val cluster = target[k]
                if (cluster == current[k] || cluster !in 2L..(clusterCount + 1L)) continue
                if (!clusterUsed.get(cluster - 2L) || lockedImmovableClusters.get(cluster - 2L)) continue
                val owner = physicalOccupant.get(cluster)
                if (owner == -1L) continue
                val ownerItem = (owner shr 32).toInt()
                val ownerIndex = (owner and 0xFFFFFFFFL).toInt()
                if (ownerItem == currentItem || chainBuffer.contains(ownerItem) || abandonedItems.contains(ownerItem)) continue
                // Getting a spare cluster may wait for a full commit inside findSpareCluster. A
                // result of -1 means the heap has nowhere to put the cluster.
                val spare = findSpareCluster()
                if (spare < 2L) return -1
                // findSpareCluster marked the spare used; writeChain marks it again with its owner.
                clusterUsed.clear(spare - 2L)
                // A one-cluster batch that moves chain position ownerIndex of the owner.
                val batch = ClusterBatch(longArrayOf(cluster), ownerItem, ownerIndex, 1)
                writeChain(batch, spare)
                Log.i(TAG, "Evicted cluster $cluster of item $ownerItem to $spare for item $item")
                return ownerItem
            }
        }
        return -1
    }

    /** Fills PercentInUse (byte 112 of both boot sectors, outside the boot checksum). */
    suspend fun updatePercentInUse() {
        // For example, 250 of 1000 clusters allocated gives 25. Byte 112 is one of the bytes
        // regionChecksum skips, so no checksum sector needs rewriting.
        val used = allocationBitmap.cardinality(0L, clusterCount - 1L)
        val percent = if (clusterCount > 0) (used * 100L / clusterCount).toInt() else 0
        val buffer = ByteBuffer.allocateDirect(bytesPerSector).order(ByteOrder.LITTLE_ENDIAN)
        for (sector in longArrayOf(0L, 12L)) {
            buffer.clear()
            if (!clusterIo.readSectors(sector, 1, buffer)) throw clusterIo.ioError("Failed to read boot sector at LBA $sector")
            buffer.put(112, percent.toByte())
            buffer.rewind()
            clusterIo.writeMode = 5
            if (!clusterIo.writeSectors(sector, 1, buffer)) throw clusterIo.ioError("Failed to write boot sector at LBA $sector")
        }
    }

    /**
     * The emergency flush: whatever was moved is committed, so a stopped or failed run leaves a
     * consistent volume, and the volume is marked clean again once that worked.
     */
    suspend fun shutdown() {
        // Returns at once before prepare or when this run never raised the dirty flag. Failures
        // are only logged, so the volume then stays marked dirty.
        if (!::clusterUsed.isInitialized || !volumeDirty) return
        withContext(NonCancellable) {
            try {
                finalizeRun()
                setVolumeDirty(false)
            } catch (e: Throwable) {
                Log.e(TAG, "Emergency flush failed: ${e.message}", e)
            }
        }
    }

    /** Set while the volume's dirty flag is raised by this run. */
    var volumeDirty = false


    companion object {
        private const val TAG = "ExfatDefragmenter"
        private const val EXFAT_OEM_NAME = "EXFAT   "
        const val EXFAT_FIRST_CLUSTER = 2L

        const val EXFAT_BOOT_VOLUME_FLAGS_OFFSET = 106
        const val EXFAT_VOLUME_FLAG_DIRTY = 0x0002
        /**
         * Initial capacity of the freed-cluster lists in planRun(chains).
         */
        private const val SLICE_SIZE = 1024
        /**
         * Upper bound on the generations of one runPass.
         */
        private const val MAX_GENERATIONS = 4096

        // Progress bar weight per pass.
        // Index 0..3 = pass 1..4, pass 5+ uses index 3.
        @JvmField
        val PROGRESS_WEIGHTS = floatArrayOf(59.8f, 17.9f, 11.9f, 8.4f)
        private val PHASE_PROGRESS_WEIGHTS = PROGRESS_WEIGHTS
        // Source of new item indexes, shared by all instances, so each scan gets a distinct id.
        val nextScanId = AtomicInteger(1)
        /** Candidate layouts, tried in this order. */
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
         * True when candidate removes more fragments than current and either needs no more I/O, or
         * current removes none, or its extra I/O stays within 1.25 times the proportional fragment
         * gain. Example: current 10 fragments for 100 operations, candidate 12 for 120; 20 × 10 ×
         * 4 = 800 ≤ 5 × 2 × 100 = 1000, so candidate is better.
         */
        @JvmStatic
        fun isBetterRun(current: DefragCostReport, candidate: DefragCostReport): Boolean =
            (candidate.fragmentCount - current.fragmentCount) > 0L &&
                ((candidate.totalIoOps - current.totalIoOps <= 0L) || (current.fragmentCount <= 0L) ||
                    (candidate.totalIoOps - current.totalIoOps) * current.fragmentCount * 4L <=
                    5L * (candidate.fragmentCount - current.fragmentCount) * current.totalIoOps)

        /** Length of the longest run of clear bits below [limit] - 1. */
        @JvmStatic
        fun longestFreeRun(occupancy: DirectBitSet, limit: Long): Long {
            // With limit = clusterCount + 1, as the callers pass, runs may start at bits
            // 0..clusterCount - 1 and end at clusterCount at the latest, which covers exactly the
            // heap.
            val lastStart = limit - 2L
            var longest = 0L
            var pos = 0L
            while (pos <= lastStart) {
                val runStart = occupancy.nextClearBit(pos)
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
            // Integer division floors. For example, offset 126, length 4 and block size 128 give
            // 129 / 128 - 126 / 128 + 1 = 2 blocks.
            val size = blockSize.toLong()
            return (length + offset - 1L) / size - offset / size + 1L
        }

        /** Number of contiguous runs in [chain] from index [from] on. */
        @JvmStatic
        fun countRuns(chain: LongArray, from: Int): Int {
            // For example, [3, 4, 9, 10, 11] gives 2 from index 0 and 1 from index 2. A from at or
            // past the end gives 0.
            if (from >= chain.size) return 0
            var runs = 1
            for (index in from + 1 until chain.size) {
                if (chain[index] != chain[index - 1] + 1L) runs++
            }
            return runs
        }
    }

}
