package unnamed

import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.LongBuffer
import java.util.BitSet
import java.util.concurrent.atomic.AtomicInteger

// This file shows part of the class ExfatDefragmenter. This part reads an item's entry set,
// flushes vacated clusters, registers items and resets the defragmenter state.
// Members declared in other parts that this part uses:
//   suspend fun flushPending(): Any?
//   fun clusterOffset(cluster: Long): Long
class ExfatDefragmenter : PreloadController {

    val clusterIo = ClusterIo()

    var dataStartCluster = 0L
    var clusterCount2 = 0L
    var bytesPerSector = 0
    var sectorsPerCluster = 0
    var bytesPerCluster = 0
    var bitmapOffset = 0L
    var fatOffset = 0L
    var elapsedMillis = 0L

    val freeIndexes        = IntList()
    val movableItemList    = IntList()
    val freeIndexScratch   = IntList()
    val itemLayoutIndex    = IntIntMap()
    // Items involved in a cross-link.
    val chainBuffer        = IntHashSet()
    val cancelledItems     = IntHashSet()
    val badClusterMarker   = BadClusterTracker()

    // Bit per item.  Set for directories.
    lateinit var itemIsDirectory: DirectBitSet
    // Bit per item.  Set for items registered without a FAT chain.
    lateinit var itemNoFatChainOriginal: DirectBitSet
    // Maps item index to its start cluster.
    lateinit var itemStartCluster: IntLongMap
    // Stores how many clusters each item has.
    lateinit var itemChainLength: IntIntMap
    // Reusable buffer for reading one directory cluster.
    lateinit var dirClusterBuffer: ByteBuffer
    lateinit var entrySetBuffer: ByteBuffer

    // Maps item index to its parent item.
    lateinit var itemParentId: IntIntMap
    // Maps item index to the index, in its parent's chain, of the cluster holding its entry set.
    lateinit var itemDirEntryParentChainIndex: IntIntMap
    // Maps item index to the offset of its entry set within that cluster.
    lateinit var itemDirEntryOffsetInCluster: IntIntMap
    // Maps item index to the number of entries in its entry set.
    lateinit var itemSetEntryCount: IntIntMap
    var dirtyMarks: IntIntMap? = null
    var progressPercent2          = 0f
    var progressPercent = 0f
    var consecutiveFailedPasses = 0
    var baseLayout: IntList? = null
    // Maps item index to cluster numbers.
    lateinit var itemClusterChains: ClusterChainMap
    var finalTargetLayoutChains: ClusterChainMap? = null
    var clusterRunStart: IntLongMap? = null
    // Associates a cluster with the item that owns it and its index in that item's chain.
    lateinit var physicalOccupant: OccupancyMap
    // Bit per cluster.  Marks clusters that are occupied.
    lateinit var clusterUsed: DirectBitSet
    lateinit var lockedImmovableClusters: DirectBitSet
    lateinit var vacatedButNotFlushed: DirectBitSet
    var vacatedAwaitingEntryCommit: DirectBitSet? = null
    var clusterMoved: DirectBitSet? = null
    var dirtyClusters: BitSet? = null
    var planScratchUsed: DirectBitSet? = null
    var planScratchMarks: DirectBitSet? = null
    var flushSink: FlushSink? = null

    @Volatile var running = false
    var passPending    = false

    var misplacedClusterCount = 0L
    var workDone = 0L
    var passNumber             = 1
    var currentItem     = 0
    var batchClusters       = 0
    var initialized      = false

companion object {

    // Source of new item indexes, shared by all instances.
    val nextScanId = AtomicInteger(1)
}

    suspend fun readEntrySet(fileIdx: Int, dirCluster: Int, pos: Int, len: Int): ByteBuffer? {
        // Returns a buffer of len bytes rewound to 0, or null if the item has no chain or its chain ends early.
        // Caller must not hold a reference after this method is called again (may use a shared buffer).
        val buf = if (len <= entrySetBuffer.capacity()) {
        entrySetBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
            .apply { position(0); limit(len) }.slice().order(ByteOrder.LITTLE_ENDIAN)
        } else ByteBuffer.allocateDirect(len).order(ByteOrder.LITTLE_ENDIAN)
        val chain = itemClusterChains.get(fileIdx) ?: return null
        var cluster = 0L
        var remaining = len
        var ci = dirCluster
        var startPos = pos
        // Reading starts at chain index dirCluster and byte pos. Later clusters are read from
        // offset 0. With 4096-byte clusters, pos 4064 and len 96, this copies 32 bytes and then 64
        // bytes.
        while (remaining > 0 && ci < chain.size) {
            cluster = chain[ci]
            dirClusterBuffer.clear()
            val ok = clusterIo.readSectors(clusterOffset(cluster), sectorsPerCluster, dirClusterBuffer)
            // A failed read throws. Null is returned only when the chain is missing or too short.
            if (!ok) throw clusterIo.ioFailure(
                "Failed to read directory cluster $cluster while reading an entry set")
            val chunk = minOf(remaining, bytesPerCluster - startPos)
            dirClusterBuffer.position(startPos); dirClusterBuffer.limit(startPos + chunk)
            buf.put(dirClusterBuffer.slice().order(ByteOrder.LITTLE_ENDIAN))
            startPos = 0; remaining -= chunk; ci++
        }
        // If the chain ran out before len bytes were copied, the partly filled buffer is dropped
        // and null is returned.
        if (remaining != 0) return null
        buf.rewind()
        return buf
    }

