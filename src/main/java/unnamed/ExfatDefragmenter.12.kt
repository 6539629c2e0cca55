package unnamed

import android.util.Log

// Partial-repair, consolidation and chain-extension passes of the defragmentation planner.
// Cluster numbers start at 2; bitmap indexes are cluster number minus 2.
class ExfatDefragmenter : PreloadController {

    companion object {
        private const val TAG = "ExfatDefragmenter"
    }

    var clusterCount = 0L

    lateinit var clusterUsed: ClusterBitmap

    lateinit var itemChainLength: ChainTable

    lateinit var itemClusterChains: ChainMap

    lateinit var lockedImmovableClusters: ClusterBitmap
    lateinit var planScratchUsed: ClusterBitmap
    lateinit var planScratchMarks: ClusterBitmap

    val freeIndexes = IntList()
    val vacatedButNotFlushed = ClusterSet()
    val pinnedItems = ConflictList()
    val chainBuffer = ConflictList()

    var currentItem = 0

    var passNumber = 0

    /**
     * Returns a one-entry map moving the head of the single most-improved fragmented item into the
     * largest free run, or null when no run of at least 256 clusters exists or no item would lose
     * fragments.
     */
    suspend fun findPartialRepair(sortedItems: List<Int>): ChainMap? {
        val used = clusterUsed
        val lastIndex = clusterCount - 1L

        var runStart = -1L
        var numRun = 0L
        var curr = 0L
        while (curr <= lastIndex) {
            val start = used.nextClearBit(curr)
            if (start == -1L || start > lastIndex) break
            var end = used.nextSetBit(start)
            // Clamp to the bitmap size so a run reaching the end of the volume gets a finite
            // length.
            if (end == -1L || end > clusterCount) end = clusterCount
            val len = end - start
            if (len > numRun) {
                numRun = len
                runStart = start
            }
            // The bit at end is set, so the next search can start one past it.
            curr = end + 1
        }

        // Bitmap index to cluster number: a run at index 10 starts at cluster 12.
        val baseCluster = if (runStart >= 0) runStart + 2L else -1L
        if (baseCluster < 2L || numRun < 256L) return null

        var bestItem = -1
        var bestAfterFrags = 0
        var bestPlaceCount = 0

        for (i in sortedItems) {
            yieldStep()
            if (!isItemFragmented(i)) continue

            val chain = itemClusterChains.get(i) as LongArray?
            if (chain == null || chain.isEmpty()) continue
            
            // Only as many clusters as the run holds move; a single moved cluster cannot join
            // anything.
            val place = numRun.coerceAtMost(chain.size.toLong()).toInt()
            if (place < 2) continue

            val curFrags = countFragments(chain, 0)
            val afterFrags = countFragments(chain, place) + 
                1 + // The first fragment of the clean run itself
                (if (chain.size > place && chain[place] != baseCluster + place) 1 else 0)

            val reduction = curFrags - afterFrags
            // Holds the reduction, not a count; only a strictly larger reduction wins, so ties
            // keep the earlier item in sortedItems.
            if (reduction > bestAfterFrags) {
                bestAfterFrags = reduction
                bestItem = i
                bestPlaceCount = place
            }
        }

        if (bestItem < 0 || bestAfterFrags <= 0) return null

        val bestChain = itemClusterChains.get(bestItem)!! as LongArray
        val origFrags = countFragments(bestChain, 0)
        val newChain = LongArray(bestChain.size)
        bestChain.copyInto(newChain)
        // With base 1000 and 3 placed, the head becomes 1000, 1001, 1002 and the tail keeps its
        // old clusters.
        for (k in 0 until bestPlaceCount) {
            newChain[k] = baseCluster + k
        }

        val out = ChainMap()
        out.put(bestItem, newChain)

        Log.i(TAG, "EXFAT-STEP pass $passNumber: PARTIAL REPAIR candidate for item $bestItem " +
            "-- placing $bestPlaceCount of ${bestChain.size} cluster(s) into the ${numRun}-cluster free run at " +
            "$baseCluster, reducing it from $origFrags fragment(s) to ${origFrags - bestAfterFrags}")

        return out
    }

