package unnamed

import android.util.Log
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * Defragmenter of one FAT32 volume behind [config]. initialize reads the boot sector; attach scans
 * the directory tree, reports the fragmentation, then in passes gives each fragmented file or
 * directory a free run of its length, copies it there with ClusterMover and commits: FAT first, then
 * the directory entries (DefragmentJob), then the old clusters are released (FatClusterReleaser).
 * A stopped or failed run is committed the same way by Fat32EmergencyFlush on release.
 *
 * Cluster bit sets are indexed by the cluster number itself; valid clusters are 2..maxCluster + 1.
 */
class Fat32Defragmenter(val config: ClusterIo) : PreloadController {

    // === Boot sector ===
    var bytesPerSector = 0
    var sectorsPerCluster = 0
    var clusterSize = 0
    var reservedSectors = 0L
    var numberOfFats = 0
    var fatSizeSectors = 0L
    /** First sector of the active FAT. */
    var fatOffset = 0L
    var activeFat = 0
    var fatMirrored = true
    var dataStartSector = 0L
    /** Number of data clusters; they are numbered 2..maxCluster + 1. */
    var maxCluster = 0L
    /** Highest index the cluster bit sets hold. */
    var clusterLimit = 0L
    var rootCluster = 0L
    var fsInfoSector = 0L
    var fatWindowSectors = 0

    var fatCache: ClusterReader? = null
    /** FAT sectors (counted from the start of the FAT) written since the backup FATs were synced. */
    val changedFatSectors = BitSet()

    // === Items: one per file or directory; the root directory is currentItem and never moves ===
    var currentItem = 0
    private var nextItem = 1
    val movableItems = IntList(1024, 1.toByte())
    lateinit var itemIsDirectory: DirectBitSet
    lateinit var itemStartCluster: IntLongMap
    lateinit var itemChainLength: IntIntMap
    lateinit var itemParentId: IntIntMap
    lateinit var itemDirEntryParentChainIndex: IntIntMap
    lateinit var itemDirEntryOffsetInCluster: IntIntMap
    lateinit var itemFirstChildId: IntIntMap
    lateinit var itemNextSiblingId: IntIntMap
    lateinit var itemClusterChains: ClusterChainMap
    lateinit var finalTargetLayoutChains: ClusterChainMap
    /** Items whose chain shares clusters with another item or does not match its size: never moved. */
    val unmovableItems = IntHashSet(256)

    // === Clusters ===
    lateinit var physicalOccupant: OccupancyMap
    lateinit var clusterUsed: DirectBitSet
    /** In use but owned by no movable item (lost chains, bad clusters): never a target. */
    lateinit var lockedClusters: DirectBitSet
    lateinit var planScratchUsed: DirectBitSet
    lateinit var scanLoopDetector: DirectBitSet
    lateinit var vacatedButNotFlushed: DirectBitSet
    lateinit var vacatedAwaitingEntryCommit: DirectBitSet
    lateinit var clustersToReleaseInFat: DirectBitSet

    // === Directory entries waiting to be rewritten (DefragmentJob) ===
    /** Item -> its new first cluster, for its entry in the parent directory. */
    val newStartClusters = HashMap<Int, Long>()
    /** Moved directory -> its new first cluster, for the '..' entries of its subdirectories. */
    val newParentClusters = HashMap<Int, Long>()
    var fatEntries = IntArray(0)
    var cachedClusters = LongArray(0)
    /** What a '..' entry holds when its parent's first cluster is not known: 0, the root. */
    var cursorHigh = 0L
    lateinit var metaBuffer: ByteBuffer
    lateinit var batchMoveBuffer: ByteBuffer
    private var batchLimit = 1

    // === Statistics ===
    var readCount = 0L
    var scatterCount = 0L
    var flushCount = 0L
    var flushedCount = 0L
    var lastSyncNanos = 0L
    /** Clusters that reached their final place. */
    var elapsedTime = 0L
    var lastCandidate = -1L
    /** FAT windows read. */
    var elapsedNanos = 0L
    @Volatile var paused = false
    private val phaseNanos = LongArray(16)
    private val phaseBytes = LongArray(16)
    private var clustersToMove = 0L
    private var clustersMovedTotal = 0L

