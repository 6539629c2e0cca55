package unnamed

import android.util.Log

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet
import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ExfatDefragmenter(
    val clusterIo: ClusterIo,
    var coroutineJob: MemoryBudget,
) : PreloadController {

    var dataStartCluster = 0L
    var fatOffset2 = 0L
    var fatLength = 0L
    var bitmapOffset = 0L
    var bitmapStart = 0L
    var clusterCount2 = 0L

    var bytesPerCluster = 0
    var sectorsPerCluster = 0
    var bytesPerSector = 0

    var badClusterCount = 0

    val itemLayoutIndex = IntIntMap()
    val moveQueue = IntHashSet()
    val cancelledItems = IntHashSet()

    lateinit var itemChainLength: IntIntMap
    lateinit var fileMap: IntIntMap
    lateinit var bitmap: IntIntMap
    lateinit var dirtyMarks: IntIntMap
    lateinit var clusterMoved: DirectBitSet

    lateinit var freeClusterMap: DirectBitSet
    lateinit var allocationBitmap: DirectBitSet
    lateinit var lockedImmovableClusters: DirectBitSet
    val badClusterMarker = BadClusterTracker()

    lateinit var dirtyClusters: BitSet

    lateinit var itemClusterChains: ClusterChainMap
    lateinit var baseLayout: IntList

    lateinit var finalTargetLayoutChains: ClusterChainMap

    lateinit var clusterUsed: DirectBitSet

    lateinit var physicalOccupant: OccupancyMap

    lateinit var planScratchUsed: DirectBitSet
    lateinit var planScratchMarks: DirectBitSet

    lateinit var vacatedAwaitingEntryCommit: DirectBitSet
    lateinit var vacatedButNotFlushed: DirectBitSet

    var batchClusters = 256

    var clusterList: LongArray? = null

    suspend fun readAllocationBitmap(firstBitmapCluster: Long, bitmapSizeBytes: Long, isContiguous: Boolean) {
        val clusters = bitmapClusterList(firstBitmapCluster, bitmapSizeBytes, isContiguous)
        val buf = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        var bitIndex = 0L
        for (cluster in clusters) {
            buf.clear()
            val success = clusterIo.readClusters(clusterToSector(cluster), sectorsPerCluster, buf)
            if (!success) throw clusterIo.ioError("Failed to read allocation bitmap cluster $cluster")
            // The final bitmap cluster may be only partly used. With 512-byte clusters and a
            // 1000-byte bitmap, the second cluster contributes 488 bytes.
            val validBytes = minOf(bytesPerCluster.toLong(), bitmapSizeBytes - bitIndex / 8L).toInt()
            for (byteIdx in 0 until validBytes) {
                val byteVal = buf.get(byteIdx).toInt() and 0xFF
                // Bits are taken least significant first, so bit 0 of byte 0 is cluster index 0,
                // which is cluster 2.
                for (bit in 0 until 8) {
                    // Bits beyond the last cluster are not recorded.
                    if (bitIndex < clusterCount2) {
                        if ((byteVal and (1 shl bit)) != 0) allocationBitmap.set(bitIndex)
                        bitIndex++
                    }
                }
            }
        }
    }

    suspend fun releaseLockedClusters(firstBitmapCluster: Long, bitmapSizeBytes: Long, isContiguous: Boolean) {
        val clusters = bitmapClusterList(firstBitmapCluster, bitmapSizeBytes, isContiguous)
        for (cluster in clusters) {
            // Indices are cluster numbers minus 2. The clusters holding the bitmap itself are
            // marked immovable and in use.
            val idx = cluster - 2L
            lockedImmovableClusters.set(idx)
            clusterUsed.set(idx)
        }
    }

    suspend fun markBadClusters() {
        val entriesTotal = fatLength
        // Read the FAT in chunks of 1 to 1024 sectors.
        val readSectors = ListFactory.clampIndex(coroutineJob.mirrorSize / bytesPerSector, 1, 1024)
        val fatBuf = ByteBuffer.allocateDirect(readSectors * bytesPerSector).order(ByteOrder.LITTLE_ENDIAN)
        var sectorIdx = 0L

        while (sectorIdx < entriesTotal) {
            awaitNextStep()
            // Progress runs from 0.5 to 1.0 across the FAT, so halfway through the sectors it
            // reports 0.75.
            reportProgress("Mapping Bad Clusters", 0.5f + (sectorIdx.toFloat() / entriesTotal.toFloat()) * 100f * 0.005f)

            val curChunk = minOf(readSectors.toLong(), entriesTotal - sectorIdx).toInt()
            fatBuf.clear()
            // The last chunk may be shorter than readSectors, so the limit keeps the read to
            // curChunk sectors.
            fatBuf.limit(curChunk * bytesPerSector)
            val ok = clusterIo.readClusters(fatOffset2 + sectorIdx, curChunk, fatBuf)
            if (!ok) throw clusterIo.ioError("Failed to read FAT sectors at ${fatOffset2 + sectorIdx}")

            // FAT entries are 4 bytes, so cluster N sits at byte N*4 of the FAT. With 512-byte
            // sectors, an 8-sector chunk starting at sector 8 covers entries 1024 to 2047.
            val firstClusterInChunk = (sectorIdx * bytesPerSector) / 4L
            val lastClusterInChunk = (sectorIdx + curChunk) * bytesPerSector / 4L - 1L

            val startCluster = maxOf(2L, firstClusterInChunk)
            // Entries 0 and 1 are reserved. Valid clusters run from 2 to clusterCount2 + 1, so
            // entries past that in the last chunk are ignored.
            val endCluster = minOf(clusterCount2 + 1L, lastClusterInChunk)

            for (cluster in startCluster..endCluster) {
                // Byte position of this cluster's entry, relative to the start of the chunk in
                // fatBuf.
                val offset = (cluster * 4L - sectorIdx * bytesPerSector).toInt()
                val value = fatBuf.getInt(offset).toLong() and 0xFFFFFFFFL
                // 0xFFFFFFF7 is the FAT marker for a bad cluster.
                if (value == 0xFFFFFFF7L) {
                    lockedImmovableClusters.set(cluster - 2L)
                    clusterUsed.set(cluster - 2L)
                    badClusterMarker.mark(cluster)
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
        val fragOffset = (itemLinkKey and 0xFFFFFFFFL).toInt()
        val chain = itemClusterChains[fileId]!!
        val sourceFirstCluster = chain[fragOffset]

        // The fragment is already in place, so nothing is copied and zero is returned.
        if (sourceFirstCluster == targetFirstCluster) return 0

        val plan = planRun(itemLinkKey, targetFirstCluster)

        // If the target overlaps with previously vacated clusters,
        // commit/flush them before reusing.
        if (bitmapOffset != 0L) {
            var hasVacatedOverlap = false
            var hasCommittedOverlap = false
            // One cluster awaiting an entry commit is enough to choose commitVacatedEntry, so the
            // scan stops there. If clusters only await a flush, flushVacatedClusters is called
            // instead.
            for (i in 0 until plan.clusterCount) {
                val c = (targetFirstCluster + i)
                if (vacatedAwaitingEntryCommit.get3(c)) {
                    hasVacatedOverlap = true
                    hasCommittedOverlap = true
                    break
                } else if (vacatedButNotFlushed.get3(c)) {
                    hasVacatedOverlap = true
                }
            }
            if (hasVacatedOverlap) {
                if (hasCommittedOverlap) {
                    commitVacatedEntry()
                } else {
                    flushVacatedClusters()
                }
            }
        }

        // Run the copy in the NonCancellableJob context.
        return withContext(NonCancellableJob.INSTANCE) {
            ChainWriter(this@ExfatDefragmenter, plan, targetFirstCluster).write()
        }
    }

    suspend fun defragmentItem(key: Int): ItemResult {
        val progressMap = itemLayoutIndex
        val chainLength = itemChainLength[key] ?: 0
        // An item with no target or current chain counts as finished.
        val targetChain = finalTargetLayoutChains[key] ?: return ItemResult(true)
        val currentChain = itemClusterChains[key] ?: return ItemResult(true)
        // Resumes at the fragment saved by an earlier incomplete pass, clamped to the chain
        // length.
        var fragOffset = ListFactory.clampIndex(progressMap.getOrDefault(key, 0), 0, chainLength)
        var firstUnknownFrag = -1
        var checkedFragments = 0
        var unknownCount = 0
        var awaitingCommitCount = 0

        while (fragOffset < chainLength) {
            awaitNextStep()
            val currentStart = currentChain[fragOffset]
            val targetStart = targetChain[fragOffset]
            if (currentStart != targetStart) {
                // The item id goes in the high 32 bits and the fragment index in the low 32. Key 3
                // with fragment 5 gives 0x0000000300000005.
                val itemLinkKey = (key.toLong() shl 32) or (fragOffset.toLong() and 0xFFFFFFFFL)
                val moved = tryMoveCluster(itemLinkKey, targetStart)
                // A nonzero result is the number of fragments now in place, so the loop steps past
                // all of them.
                if (moved != 0) {
                    checkedFragments += moved
                    fragOffset += moved
                } else {
                    // A fragment that could not be moved is skipped, and the first such fragment
                    // becomes the resume point. After 1024 such fragments whose target awaits an
                    // entry commit, the pass stops early.
                    if (firstUnknownFrag < 0) firstUnknownFrag = fragOffset
                    // Count fragments whose target is still awaiting a directory entry commit.
                    if (vacatedAwaitingEntryCommit.get3(targetChain[fragOffset])) {
                        awaitingCommitCount++
                    }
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
                    skipRun = 1
                    while (fragOffset + skipRun < freshChainLength &&
                           freshCurrentChain[fragOffset + skipRun] == freshTargetChain[fragOffset + skipRun]) {
                        skipRun++
                    }
                }
                fragOffset += skipRun
            }
        }
        // The item is done only when no fragment failed to move. Otherwise the next call resumes
        // at firstUnknownFrag.
        if (firstUnknownFrag < 0) return ItemResult(true)
        progressMap.put(key, firstUnknownFrag)
        return ItemResult(false)
    }

    suspend fun moveItemWithRetry(key: Int): ItemResult {
        val maxRetries = 3
        var retryCount = 0
        while (true) {
            retryCount++
            try {
                return defragmentItem(key)
            } catch (e: Throwable) {
                // Cancellation and a stop request propagate at once and are never retried.
                if (e is CancellationException ||
                    e is DefragStoppedException
                ) throw e
                // Only IOException is retried, with up to three attempts in all. The third failure
                // is rethrown.
                if (e !is IOException || retryCount >= maxRetries) throw e
                Log.w("ExfatDefragmenter", "Move failed for item $key (attempt $retryCount/$maxRetries), retrying after backoff", e)
                // The backoff grows linearly: 1 s after the first failure and 2 s after the
                // second.
                delay((retryCount * 1000L).milliseconds)
            }
        }
    }

}
