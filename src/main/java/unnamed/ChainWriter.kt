/*
 * Moves one batch of an item's clusters to a contiguous run of free clusters, then updates the FAT
 * links and all cluster bookkeeping. The source clusters are read, one group of consecutive
 * clusters at a time, into the shared batchMoveBuffer. The whole batch is then written with a
 * single call, because the destination is contiguous. Next-cluster links go through flushSink
 * before the maps, bitmaps and counters are swapped over.
 */
package unnamed

import java.nio.ByteOrder

/**
 * Copies one batch of an item's chain to the clusters from startSector on, links it into the FAT in
 * place of the old clusters and records the move; the old clusters stay blocked until committed.
 */
internal suspend fun ExfatDefragmenter.writeChain(
    task: ClusterBatch,
    startSector: Long
): Int {
    writing = true
    val item = task.itemIndex
    val chainStart = task.chainStart
    val clusters = task.clusters
    val count = task.clusterCount

    val chainLen = itemChainLength.get(item) ?: 0
    val chain = itemClusterChains.get(item)!!

    val bytesNeeded = bytesPerSector * sectorsPerCluster * count
    val sectorsNeeded = sectorsPerCluster * count
    val moveBuffer = batchMoveBuffer
    moveBuffer.clear()
    moveBuffer.limit(bytesNeeded)

    // 1. Read
    var i = 0
    while (i < count) {
        // Extend the run over physically consecutive source clusters
        var j = i + 1
        // Source clusters [10, 11, 12, 20] give two reads: clusters 10–12, then cluster 20.
        while (j < count && clusters[j] == clusters[j - 1] + 1) {
            j++
        }

        // duplicate() gives its own position and limit, so setting the window for one group leaves
        // moveBuffer untouched; slice() makes the read start at byteStart.
        val readBuf = moveBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
        val byteStart = i * bytesPerCluster
        val byteEnd = j * bytesPerCluster
        readBuf.position(byteStart)
        readBuf.limit(byteEnd)

        val vaddr = clusterToSector(clusters[i])
        val scount = sectorsPerCluster * (j - i)
        val sink = readBuf.slice()

        if (!clusterIo.readSectors(vaddr, scount, sink)) {
            throw clusterIo.ioError("Failed to read data cluster ${clusters[i]}")
        }
        i = j
    }

    // 2. Write
    val writeBuf = moveBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
    writeBuf.rewind()
    writeBuf.limit(bytesNeeded)

    clusterIo.writeMode = 1
    val writeStart = clusterToSector(startSector)

    if (!clusterIo.writeSectors(writeStart, sectorsNeeded, writeBuf)) {
        throw clusterIo.ioError("Failed to write data clusters at $startSector")
    }

    // 3. Flush
    for (index in 0 until count) {
        val vcn = startSector + index
        // Inside the batch, links run from one cluster to the next. The last cluster links to the
        // chain's next old cluster, or gets 4294967295L when the batch ends the chain.
        val nextVcn = if (index < count - 1) {
            vcn + 1
        } else {
            val nextChainPos = chainStart + count
            if (nextChainPos < chainLen) chain[nextChainPos] else 4294967295L
        }
        flushSink?.setNextCluster(vcn, nextVcn)
    }

    // A batch that does not start the chain needs its predecessor repointed to startSector.
    // Pending links are flushed first unless the predecessor and both ends of the new run share
    // one FAT sector.
    if (chainStart != 0) {
        val prevVcn = chain[chainStart - 1]
        val prev = fatSectorOf(prevVcn)
        val curr = fatSectorOf(startSector)
        val sameOffset = prev == curr && prev == fatSectorOf(startSector + count - 1)

        if (!sameOffset) flushSink?.flush()
        flushSink?.setNextCluster(prevVcn, startSector)
    }

    // 4. Swap mappings
    val hasProperFatChainOnDisk = if (chainStart != 0 && !itemsWithMovedStart.contains(item)) {
        itemNoFatChainOriginal.get(item.toLong())
    } else {
        true
    }

    for (idx in 0 until count) {
        val oldVcn = clusters[idx]
        val newVcn = startSector + idx
        val pos = chainStart + idx

        // Position 0 means the item's first cluster moved, so its start cluster changes.
        if (pos == 0) {
            itemStartCluster.put(item, startSector)
            itemsWithMovedStart.add(item)
        }

        chain[pos] = newVcn

        // -1L marks the old cluster as vacated. An occupant packs the item into the high 32 bits
        // and the position into the low 32 bits, so item 3 at position 5 gives (3 shl 32) or 5.
        physicalOccupant.put(oldVcn, -1L)
        // Premark [newVcn, newVcn] as occupied by this file's current data
        physicalOccupant.put(newVcn, (item.toLong() shl 32) or (pos.toLong() and 0xffffffffL))

        // Data clusters are numbered from 2
        if (oldVcn >= 2 && oldVcn <= clusterCount + 1) {
            clusterUsed.clear(oldVcn - 2)
            markCluster(oldVcn, false)

            // The bit checks keep a cluster that is vacated again from being counted twice.
            if (!vacatedButNotFlushed.get(oldVcn)) {
                vacatedButNotFlushed.set(oldVcn)
                bitmapOffset++
            }
            if (hasProperFatChainOnDisk && !vacatedAwaitingEntryCommit.get(oldVcn)) {
                vacatedAwaitingEntryCommit.set(oldVcn)
                awaitingCommitCount++
            }
        }

        if (newVcn >= 2 && newVcn <= clusterCount + 1) {
            clusterUsed.set(newVcn - 2)
            markCluster(newVcn, true)
        }
    }

    pendingDirectoryUpdates.put(item, chain[0])
    for (idx in 0 until count) {
        pendingFreeClusters.add(clusters[idx])
    }
    val expectedChain = finalTargetLayoutChains.get(item)
    var corr = 0L
    // corr counts only the clusters that landed exactly where the final target layout wants them.
    if (expectedChain != null) {
        for (idx in 0 until count) {
            val pos = chainStart + idx
            if (pos < expectedChain.size && (startSector + idx) == expectedChain[pos]) {
                corr++
            }
        }
    }
    workDone += corr
    moveData(clusters[0], startSector, count)

    return count
}