    // === Run state ===
    var progressCallback: (suspend (String, Float) -> Boolean)? = null
    private var listener: (suspend () -> Unit)? = null
    private var lowSpaceHandler: (suspend (Long) -> Boolean)? = null
    private var cancelCheck: (() -> Boolean)? = null
    @Volatile var aborted = false
    /** Set once everything is committed; the emergency flush then has nothing to do. */
    var scanDone = false
    var remountDone = false
    /** Nothing of this volume is mounted through the file-system layer while the engine runs. */
    var volumeMounted = false
    var flushing = false
    var fragmentedItemsFound = 0
    var remainingFragmentedItems = 0
    var failedItems = 0

    override val priority: Int get() = remainingFragmentedItems
    override val progress: Int get() = failedItems

    override fun setCallback(throttledUpdate: suspend (String, Float) -> Boolean) {
        progressCallback = throttledUpdate
    }

    override fun setListener(listener: suspend () -> Unit) {
        this.listener = listener
    }

    override fun setObserver(handler: (suspend (Long) -> Boolean)?) {
        lowSpaceHandler = handler
    }

    override fun setCancelCheck(check: () -> Boolean) {
        cancelCheck = check
    }

    override suspend fun prepare(): Boolean = initialize()

    /** Reads and checks the boot sector and makes the tables; false when this is no FAT32 volume. */
    suspend fun initialize(): Boolean {
        val sectorSize = config.device.sectorSize
        if (sectorSize < 512) return false
        val boot = ByteBuffer.allocateDirect(sectorSize).order(ByteOrder.LITTLE_ENDIAN)
        if (!config.readSectors(0L, 1, boot)) return false
        val fsType = ByteArray(8)
        for (i in 0 until 8) fsType[i] = boot.get(82 + i)
        if (String(fsType, Charsets.US_ASCII) != "FAT32   " || (boot.getShort(510).toInt() and 0xFFFF) != 0xAA55) return false
        bytesPerSector = boot.getShort(11).toInt() and 0xFFFF
        sectorsPerCluster = boot.get(13).toInt() and 0xFF
        reservedSectors = (boot.getShort(14).toInt() and 0xFFFF).toLong()
        numberOfFats = boot.get(16).toInt() and 0xFF
        fatSizeSectors = boot.getInt(36).toLong() and 0xFFFFFFFFL
        val extFlags = boot.getShort(40).toInt() and 0xFFFF
        rootCluster = boot.getInt(44).toLong() and 0x0FFFFFFFL
        fsInfoSector = (boot.getShort(48).toInt() and 0xFFFF).toLong()
        var totalSectors = (boot.getShort(19).toInt() and 0xFFFF).toLong()
        if (totalSectors == 0L) totalSectors = boot.getInt(32).toLong() and 0xFFFFFFFFL
        // BPB sector numbers go straight to the device, so both sector sizes must agree.
        if (bytesPerSector != sectorSize || sectorsPerCluster == 0 || Integer.bitCount(sectorsPerCluster) != 1) {
            Log.e(TAG, "Unsupported FAT32 geometry: $bytesPerSector bytes per sector (device $sectorSize), $sectorsPerCluster sectors per cluster")
            return false
        }
        if (numberOfFats !in 1..4 || fatSizeSectors <= 0 || reservedSectors < 1) {
            Log.e(TAG, "Invalid FAT32 layout: $numberOfFats FAT(s) of $fatSizeSectors sector(s) after $reservedSectors reserved")
            return false
        }
        // Bit 7 of the extended flags off means every FAT mirrors the active one (bits 0-3).
        fatMirrored = (extFlags and 0x80) == 0
        activeFat = if (fatMirrored) 0 else (extFlags and 0x0F)
        if (activeFat >= numberOfFats) return false
        clusterSize = bytesPerSector * sectorsPerCluster
        fatOffset = reservedSectors + activeFat * fatSizeSectors
        dataStartSector = reservedSectors + numberOfFats * fatSizeSectors
        if (totalSectors <= dataStartSector || totalSectors > config.device.sectorCount) {
            Log.e(TAG, "FAT32 volume of $totalSectors sector(s) does not fit its data area or its partition")
            return false
        }
        maxCluster = (totalSectors - dataStartSector) / sectorsPerCluster
        // Each FAT entry is 4 bytes, and entries 0 and 1 are reserved.
        if (maxCluster < 1 || (maxCluster + 2) * 4 > fatSizeSectors * bytesPerSector || rootCluster !in 2L..(maxCluster + 1)) {
            Log.e(TAG, "Invalid FAT32 volume: $maxCluster cluster(s), FAT of $fatSizeSectors sector(s), root at $rootCluster")
            return false
        }
        clusterLimit = maxCluster + 1
        val budget = MemoryBudget.readMemoryInfo()
        fatWindowSectors = (budget.fatCacheSize / bytesPerSector).coerceIn(1, 1024)
        batchMoveBuffer = ByteBuffer.allocateDirect(maxOf(budget.moveSize, clusterSize)).order(ByteOrder.LITTLE_ENDIAN)
        batchLimit = (batchMoveBuffer.capacity() / clusterSize).coerceAtLeast(1)
        metaBuffer = ByteBuffer.allocateDirect(clusterSize).order(ByteOrder.LITTLE_ENDIAN)
        val slots = maxCluster + 2
        physicalOccupant = OccupancyMap(15.toByte())
        clusterUsed = DirectBitSet(slots)
        lockedClusters = DirectBitSet(slots)
        planScratchUsed = DirectBitSet(slots)
        scanLoopDetector = DirectBitSet(slots)
        vacatedButNotFlushed = DirectBitSet(slots)
        vacatedAwaitingEntryCommit = DirectBitSet(slots)
        clustersToReleaseInFat = DirectBitSet(slots)
        itemIsDirectory = DirectBitSet(4096)
        itemStartCluster = IntLongMap(1024)
        itemChainLength = IntIntMap()
        itemParentId = IntIntMap()
        itemDirEntryParentChainIndex = IntIntMap()
        itemDirEntryOffsetInCluster = IntIntMap()
        itemFirstChildId = IntIntMap()
        itemNextSiblingId = IntIntMap()
        itemClusterChains = ClusterChainMap()
        finalTargetLayoutChains = ClusterChainMap()
        fatCache = ClusterReader(this)
        Log.i(TAG, "FAT32: $maxCluster cluster(s) of $clusterSize bytes, ${numberOfFats} FAT(s) of $fatSizeSectors sector(s), root at $rootCluster, $budget")
        return true
    }