    /**
     * Plans each free-index item as one contiguous run in targetChains; false when nothing moves
     * or the largest free run would shrink, even if targetChains was already filled.
     */
    suspend fun checkConsolidation(targetChains: ChainMap): Boolean {
        val candidates = freeIndexes
        val savedItems = chainBuffer
        val scratchBm = planScratchUsed
        val reserved = vacatedButNotFlushed
        // Highest valid cluster number: with clusterCount 100, clusters run 2..101.
        val maxClust = clusterCount + 1L

        // Start from immovable clusters, then block reserved, current, pinned and saved clusters
        // so no plan lands on them.
        scratchBm.copyFrom(lockedImmovableClusters)

        for (i in 0 until reserved.elements.size) {
            val cluster = reserved.elements[i]
            // Only occupied slots hold real clusters.
            if (reserved.isOccupied(i) && cluster in 2L..maxClust) {
                scratchBm.set(cluster - 2L)
            }
        }

        val ownChain = itemClusterChains.get(currentItem) as LongArray?
        if (ownChain != null) {
            for (cluster in ownChain) {
                if (cluster in 2L..maxClust) {
                    scratchBm.set(cluster - 2L)
                }
            }
        }

        var otherIdx = pinnedItems.occupied.nextSetBit(0)
        while (otherIdx != -1) {
            val otherItem = pinnedItems.elements[otherIdx]
            val chain = itemClusterChains.get(otherItem) as LongArray?
            if (chain != null) {
                for (cluster in chain) {
                    if (cluster in 2L..maxClust) {
                        scratchBm.set(cluster - 2L)
                    }
                }
            }
            otherIdx = pinnedItems.occupied.nextSetBit(otherIdx + 1)
        }

        otherIdx = savedItems.occupied.nextSetBit(0)
        while (otherIdx != -1) {
            val otherItem = savedItems.elements[otherIdx]
            val chain = itemClusterChains.get(otherItem) as LongArray?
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
            if (savedItems.contains(item)) continue

            yieldStep()

            val oldLen = itemChainLength.get(item) ?: 0
            val clusters = itemClusterChains.get(item) as LongArray? ?: continue

            // Free the item's own clusters so it may be placed over itself, except those an
            // earlier item already claimed; placed is keyed by cluster number, scratchBm by index.
            for (clus in clusters) {
                if (clus in 2L..maxClust && !placed.get(clus)) {
                    scratchBm.clear(clus - 2L)
                }
            }

            // Try after the last packed placement first, then fall back to a full scan.
            var placeBase = findRunStart(scratchBm, oldLen, startHint)
            if (placeBase < 2L) {
                placeBase = findRunStart(scratchBm, oldLen, 2L)
            }

            if (placeBase >= 2L) {
                val nextChain = LongArray(oldLen)
                targetChains.put(item, nextChain)
                var itemMoved = false
                // The chain must hold at least oldLen clusters.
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
                    // With hint 2 and length 5 the search restarts at index 5, cluster 7. No clear
                    // bit yields 1, so the hint moves past the last cluster.
                    startHint = scratchBm.nextClearBit(startHint + oldLen - 2L) + 2L
                    if (startHint == 1L) {
                        startHint = clusterCount + 2L
                    }
                }
            } else {
                // Unplaceable: re-block its clusters so later items cannot take them.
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

        val freeRunAfter = largestRun(scratchBm, maxClust)
        val freeRunBefore = largestRun(clusterUsed, maxClust)

        // Compared with the current bitmap; a plan that packs items but splits free space is
        // rejected.
        if (freeRunAfter < freeRunBefore) {
            Log.i(TAG, "Consolidation REFUSED: it would shrink the largest contiguous free run " +
                "from $freeRunBefore to $freeRunAfter cluster(s), leaving the volume harder to " +
                "defragment than it is now")
            return false
        }

        return true
    }

    suspend fun extendChainsIntoFreeRuns(sortedItems: List<Int>, targetChains: ChainMap): Boolean {
        // Last bitmap index, not a count.
        val usedClusterCount = clusterCount - 1L
        val runs = ArrayList<Long>()
        val runLens = ArrayList<Long>()

        var curr = 0L
        while (curr <= usedClusterCount) {
            yieldStep()
            val start = clusterUsed.nextClearBit(curr)
            if (start == -1L || start > usedClusterCount) break
            var end = clusterUsed.nextSetBit(start)
            if (end == -1L || end > usedClusterCount + 1) end = usedClusterCount + 1
            runs.add(start + 2L)
            runLens.add(end - start)
            curr = end + 1
        }

        if (runs.isEmpty()) return false

        // Smallest runs fill first, keeping large runs for later items.
        val ascRunIdx = runs.indices
            .sortedWith(Comparator { a, b -> runLens[a].compareTo(runLens[b]) })
        // Clusters of each run already promised to accepted items.
        val runNeeded = LongArray(runs.size)

        val items = sortedItems.sortedWith(Comparator { a, b ->
            compareValues(itemChainLength.get(b), itemChainLength.get(a))
        })

        var extendedSomething = false
        for (item in items) {
            yieldStep()
            if (!isItemFragmented(item)) continue

            val chain = itemClusterChains.get(item) as LongArray?
            if (chain == null || chain.isEmpty()) continue

            var availableSum = 0L
            for (j in runs.indices) {
                availableSum += (runLens[j] - runNeeded[j])
            }
            if (availableSum <= 0L) continue

            val newChain = LongArray(chain.size)
            // Tentative use per run, committed only if the item is accepted.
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

            // Whatever did not fit keeps its original clusters.
            for (k in filled until chain.size) {
                newChain[k] = chain[k]
            }

            // Spreading over several runs can add fragments, so accept only a strict reduction.
            if (countFragments(newChain, 0) < countFragments(chain, 0)) {
                for (j in runs.indices) {
                    runNeeded[j] += suffixNeed[j]
                }
                targetChains.put(item, newChain)
                extendedSomething = true
            }
        }
        return extendedSomething
    }

}
