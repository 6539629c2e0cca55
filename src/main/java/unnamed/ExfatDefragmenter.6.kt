package unnamed

import android.util.Log
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet
import kotlin.math.max
import kotlin.math.min

class ExfatDefragmenter(val clusterIo: ClusterIo) : PreloadController {

    companion object {
        private const val TAG = "ExfatDefragmenter"
        private const val EXFAT_OEM_NAME = "EXFAT   "
    }

    /** Verbose diagnostics, on when the tag is loggable at DEBUG. */
    var debugEnabled: Boolean = false
    var coroutineJob: MemoryBudget = CoroutineIntrinsics.readMemoryInfo()

    var bytesPerSector = 0
    var sectorsPerCluster = 0
    var bytesPerCluster = 0
    var fatOffset = 0L
    var fatLength = 0L
    var clusterHeapOffset = 0L
    var clusterCount = 0L
    var rootDirFirstCluster = 0L

    var batchClusters = 0
    lateinit var flushSink: PartitionParser

    var movedBytes = 0L
    var badClusterCount = 0
    var batchCount = 0
    var passCount = 0

    var elapsedMillis = 0L
    var lastReportMillis = 0L
    var reportedBytes = 0L

    // Per-item structures
    lateinit var itemNoFatChain: ClusterBitmap
    lateinit var itemNoFatChainOriginal: ClusterBitmap
    lateinit var itemParents: IntList
    lateinit var itemFirstClusters: LongList
    lateinit var itemDataLengths: LongList
    lateinit var itemValidDataLengths: LongList
    lateinit var itemEntryOffsets: LongList
    lateinit var itemParentClusters: LongList
    lateinit var itemEntrySectors: LongList
    lateinit var itemStates: ByteList
    lateinit var itemClusterChains: ChainMap
    lateinit var itemClusterChainsOriginal: ChainMap
    lateinit var itemOrder: IntList

    // Per-cluster structures
    lateinit var physicalOccupant: ArchiveItemsAccessor
    lateinit var clusterUsed: ClusterBitmap
    lateinit var clusterMoved: ClusterBitmap
    lateinit var clusterReserved: ClusterBitmap
    var movedClusterTotal = 0L
    var reservedClusterTotal = 0L
    lateinit var clusterDirectory: ClusterBitmap
    lateinit var clusterPinned: ClusterBitmap
    lateinit var planScratchMarks: ClusterBitmap
    lateinit var clusterFreed: ClusterBitmap
    var dirtyClusters: BitSet? = null
    lateinit var clusterVerified: ClusterBitmap

    lateinit var ioBuffer: ByteBuffer
    lateinit var clusterBuffer: ByteBuffer
    lateinit var spareClusterBuffer: ByteBuffer
    lateinit var entryBuffer: ByteBuffer
    lateinit var verifyBuffer: ByteBuffer