    override suspend fun attach() {
        try {
            scanFileSystem(0)
            collectClusters()
            defragment()
            reportProgress("Committing", 99f)
            commitPass()
            syncBackupFat()
            updateFsInfo()
            config.sync()
            scanDone = true
            reportProgress("Defragmentation Complete", 100f)
        } catch (e: Throwable) {
            if (e is DefragStoppedException || e is kotlinx.coroutines.CancellationException) {
                Log.w(TAG, "Defragmentation stopped. Emergency flush...")
            } else {
                Log.e(TAG, "Defrag failed: ${e.message}", e)
            }
            throw e
        }
    }

    /** Commits whatever was moved when the run ends early (Fat32EmergencyFlush), so the volume stays consistent. */
    override suspend fun release() {
        if (fatCache == null) return
        withContext(NonCancellable) {
            coroutineScope { Fat32EmergencyFlush(this@Fat32Defragmenter, false).invoke(this) }
        }
    }

    fun endFlush() {
        flushing = false
        paused = false
    }

    /** No file system of this volume is held open by the engine, so remounting only notes it. */
    suspend fun tryRemount(force: Boolean) {
        remountDone = true
        Log.i(TAG, "Volume left for the file-system layer to mount again (force=$force)")
    }

    suspend fun checkAborted() {
        if (cancelCheck?.invoke() == true) aborted = true
        if (aborted) throw DefragStoppedException()
        coroutineContext.ensureActive()
        listener?.invoke()
    }

