package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

// Part of the ExfatDefragmenter class: writes a directory entry set back to its parent
// cluster chain and plans the final cluster layout for the defragmenter.
// Used here, declared in other parts of the class:
//   fun findRunStart(planUsed: DirectBitSet, length: Int, start: Long): Long
//   fun fragmentationOf(index: Int): Int
//   suspend fun reportProgress(text: String, value: Float?)
//   suspend fun awaitPending()
//   fun clusterToSector(cluster: Long): Long
class ExfatDefragmenter : PreloadController {
    var bytesPerSector: Int = 0
    var sectorsPerCluster: Int = 0
    var vacatedButNotFlushed: DirectBitSet? = null
    var bytesPerCluster: Int = 0
    var fatLength: Long = 0
    var clusterHeapOffset: Long = 0
    var clusterCount2: Long = 0
    var allocatedClusterCount: Long = 0
    var freeClusterMap: DirectBitSet? = null
    var entryBuffer: ByteBuffer? = null
    var chainTable: IntLongMap? = null
    lateinit var dirClusterBuffer: ByteBuffer
    lateinit var itemChainLength: IntIntMap
    var fileMap: IntIntMap? = null
    var bitmap: IntIntMap? = null
    var baseLayout: IntList? = null
    lateinit var itemClusterChains: ClusterChainMap
    var finalTargetLayoutChains: ClusterChainMap? = null
    var physicalOccupant: OccupancyMap? = null
    lateinit var clusterUsed: DirectBitSet
    lateinit var planScratchUsed: DirectBitSet
    lateinit var planScratchMarks: DirectBitSet
    lateinit var clusterIo: ClusterIo
    lateinit var chainBuffer: IntHashSet
    var clusterList: LongArray? = null

    suspend fun writeEntrySet(item: Int, startIndex: Int, startOffset: Int, buffer: ByteBuffer) {
        buffer.rewind()
        var remaining = buffer.remaining()
        var currentChain = itemClusterChains.get(item)
        if (currentChain == null) {
            AdapterDispatcher.throwIo("Parent directory chain for item $item is missing during entry set write")
        }

        var offset = startIndex
        var entryOff = startOffset

        while (remaining > 0 && offset < currentChain.size) {
            val sCluster: Long = currentChain[offset]
            val dirBuffer = dirClusterBuffer
            dirBuffer.clear()
            val read = clusterIo.read(clusterToSector(sCluster), sectorsPerCluster, dirBuffer)
            if (!read) {
                throw clusterIo.ioError("Failed to read parent directory cluster $sCluster during entry set write")
            }

            // A cluster takes at most what is left after entryOff. For example, with 4096-byte
            // clusters, offset 4032 and 96 bytes left, 64 bytes go here and 32 go to the next
            // cluster at offset 0.
            val chunk = Math.min(remaining, bytesPerCluster - entryOff)
            val oldLimit = buffer.limit()
            // The limit makes put copy exactly chunk bytes. It is restored right after.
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
                // For example, with 512-byte sectors, offset 480 and chunk 96, sectors 0..1 are
                // written.
                val lastSectorInBuffer = (entryOff + chunk - 1) / bytesPerSector
                
                // Duplicate leaves dirBuffer's position and limit alone. Index 0 of the slice is
                // the first touched sector.
                val subBuffer = dirBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
                subBuffer.position(bytesPerSector * firstSectorInBuffer)
                subBuffer.limit(bytesPerSector * (lastSectorInBuffer + 1))
                val sliced = subBuffer.slice().order(ByteOrder.LITTLE_ENDIAN)
                
                clusterIo.pendingOp = 3
                val writeOk = clusterIo.write(
                    clusterToSector(sCluster) + firstSectorInBuffer,
                    (lastSectorInBuffer - firstSectorInBuffer + 1),
                    sliced
                )
                if (!writeOk) {
                    throw clusterIo.ioError("Failed to write parent directory cluster $sCluster during entry set write")
                }
            }

            // Every cluster after the first is written from offset 0.
            remaining -= chunk
            offset++
            entryOff = 0
        }