    /**
     * Returns false on a non-exFAT or unsupported boot sector; the counters are reset on every
     * call.
     */
    override suspend fun prepare(): Boolean {
        // Verbose diagnostics only when the tag is loggable at DEBUG.
        debugEnabled = Log.isLoggable(TAG, Log.DEBUG)
        coroutineJob = CoroutineIntrinsics.readMemoryInfo()

        // Example: a 1 MiB move size gives 2048, capped at 1024.
        val maxBatchClusters = (coroutineJob.moveSize / 512).coerceIn(32, 1024)

        Log.i(TAG, "DEFRAG-MEM $coroutineJob, " +
                "maxBatchClusters=$maxBatchClusters")

        movedBytes = 0L
        badClusterCount = 0
        batchCount = 0
        passCount = 0

        val sectorSize = clusterIo.device.sectorSize
        if (sectorSize < 512) return false

        val bpbBuffer = ByteBuffer.allocateDirect(sectorSize).order(ByteOrder.LITTLE_ENDIAN)
        if (!clusterIo.readSectors(0L, 1, bpbBuffer)) return false

        val oemName = ByteArray(8)
        (bpbBuffer as Buffer).position(3)
        bpbBuffer.get(oemName)
        if (String(oemName, Charsets.UTF_8) != EXFAT_OEM_NAME) return false

        // exFAT boot sector: BytesPerSectorShift at offset 108, SectorsPerClusterShift at 109.
        val bytesPerSectorShift = bpbBuffer.get(108).toInt() and 0xFF
        val sectorsPerClusterShift = bpbBuffer.get(109).toInt() and 0xFF
        // Sector sizes from 512 to 4096 bytes only.
        if (bytesPerSectorShift < 9 || bytesPerSectorShift >= 13) {
            Log.e(TAG, "Unsupported exFAT cluster geometry: bytesPerSectorShift=$bytesPerSectorShift, sectorsPerClusterShift=$sectorsPerClusterShift")
            return false
        }
        // Caps a cluster at 2^25 bytes (32 MiB), which also keeps bytesPerCluster within Int.
        if (sectorsPerClusterShift > 25 || bytesPerSectorShift + sectorsPerClusterShift > 25) {
            Log.e(TAG, "Unsupported exFAT cluster geometry: bytesPerSectorShift=$bytesPerSectorShift, sectorsPerClusterShift=$sectorsPerClusterShift")
            return false
        }

        bytesPerSector = 1 shl bytesPerSectorShift
        sectorsPerCluster = 1 shl sectorsPerClusterShift
        bytesPerCluster = sectorsPerCluster * bytesPerSector

        // BPB sector offsets are passed straight to device reads, so both sizes must agree.
        if (bytesPerSector != sectorSize) {
            Log.e(TAG, "Logical sector size mismatch: exFAT BPB=$bytesPerSector, device=$sectorSize")
            return false
        }

        val numberOfFats = bpbBuffer.get(110).toInt() and 0xFF
        // VolumeFlags at offset 106; bit 0 selects the active FAT.
        val activeFat = bpbBuffer.getShort(106).toInt() and 1
        if (numberOfFats != 1 || activeFat != 0) {
            Log.e(TAG, "Unsupported exFAT layout: NumberOfFats=$numberOfFats, ActiveFat=$activeFat -- refusing to defragment a volume whose active FAT this engine does not model")
            return false
        }
        // FAT and heap fields are unsigned 32-bit sector or cluster counts, so they are masked to
        // stay non-negative.
        fatOffset = bpbBuffer.getInt(80).toLong() and 0xFFFFFFFFL
        fatLength = bpbBuffer.getInt(84).toLong() and 0xFFFFFFFFL
        clusterHeapOffset = bpbBuffer.getInt(88).toLong() and 0xFFFFFFFFL
        clusterCount = bpbBuffer.getInt(92).toLong() and 0xFFFFFFFFL
        rootDirFirstCluster = bpbBuffer.getInt(96).toLong() and 0xFFFFFFFFL
        val volumeLength = bpbBuffer.getLong(72)

        if (clusterCount <= 0 || clusterCount > 0xFFFFFFF5L) {
            Log.e(TAG, "Implausible exFAT cluster count: $clusterCount")
            return false
        }
        // exFAT reserves the first 24 sectors for the main and backup boot regions.
        if (fatOffset < 24 || fatLength <= 0 || clusterHeapOffset < fatOffset + fatLength) {
            Log.e(TAG, "Invalid exFAT layout: fatOffset=$fatOffset, fatLength=$fatLength, clusterHeapOffset=$clusterHeapOffset")
            return false
        }
        // Four bytes per FAT entry, plus two reserved entries for clusters 0 and 1: 1000 clusters
        // need 4008 bytes, eight 512-byte sectors.
        if (fatLength * bytesPerSector < (clusterCount + 2) * 4) {
            Log.e(TAG, "exFAT FAT is too small for $clusterCount clusters: $fatLength sector(s)")
            return false
        }
        // Heap offset and volume length are both in sectors.
        if (volumeLength <= 0 || clusterHeapOffset + clusterCount * sectorsPerCluster > volumeLength) {
            Log.e(TAG, "exFAT cluster heap ($clusterCount clusters at $clusterHeapOffset) does not fit the declared volume length $volumeLength")
            return false
        }
        // A volume cannot claim more space than the device it sits on.
        val deviceSectors = clusterIo.device.sectorCount
        // A device reporting zero or fewer sectors skips this check.
        if (deviceSectors > 0 && volumeLength > deviceSectors) {
            Log.e(TAG, "exFAT volume claims $volumeLength sector(s) but the device holds only $deviceSectors -- refusing to defragment a volume that does not fit its medium")
            return false
        }
        // Cluster numbers run from 2 to clusterCount + 1.
        if (rootDirFirstCluster < 2 || rootDirFirstCluster > clusterCount + 1) {
            Log.e(TAG, "exFAT root cluster $rootDirFirstCluster is outside the cluster heap")
            return false
        }

        // At least 1 even when batchBytes is below one sector.
        batchClusters = (coroutineJob.batchBytes / sectorSize).coerceAtLeast(1)
        flushSink = PartitionParser(this)

        // Per-item capacity, scaled with the size of the cluster heap.
        val maxDirs = (clusterCount * sectorsPerCluster * bytesPerSector / (128L * 1024L))
            .coerceIn(1024L, 256L * 1024L)
            .toInt()
            .coerceIn(100_000, 2_000_000)
        // Room for indices up to clusterCount + 1.
        val clusterSlots = clusterCount + 2
        itemNoFatChain = ClusterBitmap(maxDirs.toLong())
        itemNoFatChainOriginal = ClusterBitmap(maxDirs.toLong())
        itemParents = IntList(maxDirs)
        itemFirstClusters = LongList(maxDirs)
        itemDataLengths = LongList(maxDirs)
        itemValidDataLengths = LongList(maxDirs)
        itemEntryOffsets = LongList(maxDirs)
        itemParentClusters = LongList(maxDirs)
        itemEntrySectors = LongList(maxDirs)
        itemStates = ByteList(maxDirs, 3.toByte())
        itemClusterChains = ChainMap(maxDirs)
        itemClusterChainsOriginal = ChainMap(maxDirs)

        // Estimate of eight bytes of cluster-chain data per cluster, checked against the heap limit.
        val metadataBudgetBytes = clusterCount * 8L
        val maxMemory = Runtime.getRuntime().maxMemory()
        // Example: 100M clusters need about 800 MB; with a 512 MB heap that warns (over 256 MB)
        // but proceeds (under 1024 MB).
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
        physicalOccupant = ArchiveItemsAccessor(15.toByte())
        clusterUsed = ClusterBitmap(clusterSlots)
        clusterMoved = ClusterBitmap(clusterSlots)
        clusterReserved = ClusterBitmap(clusterSlots)
        movedClusterTotal = 0L
        reservedClusterTotal = 0L
        clusterDirectory = ClusterBitmap(clusterSlots)
        clusterPinned = ClusterBitmap(clusterSlots)
        planScratchMarks = ClusterBitmap(clusterSlots)
        clusterFreed = ClusterBitmap(clusterSlots)
        dirtyClusters = null
        clusterVerified = ClusterBitmap(clusterSlots)

        // Always holds at least one whole cluster, even when moveSize is smaller.
        ioBuffer = ByteBuffer.allocateDirect(max(coroutineJob.moveSize, bytesPerCluster)).order(ByteOrder.LITTLE_ENDIAN)
        clusterBuffer = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        spareClusterBuffer = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        entryBuffer = ByteBuffer.allocateDirect(8192).order(ByteOrder.LITTLE_ENDIAN)
        verifyBuffer = ByteBuffer.allocateDirect(bytesPerCluster).order(ByteOrder.LITTLE_ENDIAN)
        return true
    }