    /** Hands a step and its percentage to the progress callback; a callback answering false stops the run. */
    suspend fun reportProgress(text: String, value: Float) {
        val callback = progressCallback ?: return
        if (!callback(text, value)) {
            aborted = true
            throw DefragStoppedException()
        }
    }

    fun clusterToSector(cluster: Long): Long = dataStartSector + (cluster - 2L) * sectorsPerCluster

    /** Sector of the active FAT that holds cluster's entry. */
    fun fatSectorOf(cluster: Long): Long = fatOffset + cluster * 4L / bytesPerSector

    /** Sets cluster's FAT entry (through the FAT cache): a link to next, 0x0FFFFFFF for the end, 0 for free. */
    suspend fun writeFatEntry(cluster: Long, next: Long) {
        (fatCache ?: throw IOException("FAT cache is missing")).setEntry(cluster, next)
    }

    fun recordPhase(phase: Int, startNanos: Long, bytes: Long) {
        phaseNanos[phase and 15] += System.nanoTime() - startNanos
        phaseBytes[phase and 15] += bytes
    }

    /** Progress of the moves: from cluster first, count clusters went to start. */
    suspend fun reportMoveProgress(first: Long, start: Long, count: Int) {
        clustersMovedTotal += count
        val fraction = if (clustersToMove > 0) (clustersMovedTotal.toFloat() / clustersToMove).coerceIn(0f, 1f) else 1f
        reportProgress("Moving Data ($first -> $start)", 1f + 97f * fraction)
    }

    /**
     * The chain from first, following the FAT; null when it does not end properly (a free, bad or
     * out-of-range link, or a loop).
     */
    suspend fun traceChain(first: Long): LongArray? {
        val cache = fatCache ?: return null
        val chain = IntList(64, 3.toByte())
        var cluster = first
        var broken = false
        try {
            while (true) {
                if (cluster !in 2L..clusterLimit || scanLoopDetector.get(cluster)) {
                    broken = true
                    break
                }
                scanLoopDetector.set(cluster)
                chain.add(cluster)
                val next = cache.entry(cluster)
                if (next >= 0x0FFFFFF8L) break
                cluster = next
            }
        } finally {
            for (i in 0 until chain.size) scanLoopDetector.clear(chain.getLong(i))
        }
        return if (broken) null else (chain.elements as LongArray).copyOf(chain.size)
    }

    /** Walks the directory tree from the root (item startItem when not 0) and records every file and directory. */
    suspend fun scanFileSystem(startItem: Int) {
        reportProgress("Scanning File System", 0f)
        val rootChain = traceChain(rootCluster) ?: throw IOException("The root directory chain at $rootCluster is broken")
        currentItem = if (startItem != 0) startItem else nextItem++
        register(currentItem, true, -1, -1, -1, rootChain, movable = false)
        val queue = IntRingQueue()
        queue.push(currentItem)
        val entry = ByteArray(32)
        while (queue.size != 0) {
            checkAborted()
            val dir = queue.pop()
            val chain = itemClusterChains.get(dir) ?: continue
            var ended = false
            for (index in chain.indices) {
                if (ended) break
                metaBuffer.clear()
                if (!config.readSectors(clusterToSector(chain[index]), sectorsPerCluster, metaBuffer)) {
                    // A directory that cannot be read would make its files look like free space.
                    throw config.ioError("Failed to read directory cluster ${chain[index]} during scan")
                }
                var offset = 0
                while (offset < clusterSize) {
                    metaBuffer.position(offset)
                    metaBuffer.get(entry)
                    val first = entry[0].toInt() and 0xFF
                    if (first == 0x00) {
                        ended = true
                        break
                    }
                    val attributes = entry[11].toInt() and 0xFF
                    // Deleted entries, long-name parts, the volume label and '.' / '..' hold no chain of their own.
                    if (first == 0xE5 || attributes == 0x0F || (attributes and 0x08) != 0 || first == 0x2E) {
                        offset += 32
                        continue
                    }
                    val start = ((entry[21].toLong() and 0xFF) shl 24) or ((entry[20].toLong() and 0xFF) shl 16) or
                        ((entry[27].toLong() and 0xFF) shl 8) or (entry[26].toLong() and 0xFF)
                    val size = ((entry[31].toLong() and 0xFF) shl 24) or ((entry[30].toLong() and 0xFF) shl 16) or
                        ((entry[29].toLong() and 0xFF) shl 8) or (entry[28].toLong() and 0xFF)
                    val isDir = (attributes and 0x10) != 0
                    if (start != 0L) {
                        val item = nextItem++
                        val itemChain = traceChain(start)
                        // A file's chain must hold exactly its size; anything else is left where it is.
                        val fits = itemChain != null &&
                            (isDir || itemChain.size.toLong() == (size + clusterSize - 1) / clusterSize)
                        register(item, isDir, dir, index, offset, itemChain ?: longArrayOf(start), movable = fits)
                        if (isDir && fits) queue.push(item)
                    }
                    offset += 32
                }
            }
        }
        // Clusters the FAT marks in use that no scanned item owns (lost chains, bad clusters) stay put.
        val cache = fatCache!!
        var locked = 0L
        for (cluster in 2L..clusterLimit) {
            if (cache.entry(cluster) != 0L && !clusterUsed.get(cluster)) {
                clusterUsed.set(cluster)
                lockedClusters.set(cluster)
                locked++
            }
        }
        if (locked > 0) Log.i(TAG, "Left $locked allocated cluster(s) that no file owns where they are")
        reportProgress("Scanning File System", 1f)
    }