        // The parent chain ended before the whole entry set was written.
        if (remaining > 0) {
            AdapterDispatcher.throwIo("Directory entry set write for item $item ran out of parent chain with $remaining byte(s) unwritten")
        }
    }

    suspend fun planLayout(request: LayoutRequest, list: List<Int>, targetChains: ClusterChainMap): Boolean {
        val planUsed = planScratchUsed
        // Planning works on a copy, so clusterUsed is left untouched. Bit i of planUsed stands for
        // cluster i + 2.
        planUsed.copyFrom(clusterUsed)
        val marks = planScratchMarks
        marks.clearAll()
        
        val order = IntList(Math.max(1, list.size))
        for (id in list) { order.add(id) }

        when (request.ordering) {
            LayoutOrdering.LastTouchedThenRoot -> {
                val scratchRevLastTouched = IntIntMap(Math.max(1, list.size))
                for (id in list) {
                    val chain = itemClusterChains.get(id)
                    if (chain == null) { continue }
                    var extents = 0
                    // Extents counts the breaks where the next cluster isn't the previous one plus
                    // one. For example, 10,11,12,20,21 gives 1.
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
            LayoutOrdering.Path -> order.sort(ChainComparator(this, 1))
            LayoutOrdering.PathDfs -> order.sort(ChainComparator(this, 2))
            LayoutOrdering.AttributesLastTouched -> order.sort(ChainComparator(this, 3))
            LayoutOrdering.SmallToBig -> {
                val scratchSizeMap = IntIntMap(Math.max(1, list.size))
                for (id in list) { scratchSizeMap.put(id, fragmentationOf(id)) }
                order.sort(IntComparator2(scratchSizeMap, 1))
                scratchSizeMap.clear()
            }
            LayoutOrdering.BigToSmallThenLastTouched -> {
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
            // Items in chainBuffer are never planned, so their clusters stay as copied from
            // clusterUsed.
            if (chainBuffer.contains(currentItemIndex)) continue

            awaitPending()
            
            val chainLen = itemChainLength.get(currentItemIndex) ?: 0
            val currentChain = itemClusterChains.get(currentItemIndex)
            // Items are skipped if they have no chain, have one cluster, or have a chain shorter
            // than the recorded length, because targets are read by index up to chainLen.
            if (currentChain == null || chainLen <= 1 || currentChain.size < chainLen) continue

            var candidate: Long = -1

            // Try to place the item so that one of its longest runs stays where it is
            if (request.bestFit) {
                val runCount = request.anchorRuns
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
                            // Only a strictly longer run displaces a slot, so among equal lengths
                            // the earlier run ranks first.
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
                    val clusterMax = clusterCount2 + 1
                    for (slot in 0 until runCount) {
                        val start = runStarts[slot]
                        // Slots fill in order, so the first -1 ends the list. A single run
                        // covering the whole chain also stops the anchor search, leaving placement
                        // to the search below.
                        if (start == -1 || runLengths[slot] >= chainLen) {
                            break
                        }
                        // The base is where the chain would start if this run stayed put. For
                        // chain 100,101,50,51,52, the run at index 2 gives base 48, with targets
                        // 48..52 and 50..52 left unchanged.
                        val base = currentChain[start] - start
                        // The whole target range must lie within the heap clusters
                        // 2..clusterCount2+1.
                        if (base >= 2 && base + chainLen - 1 <= clusterMax) {
                            var k = 0
                            while (k < chainLen) {
                                val target = base + k
                                // The item's own clusters are still set in planUsed at this point.
                                // A target is accepted only if it is free or already holds this
                                // item's cluster at the same index.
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
                // Marks holds absolute cluster numbers already given to items planned earlier in
                // this pass. Those are never freed here, so a cluster taken by an earlier item
                // can't be offered to a later one.
                if (value in 2..(clusterCount2 + 1) && !marks.get(value)) {
                    planUsed.clear(value - 2)
                }
            }

            if (candidate < 2) {
                when (request.placement) {
                    LayoutPlacement.BestFit -> candidate = findRunStart(planUsed, chainLen, searchWindow)
                    LayoutPlacement.FirstFit -> candidate = findRunStart(planUsed, chainLen, 2L)
                    LayoutPlacement.SmallestFit -> {
                        var foundLen = Long.MAX_VALUE
                        val clusterMax = clusterCount2 + 1
                        var cursor = if (searchWindow < 2) 2L else searchWindow
                        var bestStart: Long = -1
                        var attempts = 0
                        // The scan is capped at 4096 gaps. If no exact fit is found, the smallest
                        // gap seen is used, else findRunStart.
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
                            // ChunkRel is the absolute cluster one past the free gap. With cursor
                            // 10 and the next set bit at relative 13 (cluster 15), chunkLen is 5.
                            // With no later set bit, the gap runs to the end of the heap.
                            val chunkRel = if (nextNextCursor != -1L && nextNextCursor + 2 <= clusterMax) {
                                nextNextCursor + 2
                            } else {
                                clusterMax + 1
                            }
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
                            candidate = if (bestStart >= 2) bestStart else findRunStart(planUsed, chainLen, searchWindow)
                        }
                    }
                }
            }

            if (candidate >= 2) {
                val targetClusterList = LongArray(chainLen.toInt())
                targetChains.put(currentItemIndex, targetClusterList)
                var movedRun = false
                var newCluster = candidate
                for (pathInserted in 0 until chainLen.toInt()) {
                    targetClusterList[pathInserted] = newCluster
                    // The item counts as changed only if some target differs from its current
                    // cluster. The method returns true only if at least one item changed.
                    if (currentChain[pathInserted] != newCluster) movedRun = true
                    marks.set(newCluster)
                    planUsed.set(newCluster - 2)
                    newCluster++
                }
                if (movedRun) changed++

                // Move the search hint past the run just taken
                if (candidate == searchWindow) {
                    // NextClearBit takes a relative index, and searchWindow + chainLen - 2 is
                    // cluster searchWindow + chainLen. With hint 2 and length 5, the search
                    // resumes at cluster 7. A -1 result gives 1, which means no free cluster
                    // remains.
                    searchWindow = planUsed.nextClearBit(searchWindow + chainLen - 2) + 2
                    if (searchWindow == 1L) searchWindow = clusterCount2 + 2
                }
            } else {
                // No room found: the item keeps its current clusters
                for (value in currentChain) {
                    if (2 <= value && value <= (clusterCount2 + 1)) {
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

}
