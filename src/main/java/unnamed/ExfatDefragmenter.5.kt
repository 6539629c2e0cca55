package unnamed

import android.util.Log
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicInteger

class ExfatDefragmenter(
    private val clusterIo: ClusterIo,
) : Processor {
    private lateinit var scanClusterBuffer: ByteBuffer
    private var sectorsPerCluster: Int = 0
    private var bytesPerCluster: Int = 0
    private var clusterCount2: Long = 0
    private var rootDirectoryCluster: Long = 0

    private lateinit var allocationBitmap: DirectBitSet
    private lateinit var itemClusterChains: IntKeyedMap

    private var allocatedClusterCount: Long = 0
    private var scannedClusterCount: Long = 0
    private var currentScanId: Int = 0

    private var bitmapFirstCluster: Long = 0
    private var bitmapDataLength: Long = 0
    private var bitmapNoFatChain: Boolean = false

    private val freeIndexes: IntList
    private val unmovableChainHeader: IntHashSet
    private val conflictedItems: IntHashSet

    suspend fun scanDirectoryCluster(
        scanId: Int, clusterIndex: Long, itemId: Int, queue: IntRingQueue,
    ) {
        // A directory cluster that cannot be read would leave every file listed in it
        // looking like free space, so the scan stops instead.
        val entryBuffer = scanClusterBuffer
        entryBuffer.clear()
        val offset = clusterToOffset(clusterIndex)
        if (!clusterIo.readCluster(offset, sectorsPerCluster, entryBuffer))
            throw IOException(
                "Failed to read directory cluster $clusterIndex during scan -- " +
                    "aborting before any data is moved, because continuing would " +
                    "treat every file listed in it as free space."
            )

        var entryOff = 0
        while (entryOff < bytesPerCluster) {
            val entryType = entryBuffer[entryOff].toInt() and 0xFF
            // Type 0x00 marks the end of the directory, so no later entry in this cluster is read.
            if (entryType == 0x00) break
            // Entries with the high (in-use) bit clear are unused or deleted and take one 32-byte
            // slot.
            if ((entryType and 0x80) == 0) { entryOff += 32; continue }

            when (entryType) {
                0x81, 0x82 -> {
                    val generalFlags = entryBuffer[entryOff + 1].toInt() and 0xFF
                    val noFatChain2 = (generalFlags and 0x02) != 0
                    // First cluster is an unsigned 32-bit field, so it is masked to stay
                    // non-negative as a Long.
                    val dCluster = entryBuffer.getInt(entryOff + 20).toLong() and 0xFFFFFFFFL
                    val dataLength = entryBuffer.getLong(entryOff + 24)
                    releaseLockedClusters(dCluster, dataLength, noFatChain2)
                    if (entryType == 0x81) {
                        // Allocation Bitmap: remember where it lives and count its set bits.
                        bitmapFirstCluster = dCluster
                        bitmapDataLength = dataLength
                        bitmapNoFatChain = noFatChain2
                        readAllocationBitmap(dCluster, dataLength, noFatChain2)
                        // This total is the denominator for scan progress below. While it is zero,
                        // progress is reported as null.
                        allocatedClusterCount = allocationBitmap.countSetBits(0L, clusterCount2 - 1L)
                    }
                    entryOff += 32
                }
                0x85 -> {
                    val secCount = entryBuffer[entryOff + 1].toInt() and 0xFF
                    // A file entry set is the primary entry plus secCount secondary entries, 32
                    // bytes each. For example, secCount 2 gives 96 bytes.
                    val totalSize = (secCount + 1) * 32
                    val entryRemaining = bytesPerCluster - entryOff
                    if (totalSize <= entryRemaining) {
                        // duplicate() and slice() reset the byte order to big-endian, so
                        // little-endian must be set again on both. The duplicate also leaves
                        // entryBuffer's own position and limit untouched.
                        val ds = entryBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
                        ds.position(entryOff)
                        ds.limit(entryOff + totalSize)
                        processEntrySet(scanId, itemId, entryOff, secCount, ds.slice().order(ByteOrder.LITTLE_ENDIAN), queue)
                    } else {
                        // Entry set extends into the next cluster.
                        resolveRunEnd(scanId, itemId, entryOff, totalSize)?.let { temp ->
                            processEntrySet(scanId, itemId, entryOff, secCount, temp, queue)
                        }
                    }
                    // This advances past the whole set even when it crosses into the next cluster,
                    // which ends the loop for this cluster.
                    entryOff += totalSize
                }
                else -> entryOff += 32
            }
        }
    }

    suspend fun scanFileSystem() {
        reportProgress("Scanning File System", 0f)

        currentScanId = nextScanId.getAndIncrement()
        scannedClusterCount = 0
        unmovableChainHeader.clear()
        conflictedItems.clear()

        val rootChain = readChainSegment(rootDirectoryCluster, Long.MAX_VALUE, false) as LongArray
        beginScanRecord(true, false, 0, rootDirectoryCluster, rootChain, 0, 0, 0, currentScanId)

        val itemQueue = IntRingQueue()
        // The root directory is queued under the scan id itself.
        itemQueue.push(currentScanId)

        while (itemQueue.size != 0) {
            flushScanState()
            val itemId = itemQueue.pop()
            // Items marked as conflicted are never scanned, even if they were queued before the
            // conflict was found.
            if (conflictedItems.contains(itemId)) continue
            val chain = itemClusterChains.get(itemId) as LongArray? ?: continue

            for (idx in chain.indices) {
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
        var nextSetBit = conflictedItems.occupied.nextSetBit(0)
        while (nextSetBit != -1) {
            // The set is open-addressed, so occupied bits pick the live slots in keys.
            val excludedId = conflictedItems.keys[nextSetBit]
            val count = freeIndexes.size
            for (i in 0 until count) {
                val elements = freeIndexes.elements as IntArray
                if (elements[i] == excludedId) {
                    // Shifts the tail left by one, keeping order. Only the first match is removed.
                    System.arraycopy(elements, i + 1, elements, i, freeIndexes.size - i - 1)
                    freeIndexes.size--
                    break
                }
            }
            nextSetBit = conflictedItems.occupied.nextSetBit(nextSetBit + 1)
        }

        Log.i(
            "ExfatDefragmenter",
            "Scan complete. Found ${freeIndexes.size} items. ${conflictedItems.size} excluded due to conflicts."
        )
        reportProgress("Scanning File System", 0.5f)
    }

    companion object {
        /**
         * Shared by all instances, so each scan gets a distinct id.
         */
        private val nextScanId = AtomicInteger(1)
    }
}