    private fun register(item: Int, isDir: Boolean, parent: Int, chainIndex: Int, offset: Int, chain: LongArray, movable: Boolean) {
        if (item.toLong() >= itemIsDirectory.size) itemIsDirectory = itemIsDirectory.copyResized(maxOf(itemIsDirectory.size * 2, item + 1024L))
        if (isDir) itemIsDirectory.set(item.toLong())
        itemStartCluster.put(item, chain[0])
        itemChainLength.put(item, chain.size)
        itemClusterChains.put(item, chain)
        if (parent != -1) {
            itemParentId.put(item, parent)
            itemDirEntryParentChainIndex.put(item, chainIndex)
            itemDirEntryOffsetInCluster.put(item, offset)
            itemNextSiblingId.put(item, itemFirstChildId.getOrDefault(parent, -1))
            itemFirstChildId.put(parent, item)
        }
        var canMove = movable
        for (k in chain.indices) {
            val cluster = chain[k]
            if (cluster !in 2L..clusterLimit) continue
            val owner = physicalOccupant.get(cluster)
            if (owner != -1L) {
                // Cross-link: two items claim this cluster, so neither of them moves.
                Log.w(TAG, "Cross-link at cluster $cluster between item $item and ${owner shr 32}")
                unmovableItems.add((owner shr 32).toInt())
                canMove = false
                continue
            }
            physicalOccupant.put(cluster, (item.toLong() shl 32) or (k.toLong() and 0xFFFFFFFFL))
            clusterUsed.set(cluster)
        }
        if (canMove && item != currentItem) movableItems.add(item) else unmovableItems.add(item)
    }

    private fun isFragmented(item: Int): Boolean {
        val chain = itemClusterChains.get(item) ?: return false
        for (k in 1 until chain.size) if (chain[k] != chain[k - 1] + 1L) return true
        return false
    }

    /** Movable items whose chain has more than one run. */
    fun listFragmentedItems(): IntList {
        val items = IntList(64, 1.toByte())
        for (i in 0 until movableItems.size) {
            val item = movableItems.get(i)
            if (!unmovableItems.contains(item) && isFragmented(item)) items.add(item)
        }
        return items
    }

    /** The fragmentation the scan found, reported before anything moves. */
    suspend fun collectClusters() {
        val items = listFragmentedItems()
        var fragments = 0L
        var clusters = 0L
        for (i in 0 until items.size) {
            val chain = itemClusterChains.get(items.get(i)) ?: continue
            fragments += ExfatDefragmenter.countRuns(chain, 0)
            clusters += chain.size
        }
        fragmentedItemsFound = items.size
        remainingFragmentedItems = items.size
        Log.i(TAG, "Fragmentation: ${items.size} of ${movableItems.size} item(s) fragmented into $fragments fragment(s), $clusters cluster(s)")
        reportProgress("Found ${items.size} fragmented file(s), $fragments fragment(s)", 1f)
    }

