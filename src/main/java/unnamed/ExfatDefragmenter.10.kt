package unnamed

class ExfatDefragmenter : Defragmenter {
    var clusterCount: Long = 0L
    lateinit var itemNoFatChainOriginal: ClusterBitmap
    lateinit var clusterUsed: ClusterBitmap
    lateinit var planScratchUsed: ClusterBitmap
    lateinit var planScratchMarks: ClusterBitmap
    lateinit var itemClusterChains: ChainMap

    companion object {
        private const val SLICE_SIZE = 1024
    }

    /**
     * Plans the moves of item cluster chains: starting from the current chains of the given items,
     * it moves clusters towards the target chains pass by pass until nothing is blocked any more,
     * 512 passes are done or the time budget runs out, and returns the pass and conflict counters.
     */
    suspend fun planRun(chains: ChainMap): ResultInfo {
        // The plan works on scratch copies, so clusterUsed itself is never changed here.
        val used = planScratchUsed
        used.copyFrom(clusterUsed)
        val marks = planScratchMarks
        marks.clearAll()
        // clusters freed while moving, still marked until the pass ends
        val freeQueue = IntList(SLICE_SIZE, 3)
        // clusters freed while moving, released from the used map when the pass ends
        val readyFree = IntList(SLICE_SIZE, 3)
        val claimed = IntHashSet(256)
        // coerceAtLeast(1) keeps the capacity positive when chains is empty.
        val layoutPlan = ChainMap(chains.size.coerceAtLeast(1))
        var i = chains.occupied.nextSetBit(0)
        while (i != -1) {
            val item = chains.keys[i]
            // Items without a baseline chain get no plan entry and are never moved.
            val baseline = itemClusterChains.get(item) as LongArray?
            if (baseline != null) {
                // Copied because the planned chain is rewritten in place below.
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
                runSteps()
                var moved = false
                var blocked = false
                var entryIndex = layoutPlan.occupied.nextSetBit(0)
                while (entryIndex != -1) {
                    val item = layoutPlan.keys[entryIndex]
                    val current = layoutPlan.values[entryIndex] as LongArray
                    if (!timedOut) {
                        val target = chains.get(item) as LongArray?
                        if (target != null) {
                            // Positions beyond the shorter of the two chains are ignored.
                            val count = minOf(target.size, current.size)
                            var pos = 0
                            while (pos < count) {
                                // Only every 1024th visited position (tick 1024, 2048, ...) calls
                                // runSteps and checks the deadline.
                                if ((++tick and 0x3ff) == 0) {
                                    runSteps()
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
                                // Cluster numbers start at 2, so bitmap index is cluster - 2 and
                                // valid clusters are 2..clusterCount + 1.
                                if (to < 2L || to > clusterCount + 1L || used.get(to - 2L)) {
                                    // target cluster is out of range or still taken
                                    blocked = true
                                    pos++
                                    continue
                                }
                                // The target was freed earlier in this pass. This counts a
                                // conflict and drops all pending marks, which makes those clusters
                                // usable as targets in this pass.
                                if (marks.get(to - 2L)) {
                                    if (++conflicts >= 65536L) {
                                        timedOut = true
                                        break
                                    }
                                    val queued = freeQueue.size
                                    for (k in 0 until queued) {
                                        marks.clear(freeQueue.get(k) - 2L)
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
                                    // The run also stops at a slot that already holds its target
                                    // cluster.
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
                                // The first move of an item in a pass claims it. Later moves of a
                                // claimed item, and items whose itemNoFatChainOriginal bit is set,
                                // defer releasing their old clusters to the end of the pass.
                                // Otherwise old clusters are freed at once but stay marked.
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
                // A new pass runs only if some target was blocked and this pass moved something or
                // freed clusters. Otherwise more passes would change nothing.
                if (!timedOut && blocked && (moved || freeQueue.size != 0 || readyFree.size != 0)) {
                    planned++
                    val queued = freeQueue.size
                    for (k in 0 until queued) {
                        marks.clear(freeQueue.get(k) - 2L)
                    }
                    freeQueue.clear()
                    val ready = readyFree.size
                    for (k in 0 until ready) {
                        used.clear(readyFree.get(k) - 2L)
                    }
                    readyFree.clear()
                    claimed.clear()
                } else {
                    break
                }
            }
        } finally {
            // Runs on every exit, including exceptions and cancellation, so the lists and the plan
            // start empty next time.
            freeQueue.clear()
            readyFree.clear()
            claimed.clear()
            layoutPlan.clear()
        }
        return if (timedOut) {
            // A timeout or the conflict limit reports 512 passes and at least 65536 conflicts, so
            // callers see it as the limits being reached.
            ResultInfo(512L, maxOf(conflicts, 65536L))
        } else {
            ResultInfo(planned, conflicts)
        }
    }
}