    /**
     * Estimates the cost of a plan without doing any I/O; throws IllegalStateException when a
     * target cluster is outside 2..clusterCount+1 or is booked twice.
     */
    suspend fun planRelocation(failureReason: String?, assignments: ChainMap): ClusterRun {
        // Longest run in clusters: the batch clamp or what fits in one move buffer, whichever is
        // smaller; a 1 MiB move size with 32 KiB clusters gives min(1024, 32) = 32.
        val jumpPatches = min(
            (coroutineJob.moveSize / 512).coerceIn(32, 1024),
            max(1, coroutineJob.moveSize / bytesPerCluster),
        )
        // Block sizes for the cost model: a quarter sector and eight sectors.
        val sectorPatchStart = max(1, bytesPerSector / 4)
        val jumpPatchSectors = max(1, bytesPerSector * 8)

        var vacatedTotalFragments = 0L
        var clustersMoved = 0L
        var ioOperations = 0L
        var touchCost = 0L
        var entryUpdates = 0L

        // Marks every target cluster so a cluster booked twice is caught.
        val scratchMarks = planScratchMarks
        // The marks live in a shared field, so they are cleared before every plan.
        scratchMarks.clear()
        var slot = assignments.used.nextSetBit(0)
        while (slot != -1) {
            val itemId = assignments.keys[slot]
            val targetChain = assignments.values[slot] as LongArray
            val currentChain = itemClusterChains.get(itemId) as LongArray?
            if (currentChain != null) {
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
                    for (k in 0 until last) {
                        if (currentChain[k + 1] != currentChain[k] + 1) vacatedTotalFragments++
                        if (targetChain[k + 1] != targetChain[k] + 1) vacatedTotalFragments--
                    }

                    var pos = 0
                    var anyMoved = false
                    while (pos < common) {
                        // Blocks already in place cost nothing and never start a run.
                        if (currentChain[pos] == targetChain[pos]) {
                            pos++; continue
                        }

                        // Extend the run over contiguous targets, stopping at a target still held
                        // by something other than an earlier block of this same item.
                        var runSize = 1
                        while (runSize < jumpPatches) {
                            val next = pos + runSize
                            if (next >= common) break
                            val nextDest = targetChain[next]
                            if (nextDest != targetChain[pos] + runSize || currentChain[next] == nextDest) break
                            if (2L <= nextDest && nextDest <= clusterCount + 1) {
                                // clusterUsed is indexed from cluster 2 (cluster minus 2), while
                                // physicalOccupant takes the cluster number itself.
                                if (clusterUsed.get(nextDest - 2)) {
                                    val occ = physicalOccupant.occupantOf(nextDest)
                                    // A used cluster with no recorded occupant ends the run, since
                                    // it cannot be shown to be vacated.
                                    if (occ == -1L) break
                                    // Occupant entries pack the item id in the high 32 bits and
                                    // the block index in the low 32 bits; -1 means none is
                                    // recorded.
                                    val occupyingItem = (occ shr 32).toInt()
                                    val occupyingBlock = (occ and 0xFFFFFFFFL).toInt()
                                    // Clusters are allowed only when their occupant is an earlier
                                    // block of this item; a later block of this item, or any other
                                    // item, still needs that cluster when this run is written.
                                    if (occupyingItem != itemId || occupyingBlock >= next) break
                                }
                            }
                            runSize++
                        }

                        val runLength = runSize.toLong()
                        clustersMoved += runLength
                        // One write per run, plus one read per contiguous source segment: sources
                        // [5,6,9,10] form two segments, so the run costs 3 operations.
                        ioOperations++
                        // One more operation per contiguous source segment within the run.
                        var segment = 0
                        while (segment < runSize) {
                            segment++
                            while (segment < runSize &&
                                currentChain[pos + segment] == currentChain[pos + segment - 1] + 1
                            ) {
                                segment++
                            }
                            ioOperations++
                        }

                        touchCost += blocksTouched(targetChain[pos], runSize, sectorPatchStart)
                        touchCost += blocksTouched(currentChain[pos], runSize, sectorPatchStart)
                        touchCost += blocksTouched(targetChain[pos], runSize, jumpPatchSectors)
                        touchCost += blocksTouched(currentChain[pos], runSize, jumpPatchSectors)
                        // A run that does not start the chain also rewrites its predecessor's FAT
                        // entry, and costs more when the link crosses a FAT sector.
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
                        // Compares against the flag as first read, not the current one, so
                        // repeated planning measures change from the on-disk state.
                        val wasNoFatChain = itemNoFatChainOriginal.get(itemId.toLong())
                        // The directory entry changes when the first cluster or the no-FAT-chain flag does.
                        if (currentChain[0] != targetChain[0] || wasNoFatChain != targetContiguous) {
                            entryUpdates += 2
                        }
                    }
                }
            }
            slot = assignments.used.nextSetBit(slot + 1)
        }

        val layout = estimateLayout(assignments)
        // 32768 when no I/O size hint is available.
        return ClusterRun(
            failureReason, assignments, vacatedTotalFragments, clustersMoved, clustersMoved * bytesPerCluster,
            ioOperations, touchCost, entryUpdates, layout.primaryCost, layout.secondaryCost,
            clusterIo.ioSizeHint.current() ?: 32768L,
        )
    }

}