    /**
     * Passes of planning, moving and committing until nothing is fragmented or a pass finds no
     * free run for any fragmented item.
     */
    suspend fun defragment() {
        var pass = 1
        while (pass <= 16) {
            val items = listFragmentedItems()
            remainingFragmentedItems = items.size
            if (items.size == 0) break
            // Directories first, then by position (TypedDispatcher3's order for this engine).
            items.sort(TypedDispatcher3(this, itemStartCluster, 0.toByte()))
            val planned = planMoves(items)
            if (planned.size == 0) {
                Log.i(TAG, "Pass $pass: no free run is long enough for the ${items.size} fragmented item(s) left")
                break
            }
            for (i in 0 until planned.size) {
                checkAborted()
                moveItemWithRetry(planned.get(i))
            }
            reportProgress("Committing Pass $pass", 98f)
            commitPass()
            pass++
        }
        remainingFragmentedItems = listFragmentedItems().size
    }

    /** Gives each item a free run of its length (first fit from the end of the previous one); returns the items placed. */
    private fun planMoves(items: IntList): IntList {
        finalTargetLayoutChains.clear()
        val used = planScratchUsed
        used.copyFrom(clusterUsed)
        for (vacated in arrayOf(vacatedButNotFlushed, vacatedAwaitingEntryCommit)) {
            var c = vacated.nextSetBit(2L)
            while (c != -1L) {
                used.set(c)
                c = vacated.nextSetBit(c + 1L)
            }
        }
        val placed = IntList(items.size, 1.toByte())
        var hint = 2L
        clustersToMove = 0L
        clustersMovedTotal = 0L
        for (i in 0 until items.size) {
            val item = items.get(i)
            val chain = itemClusterChains.get(item) ?: continue
            var start = freeRun(used, chain.size, hint)
            if (start < 0) start = freeRun(used, chain.size, 2L)
            if (start < 0) continue
            val target = LongArray(chain.size) { start + it }
            for (cluster in target) used.set(cluster)
            finalTargetLayoutChains.put(item, target)
            placed.add(item)
            clustersToMove += chain.size
            hint = start + chain.size
        }
        return placed
    }

    /** First cluster of a free run of length clusters at or after from, or -1. */
    private fun freeRun(used: DirectBitSet, length: Int, from: Long): Long {
        var start = used.nextClearBit(maxOf(from, 2L))
        while (start != -1L && start <= clusterLimit) {
            val end = used.nextSetBit(start).let { if (it == -1L || it > clusterLimit + 1) clusterLimit + 1 else it }
            if (end - start >= length) return start
            start = used.nextClearBit(end)
        }
        return -1L
    }

    /** Moves item to its planned run; I/O failures are retried twice before the item is given up. */
    suspend fun moveItemWithRetry(item: Int) {
        var attempt = 0
        while (true) {
            attempt++
            try {
                moveItem(item)
                return
            } catch (e: Throwable) {
                if (e is DefragStoppedException || e is kotlinx.coroutines.CancellationException || e !is IOException) throw e
                if (attempt >= 3) {
                    Log.e(TAG, "Giving up on item $item after $attempt failed attempts", e)
                    unmovableItems.add(item)
                    failedItems++
                    return
                }
                Log.w(TAG, "Move of item $item failed (attempt $attempt/3), retrying", e)
            }
        }
    }

    private suspend fun moveItem(item: Int) {
        val target = finalTargetLayoutChains.get(item) ?: return
        val chain = itemClusterChains.get(item) ?: return
        var pos = 0
        while (pos < chain.size) {
            checkAborted()
            if (chain[pos] == target[pos]) {
                pos++
                continue
            }
            // One batch: the following clusters whose targets continue this run, up to the buffer.
            var count = 1
            while (pos + count < chain.size && count < batchLimit && target[pos + count] == target[pos] + count &&
                chain[pos + count] != target[pos + count]) count++
            val sources = LongArray(count) { chain[pos + it] }
            ClusterMover(this, ClusterBatch(sources, item, pos, count), target[pos]).run()
            pos += count
        }
        paused = false
    }