    suspend fun flushVacated() {
        // Pending work is written and the sink is flushed before the vacated bits are cleared. If
        // either call throws, the bits stay set.
        flushPending()
        val sink = flushSink
        sink?.flush()
        vacatedButNotFlushed.clearAll()
        bitmapOffset = fatOffset
        dataStartCluster++
    }

    fun registerItem(
        isDir: Boolean, noFatChain: Boolean,
        fileIdx: Int, startCluster: Long, chain: LongArray,
        dirCluster: Int, pos: Int, bitmapIdx: Int,
        explicitItemIndex: Int = -1,
    ): Int {
        // An explicitItemIndex of -1 means a fresh index is taken from the counter shared by all
        // instances.
        val item = if (explicitItemIndex != -1) explicitItemIndex else nextScanId.getAndIncrement()
        var hasCrossLink = false
        for (ci in chain.indices) {
            val cl = chain[ci]
            // Only clusters 2..clusterCount2+1 are tracked. Cluster cl maps to bit cl - 2, so
            // cluster 2 is bit 0.
            if (cl !in 2L..(clusterCount2 + 1)) continue
            val owner = physicalOccupant.get(cl)
            // -1 marks a cluster with no recorded owner.
            if (owner == -1L) continue
            val existingItem = (owner shr 32).toInt()
            if (existingItem == item) continue  // the same item owning several clusters is not a cross-link
            // Cross-link: this cluster already belongs to another item.
            Log.w("ExfatDefragmenter", "Cross-link detected at cluster $cl between item $item and $existingItem")
            chainBuffer.add(item); chainBuffer.add(existingItem); hasCrossLink = true
        }
        val i = item.toLong()
        // The per-item bitsets grow to the larger of double the size or the index plus 1024. At
        // size 4096, item 5000 grows them to 8192.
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
            if (cl !in 2L..(clusterCount2 + 1)) continue
            // Clusters of a cross-linked chain are marked used and locked, but physicalOccupant is
            // left alone, so the earlier owner keeps its record.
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
        // Only chains without a cross-link are added to freeIndexes, and never the current item.
        if (!hasCrossLink && item != currentItem) freeIndexes.add(item)
        return item
    }

    fun reset() {
        running = false; progressPercent2 = 0f
        passPending = false;  passNumber = 1
        progressPercent = 0f; consecutiveFailedPasses = 0; badClusterMarker.clear()
        // reset may run before these lateinit fields are assigned, so each one is checked before
        // it is cleared.
        if (::lockedImmovableClusters.isInitialized) lockedImmovableClusters.clearAll()
        if (::clusterUsed.isInitialized) clusterUsed.clearAll()
        if (::vacatedButNotFlushed.isInitialized) vacatedButNotFlushed.clearAll()
        vacatedAwaitingEntryCommit?.clearAll(); bitmapOffset = 0L; fatOffset = 0L; dirtyClusters = null; clusterMoved?.clearAll()
        // Occupancy pages are dropped rather than cleared. They are rebuilt when items are
        // registered again.
        if (::physicalOccupant.isInitialized) { val pages: Array<LongBuffer?> = physicalOccupant.pages; pages.fill(null, 0, pages.size) }
        finalTargetLayoutChains?.clear()
        if (::itemIsDirectory.isInitialized) itemIsDirectory.clearAll()
        if (::itemNoFatChainOriginal.isInitialized) itemNoFatChainOriginal.clearAll()
        if (::itemParentId.isInitialized) itemParentId.clear()
        if (::itemStartCluster.isInitialized) itemStartCluster.clear()
        if (::itemChainLength.isInitialized) itemChainLength.clear()
        if (::itemDirEntryParentChainIndex.isInitialized) itemDirEntryParentChainIndex.clear()
        if (::itemDirEntryOffsetInCluster.isInitialized) itemDirEntryOffsetInCluster.clear()
        if (::itemSetEntryCount.isInitialized) itemSetEntryCount.clear()
        dirtyMarks?.clear()
        if (::itemClusterChains.isInitialized) itemClusterChains.clear()
        freeIndexes.clear(); movableItemList.clear()
        freeIndexScratch.clear(); itemLayoutIndex.clear(); cancelledItems.clear()
        clusterRunStart?.clear(); baseLayout?.clear()
        // nextScanId lives in the companion object, so this resets item numbering for every
        // instance.
        misplacedClusterCount = 0L; workDone = 0L; nextScanId.set(1)
        // The cached bytes are replaced under clusterIo.lock so they are never swapped while
        // another holder of that lock is using them.
        synchronized(clusterIo.lock) { clusterIo.cachedBytes = ByteArray(0) }
        if (::physicalOccupant.isInitialized) { val pages: Array<LongBuffer?> = physicalOccupant.pages; pages.fill(null, 0, pages.size) }
        movableItemList.clear(); freeIndexScratch.clear()
        itemLayoutIndex.clear(); cancelledItems.clear()
        // Pending sink work is discarded, not flushed, and the sink is detached.
        flushSink?.pending?.clear(); flushSink = null
    }
}
