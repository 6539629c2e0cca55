package unnamed

import android.util.Log
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class ExfatDefragmenter(val clusterIo: ClusterIo) : Releasable {

    var vacatedButNotFlushed: LongBitSet? = null
    var vacatedAwaitingEntryCommit: LongBitSet? = null
    var bitmapOffset = 0L
    var batchCount = 0
    var fatOffset = 0L
    lateinit var lockedImmovableClusters: LongBitSet
    var progressPercent = 0f
    var totalWorkSnapshot = 0L
    var fragmentedClusterTotal = 0L
    var passBaseline = 0L
    var badClusterCount = 0
    lateinit var itemScratchBits: BitSet
    var writeQueue: WriteQueue? = null
    var lastFlushSector = 0L

    var bytesPerSector = 0
    var sectorsPerCluster = 0
    var bytesPerCluster = 0
    var fatStartSector = 0L
    var clusterHeapOffset = 0L
    var clusterCount2 = 0L
    var volumeSectorCount = 0L

    lateinit var allocationBitmap: LongBitSet
    lateinit var itemFirstCluster: IntIntMap
    lateinit var itemChainLength: IntIntMap
    lateinit var itemParentDirectory: IntIntMap
    lateinit var itemFailedPassCount: IntIntMap
    lateinit var itemOrder: IntList
    lateinit var itemClusterChains: IntObjectMap<LongArray>
    lateinit var itemEntryLocations: IntObjectMap<Any>
    lateinit var volumeInfo: VolumeInfo

    var misplacedClusterCount = 0L
    var workDone = 0L

    lateinit var plannedClusters: LongBitSet
    lateinit var reservedClusters: LongBitSet
    lateinit var targetClusters: LongBitSet

    lateinit var device: BlockDevice

    val freeIndexes = IntList()
    val movableItemList = IntList()
    val freeIndexScratch = IntList()
    val itemLayoutIndex = IntIntMap()
    val dirtyMarks = IntSet()
    val pendingItems = IntSet()
    val abandonedItems = IntSet()

    var passNumber = 0

    var listener: (suspend () -> Unit)? = null

    @Volatile
    var aborted = false

    /**
     * The stop flag is checked before coroutine cancellation, and the listener runs only when
     * neither one throws.
     */
    suspend fun checkAborted() {
        if (aborted) throw DefragStoppedException()
        coroutineContext.ensureActive()
        listener?.invoke()
    }

    override fun release() = shutdown()

    fun resetState() {
        vacatedButNotFlushed?.clearAll()
        vacatedAwaitingEntryCommit?.clearAll()
        bitmapOffset = 0L

        fatOffset = 0L
        dirtyMarks.clear()
    }

    // --- Constants ---

    companion object {
        // Progress bar weight per pass.
        // Index 0..3 = pass 1..4, pass 5+ uses index 3.
        @JvmField
        val PROGRESS_WEIGHTS = floatArrayOf(59.8f, 17.9f, 11.9f, 8.4f)

        private const val MAX_GENERATIONS = 4096
    }

    /**
     * exFAT numbers heap clusters from 2, so cluster 2 starts at clusterHeapOffset; with offset
     * 2048 and 8 sectors per cluster, cluster 5 starts at 2048 + 3 * 8 = 2072.
     */
    fun clusterToSector(cluster: Long): Long {
        return clusterHeapOffset + (cluster - 2) * sectorsPerCluster
    }

    // Boot region checksum over 11 sectors; bytes 106, 107 and 112 of the first sector are excluded.
    suspend fun regionChecksum(regionStartSector: Long): Int {
        val buf = ByteBuffer.allocateDirect(bytesPerSector).order(ByteOrder.LITTLE_ENDIAN)
        var checksum = 0
        for (sector in 0 until 11L) {
            buf.clear()
            if (!clusterIo.readSectors(regionStartSector + sector, 1, buf)) {
                throw clusterIo.ioError("Failed to read sector " + (regionStartSector + sector) + " for region checksum calculation")
            }
            for (i in 0 until bytesPerSector) {
                if (sector == 0L && (i == 106 || i == 107 || i == 112)) continue
                // The running sum is rotated right one bit before each byte is added, and Int
                // overflow wraps as 32-bit unsigned arithmetic would.
                checksum = (checksum shl 31 or (checksum ushr 1)) + (buf.get(i).toInt() and 0xFF)
            }
        }
        return checksum
    }

    // Drains pending writes, flushes the bitmaps and then clears the vacated-cluster state.
    suspend fun finalizeRun() {
        writeQueue?.drain()
        flushBitmaps()
        withContext(Dispatchers.IO) {
            clusterIo.sync()
        }
        // If draining, flushing or syncing throws, this is never reached and the vacated-cluster
        // sets keep their contents.
        resetState()
    }

    fun estimatedProgress(): Float {
        // Estimates are capped so that progress never reaches 100 here.
        val remaining = 99f - progressPercent

        if (remaining <= 0f) return 0f

        val passIndex = passNumber - 1

        // A passNumber of 0, or any pass past the fourth, falls back to the last weight.
        val band = if (passIndex in PROGRESS_WEIGHTS.indices) {
            PROGRESS_WEIGHTS[passIndex]
        } else {
            PROGRESS_WEIGHTS.last()
        }

        if (totalWorkSnapshot > 0 && fragmentedClusterTotal > 0) {
            // With 59 left, work 500 of 1000 and band 59.8, this gives max(29.5, 1.18) = 29.5; the
            // 2% floor keeps the estimate from reaching zero.
            val progressRemaining = max(
                (remaining * (totalWorkSnapshot.toDouble() / fragmentedClusterTotal).coerceIn(0.0, 1.0)).toFloat(),
                min(band, remaining) * 0.02f
            )
            return if (progressRemaining > remaining) remaining else progressRemaining
        }

        return if (band > remaining) remaining else band
    }

    fun ioTimeEstimate(run: DefragCostReport): Long? {
        val time = clusterIo.stats.averageNanosPerOp() ?: return null
        // Nanoseconds per op divided by 1,000,000 gives milliseconds; 2000 ops at 500,000 ns each
        // gives 1000.
        return run.totalIoOps * time / 1_000_000L
    }

    // --- Main defragmentation loop ---
    suspend fun runPass(): BooleanPair {
        workDone = 0
        val baselineAtStart = passBaseline
        // Nothing misplaced means no work, and the pass reports neither an early stop nor leftover
        // items.
        if (misplacedClusterCount == 0L) return BooleanPair(false, false)

        var candidateItems = movableItemList.apply { clear() }
        var nextGenItems = freeIndexScratch.apply { clear() }
        itemLayoutIndex.clear()

        for (i in 0 until freeIndexes.size) {
            val item = freeIndexes.get(i)
            if (isImmovable(item)) candidateItems.add(item)
        }

        if (candidateItems.size >= 2) {
            candidateItems.sort(ChainComparator(this))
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
                if (!isImmovable(item)) {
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
                    consecutiveFailures = 0
                } catch (e: Throwable) {
                    // Stopping and cancellation must pass through untouched so they are not
                    // counted as item failures.
                    if (e is CancellationException || e is DefragStoppedException) throw e
                    if (e is IOException) {
                        // An item failing in 3 separate passes is given up and its clusters are locked.
                        val passAttempts = itemFailedPassCount.getOrDefault(item, 0) + 1
                        itemFailedPassCount[item] = passAttempts
                        if (passAttempts >= 3) {
                            Log.e("ExfatDefragmenter", "Giving up on item $item permanently after failing in $passAttempts separate passes", e)
                            abandonedItems.add(item)
                            // Only clusters in 2..clusterCount2+1 are locked, and cluster c maps
                            // to bit c - 2.
                            itemClusterChains.get(item)?.forEach { cluster ->
                                if (cluster in 2L..(clusterCount2 + 1L)) lockedImmovableClusters.set(cluster - 2L)
                            }
                            batchCount++
                        } else {
                            Log.w("ExfatDefragmenter", "Item $item failed to move (pass-level attempt $passAttempts/3); will retry in a later pass", e)
                        }
                        // Any item that returns without throwing resets this count; three I/O
                        // failures in a row end the pass and report (true, true).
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

            // Every item moved, so the empty list becomes the result and hadFailures is false.
            if (nextGenItems.size == 0) {
                candidateItems = nextGenItems
                break
            }

            if (nextGenItems.size >= 2) nextGenItems.sort(ChainComparator(this))

            // finalizeRun sets bitmapOffset back to 0, so a later generation can take the other
            // branch.
            if (bitmapOffset > 0L) {
                finalizeRun()
            } else {
                val victim = findClusterToMove(nextGenItems)
                // -1 means no further move is possible; the leftover items are returned as
                // unplaced.
                if (victim == -1) {
                    Log.w("ExfatDefragmenter", "Stopping this pass: no further move is possible without free space; ${nextGenItems.size} item(s) left where they were")
                    candidateItems = nextGenItems
                    break
                }

                itemLayoutIndex.remove(victim)

                // Only the first size entries of the backing array are valid, so the scan stops
                // there.
                var alreadyQueued = false
                for (k in 0 until nextGenItems.size) {
                    if ((nextGenItems.content as IntArray)[k] == victim) {
                        alreadyQueued = true
                        break
                    }
                }
                // The victim is added once, so it is not tried twice in one generation.
                if (!alreadyQueued) nextGenItems.add(victim)
            }

            // The next generation works on the remaining items; the old list is reused as scratch.
            val previous = candidateItems
            // Swapping the two lists avoids allocating a new list for each generation.
            candidateItems = nextGenItems
            nextGenItems = previous
            passGenerations++
        }

        badClusterCount += passGenerations
        // Items left after the loop ends at the generation cap or at a break are reported as
        // failures.
        val hadFailures = candidateItems.size != 0

        if (hadFailures && passGenerations >= MAX_GENERATIONS) {
            Log.w("ExfatDefragmenter", "Pass $passNumber hit the generation ceiling ($MAX_GENERATIONS) with ${candidateItems.size} item(s) still unplaced; abandoning the rest of this plan")
        }

        return BooleanPair(false, hadFailures)
    }

    fun fatEntriesToSectors(entries: Long): Long {
        // Each FAT entry is 4 bytes and the division floors, so 1000 entries at 512 bytes per
        // sector give 7 sectors, dropping the partial one.
        return (entries * 4 / bytesPerSector)
    }

}