    /**
     * Commits the moves: DefragmentJob flushes the FAT and rewrites the directory entries, then the
     * vacated clusters are freed in the FAT and may be used again.
     */
    suspend fun commitPass() {
        flushing = true
        commitDirectoryEntries()
        withContext(NonCancellable) { FatClusterReleaser(this@Fat32Defragmenter).release() }
        fatCache?.flush()
        vacatedButNotFlushed.clearAll()
        vacatedAwaitingEntryCommit.clearAll()
        flushing = false
    }

    /** Writes the directory cluster's sectors marked in dirtySectors from buffer (cluster starts at lba). */
    suspend fun fatFlushAll(lba: Long, dirtySectors: BitSet, buffer: ByteBuffer, cluster: Long) {
        var sector = dirtySectors.nextSetBit(0)
        while (sector != -1 && sector < sectorsPerCluster) {
            var end = sector + 1
            while (end < sectorsPerCluster && dirtySectors.get(end)) end++
            val run = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
            run.limit(end * bytesPerSector)
            run.position(sector * bytesPerSector)
            config.writeMode = 3
            if (!config.writeSectors(lba + sector, end - sector, run.slice().order(ByteOrder.LITTLE_ENDIAN))) {
                throw config.ioError("Failed to write directory cluster $cluster")
            }
            sector = dirtySectors.nextSetBit(end)
        }
    }

    /** Copies the FAT sectors changed in the active FAT to the other FATs, when they mirror it. */
    suspend fun syncBackupFat() {
        if (!fatMirrored || numberOfFats < 2 || changedFatSectors.isEmpty) return
        fatCache?.flush()
        val buffer = ByteBuffer.allocateDirect(bytesPerSector * 64).order(ByteOrder.LITTLE_ENDIAN)
        var sector = changedFatSectors.nextSetBit(0)
        while (sector != -1) {
            var end = sector + 1
            while (end < sector + 64 && changedFatSectors.get(end)) end++
            val count = end - sector
            buffer.clear()
            if (!config.readSectors(fatOffset + sector, count, buffer)) throw config.ioError("Failed to read FAT sectors at ${fatOffset + sector}")
            for (copy in 0 until numberOfFats) {
                if (copy == activeFat) continue
                buffer.rewind()
                buffer.limit(count * bytesPerSector)
                config.writeMode = 2
                val lba = reservedSectors + copy * fatSizeSectors + sector
                if (!config.writeSectors(lba, count, buffer)) throw config.ioError("Failed to write backup FAT sectors at $lba")
            }
            sector = changedFatSectors.nextSetBit(end)
        }
        changedFatSectors.clear()
    }

    /** Free-cluster count and next-free hint of the FSInfo sector, when it has its signatures. */
    suspend fun updateFsInfo() {
        if (fsInfoSector == 0L || fsInfoSector == 0xFFFFL) return
        val cache = fatCache ?: return
        val buffer = ByteBuffer.allocateDirect(bytesPerSector).order(ByteOrder.LITTLE_ENDIAN)
        if (!config.readSectors(fsInfoSector, 1, buffer)) throw config.ioError("Failed to read the FSInfo sector")
        if (buffer.getInt(0) != 0x41615252 || buffer.getInt(484) != 0x61417272) return
        var free = 0L
        var firstFree = -1L
        for (cluster in 2L..clusterLimit) {
            if (cache.entry(cluster) == 0L) {
                free++
                if (firstFree == -1L) firstFree = cluster
            }
        }
        buffer.putInt(488, free.toInt())
        buffer.putInt(492, if (firstFree == -1L) -1 else firstFree.toInt())
        buffer.rewind()
        config.writeMode = 5
        if (!config.writeSectors(fsInfoSector, 1, buffer)) throw config.ioError("Failed to write the FSInfo sector")
    }

    companion object {
        private const val TAG = "Fat32Defragmenter"
    }
}
