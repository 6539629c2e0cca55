// Lines of ExfatDefragmenter.2.kt .. ExfatDefragmenter.13.kt (parts of the one class, from other
// versions) that ExfatDefragmenter.kt does not hold in the same words: their declarations stand
// there in the merged form. Kept verbatim, in order; this file stays out of the build.

// ---- from ExfatDefragmenter.2.kt
class ExfatDefragmenter(
    val clusterIo: ClusterIo,
    var coroutineJob: MemoryBudget,
) : PreloadController {
    var fatOffset2 = 0L
    var bitmapStart = 0L
    var clusterCount2 = 0L
    val moveQueue = IntHashSet()
    val cancelledItems = IntHashSet()
    lateinit var fileMap: IntIntMap
    lateinit var bitmap: IntIntMap
    lateinit var dirtyMarks: IntIntMap
    lateinit var clusterMoved: DirectBitSet
    lateinit var freeClusterMap: DirectBitSet
    val badClusterMarker = BadClusterTracker()
    lateinit var dirtyClusters: BitSet
    lateinit var baseLayout: IntList
    var batchClusters = 256
    var clusterList: LongArray? = null
        val clusters = bitmapClusterList(firstBitmapCluster, bitmapSizeBytes, isContiguous)
            val success = clusterIo.readClusters(clusterToSector(cluster), sectorsPerCluster, buf)
                    if (bitIndex < clusterCount2) {
        val clusters = bitmapClusterList(firstBitmapCluster, bitmapSizeBytes, isContiguous)
            awaitNextStep()
            val ok = clusterIo.readClusters(fatOffset2 + sectorIdx, curChunk, fatBuf)
            if (!ok) throw clusterIo.ioError("Failed to read FAT sectors at ${fatOffset2 + sectorIdx}")
            // Entries 0 and 1 are reserved. Valid clusters run from 2 to clusterCount2 + 1, so
            val endCluster = minOf(clusterCount2 + 1L, lastClusterInChunk)
                    badClusterMarker.mark(cluster)
                if (vacatedAwaitingEntryCommit.get3(c)) {
                } else if (vacatedButNotFlushed.get3(c)) {
                    flushVacatedClusters()
        return withContext(NonCancellableJob.INSTANCE) {
            ChainWriter(this@ExfatDefragmenter, plan, targetFirstCluster).write()
            awaitNextStep()
                    if (vacatedAwaitingEntryCommit.get3(targetChain[fragOffset])) {
// ---- from ExfatDefragmenter.3.kt
class ExfatDefragmenter(
    val clusterIo: ClusterIo,
    val chainBuffer: ConflictList,
    var ioConfig: IoConfig,
) : Defragmenter {
    var fatOffset2 = 0L
    var clusterCount2 = 0L
    var heapOffset = 0L
    var bitmapStart = 0L
    lateinit var itemChainLength: ChainTable
    var bitmap: ChainTable? = null
    var dirtyMarks: ChainTable? = null
    lateinit var itemClusterChains: ChainMap<LongArray>
    lateinit var finalTargetLayoutChains: ChainMap<LongArray>
    var itemLookup: ItemLookup? = null
    var physicalOccupant: ArchiveItemsAccessor? = null
     * Bit i stands for cluster i + 2, so bits 0 to clusterCount2 - 1 cover the whole heap.
    lateinit var clusterUsed: ClusterBitmap
    var clusterMoved: ClusterBitmap? = null
    var clusterPending: ClusterBitmap? = null
     * Unlike clusterUsed, both vacated bitmaps are indexed by the cluster number itself.
    lateinit var vacatedButNotFlushed: ClusterBitmap
    lateinit var vacatedAwaitingEntryCommit: ClusterBitmap
    var itemMarks: BitSet? = null
    var debugEnabled = false
    var passNumber = 0
    // Clusters of file chains read while processing entry sets.
            physicalOccupant?.flush()
            val value = baseProgressWeight() * planFraction + floor
        writeFatEntries: ResultHolder
        val data = readClusterChain(size, firstCluster, contiguous) as LongArray
        val had = moveChainClusters(
            val planReady = awaitPlanReady()
            val weight = baseProgressWeight()
            prepareRun()
                    ErrorLog2.throwIo(
        val batchClusterCap = (ioConfig.bufferBytes / 512).coerceIn(32, 1024)
        val currentLimit = ioConfig.bufferBytes / bytesPerCluster
            if (!isUsableCluster(writePos)) {
                // Valid cluster numbers run from 2 to clusterCount2 + 1.
                if (writePos < 2 || writePos > clusterCount2 + 1) {
                } else if (clusterUsed.isSet(writePos - 2)) {
                } else if (vacatedAwaitingEntryCommit.isSet(writePos)) {
                } else if (vacatedButNotFlushed.isSet(writePos)) {
                val freeLimit = clusterCount2 - 1
                // For example, with clusterCount2 = 10 and bits 3 and 4 set, the runs are 0–2 and
                    if (segEnd == -1L || segEnd > clusterCount2) segEnd = clusterCount2
// ---- from ExfatDefragmenter.4.kt
// This file shows part of the class ExfatDefragmenter. This part reads an item's entry set,
// flushes vacated clusters, registers items and resets the defragmenter state.
// Members declared in other parts that this part uses:
//   suspend fun flushPending(): Any?
//   fun clusterOffset(cluster: Long): Long
class ExfatDefragmenter : PreloadController {
    val clusterIo = ClusterIo()
    var clusterCount2 = 0L
    var elapsedMillis = 0L
    val freeIndexes        = IntList()
    val movableItemList    = IntList()
    val freeIndexScratch   = IntList()
    val itemLayoutIndex    = IntIntMap()
    // Items involved in a cross-link.
    val chainBuffer        = IntHashSet()
    val cancelledItems     = IntHashSet()
    val badClusterMarker   = BadClusterTracker()
    var dirtyMarks: IntIntMap? = null
    var progressPercent2          = 0f
    var finalTargetLayoutChains: ClusterChainMap? = null
    var vacatedAwaitingEntryCommit: DirectBitSet? = null
    var planScratchUsed: DirectBitSet? = null
    var planScratchMarks: DirectBitSet? = null
    var flushSink: FlushSink? = null
    var passPending    = false
    var passNumber             = 1
    var currentItem     = 0
    var batchClusters       = 0
    var initialized      = false
    // Source of new item indexes, shared by all instances.
            val ok = clusterIo.readSectors(clusterOffset(cluster), sectorsPerCluster, dirClusterBuffer)
            if (!ok) throw clusterIo.ioFailure(
        bitmapOffset = fatOffset
            // Only clusters 2..clusterCount2+1 are tracked. Cluster cl maps to bit cl - 2, so
            if (cl !in 2L..(clusterCount2 + 1)) continue
            if (cl !in 2L..(clusterCount2 + 1)) continue
        vacatedAwaitingEntryCommit?.clearAll(); bitmapOffset = 0L; fatOffset = 0L; dirtyClusters = null; clusterMoved?.clearAll()
        finalTargetLayoutChains?.clear()
        // The cached bytes are replaced under clusterIo.lock so they are never swapped while
        synchronized(clusterIo.lock) { clusterIo.cachedBytes = ByteArray(0) }
// ---- from ExfatDefragmenter.5.kt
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
        val offset = clusterToOffset(clusterIndex)
        if (!clusterIo.readCluster(offset, sectorsPerCluster, entryBuffer))
                        allocatedClusterCount = allocationBitmap.countSetBits(0L, clusterCount2 - 1L)
                        processEntrySet(scanId, itemId, entryOff, secCount, ds.slice().order(ByteOrder.LITTLE_ENDIAN), queue)
                        resolveRunEnd(scanId, itemId, entryOff, totalSize)?.let { temp ->
                            processEntrySet(scanId, itemId, entryOff, secCount, temp, queue)
        conflictedItems.clear()
        val rootChain = readChainSegment(rootDirectoryCluster, Long.MAX_VALUE, false) as LongArray
        beginScanRecord(true, false, 0, rootDirectoryCluster, rootChain, 0, 0, 0, currentScanId)
            flushScanState()
            if (conflictedItems.contains(itemId)) continue
        var nextSetBit = conflictedItems.occupied.nextSetBit(0)
            val excludedId = conflictedItems.keys[nextSetBit]
            nextSetBit = conflictedItems.occupied.nextSetBit(nextSetBit + 1)
            "Scan complete. Found ${freeIndexes.size} items. ${conflictedItems.size} excluded due to conflicts."
         * Shared by all instances, so each scan gets a distinct id.
        private val nextScanId = AtomicInteger(1)
// ---- from ExfatDefragmenter.6.kt
    var coroutineJob: MemoryBudget = CoroutineIntrinsics.readMemoryInfo()
    var rootDirFirstCluster = 0L
    lateinit var flushSink: PartitionParser
    var passCount = 0
    var elapsedMillis = 0L
    var lastReportMillis = 0L
    var reportedBytes = 0L
    // Per-item structures
    lateinit var itemNoFatChain: ClusterBitmap
    lateinit var itemNoFatChainOriginal: ClusterBitmap
    lateinit var itemFirstClusters: LongList
    lateinit var itemDataLengths: LongList
    lateinit var itemValidDataLengths: LongList
    lateinit var itemEntryOffsets: LongList
    lateinit var itemParentClusters: LongList
    lateinit var itemEntrySectors: LongList
    lateinit var itemStates: ByteList
    lateinit var itemClusterChains: ChainMap
    lateinit var itemClusterChainsOriginal: ChainMap
    // Per-cluster structures
    lateinit var physicalOccupant: ArchiveItemsAccessor
    lateinit var clusterUsed: ClusterBitmap
    lateinit var clusterMoved: ClusterBitmap
    lateinit var clusterReserved: ClusterBitmap
    lateinit var clusterDirectory: ClusterBitmap
    lateinit var clusterPinned: ClusterBitmap
    lateinit var planScratchMarks: ClusterBitmap
    lateinit var clusterFreed: ClusterBitmap
    lateinit var clusterVerified: ClusterBitmap
    lateinit var ioBuffer: ByteBuffer
        coroutineJob = CoroutineIntrinsics.readMemoryInfo()
        passCount = 0
        rootDirFirstCluster = bpbBuffer.getInt(96).toLong() and 0xFFFFFFFFL
        if (rootDirFirstCluster < 2 || rootDirFirstCluster > clusterCount + 1) {
            Log.e(TAG, "exFAT root cluster $rootDirFirstCluster is outside the cluster heap")
        batchClusters = (coroutineJob.batchBytes / sectorSize).coerceAtLeast(1)
        flushSink = PartitionParser(this)
        itemNoFatChain = ClusterBitmap(maxDirs.toLong())
        itemNoFatChainOriginal = ClusterBitmap(maxDirs.toLong())
        itemFirstClusters = LongList(maxDirs)
        itemDataLengths = LongList(maxDirs)
        itemValidDataLengths = LongList(maxDirs)
        itemEntryOffsets = LongList(maxDirs)
        itemParentClusters = LongList(maxDirs)
        itemEntrySectors = LongList(maxDirs)
        itemStates = ByteList(maxDirs, 3.toByte())
        itemClusterChains = ChainMap(maxDirs)
        itemClusterChainsOriginal = ChainMap(maxDirs)
        physicalOccupant = ArchiveItemsAccessor(15.toByte())
        clusterUsed = ClusterBitmap(clusterSlots)
        clusterMoved = ClusterBitmap(clusterSlots)
        clusterReserved = ClusterBitmap(clusterSlots)
        clusterDirectory = ClusterBitmap(clusterSlots)
        clusterPinned = ClusterBitmap(clusterSlots)
        planScratchMarks = ClusterBitmap(clusterSlots)
        clusterFreed = ClusterBitmap(clusterSlots)
        clusterVerified = ClusterBitmap(clusterSlots)
        ioBuffer = ByteBuffer.allocateDirect(max(coroutineJob.moveSize, bytesPerCluster)).order(ByteOrder.LITTLE_ENDIAN)
    suspend fun planRelocation(failureReason: String?, assignments: ChainMap): ClusterRun {
        scratchMarks.clear()
        var slot = assignments.used.nextSetBit(0)
                                    val occ = physicalOccupant.occupantOf(nextDest)
                        touchCost += blocksTouched(targetChain[pos], runSize, sectorPatchStart)
                        touchCost += blocksTouched(currentChain[pos], runSize, sectorPatchStart)
                        touchCost += blocksTouched(targetChain[pos], runSize, jumpPatchSectors)
                        touchCost += blocksTouched(currentChain[pos], runSize, jumpPatchSectors)
            slot = assignments.used.nextSetBit(slot + 1)
        val layout = estimateLayout(assignments)
        return ClusterRun(
            clusterIo.ioSizeHint.current() ?: 32768L,
// ---- from ExfatDefragmenter.7.kt
class ExfatDefragmenter : PreloadController {
    lateinit var bitmap: IntIntMap
    lateinit var baseLayout: IntList
    lateinit var clusterList: LongArray
    lateinit var memoryBudget: MemoryBudget
    lateinit var buffer: ByteBuffer
    var allocatedClusterCount: Long = 0
    var dataRegionStart: Long = 0
    var fatOffset2: Long = 0
    var fatOffset: Long = 0
    var clustersMoved: Long = 0
    var clusterSize: Long = 0
    var pendingRuns: Long = 0
            defragment()
            flushMetadata()
            finalizeBitmap()
// ---- from ExfatDefragmenter.8.kt
class ExfatDefragmenter : PreloadController {
    /** Number of the current pass, used in log messages. */
    var passCount = 0
    suspend fun findBestLayout(clusterCount2: List<Int>): ClusterRun? {
        var best: ClusterRun? = null
        var heldBestClusterRun = null as ClusterRun?
        var longRunBest: ClusterRun? = null
        for (spec in defaultPasses) {
            if (spec.consolidate && best != null && !allowRepeatPlan) continue
            pauseBetweenPasses()
            val relocationTable = ChainMap()
            var candidate: ClusterRun? = null
                val built = if (spec.consolidate) checkConsolidation(relocationTable)
                    else if (spec.extendIntoFree) extendChainsIntoFreeRuns(clusterCount2, relocationTable)
                    else planLayout(spec, clusterCount2, relocationTable)
                candidate = planRelocation(spec.label, relocationTable)
            } catch (e: PlanAbortException) {
                    Log.w("ExfatDefragmenter", "Layout '${spec.label}' unavailable: ${e.message}")
                        "INTERNAL PLANNER FAULT building/pricing layout '${spec.label}' -- this candidate " +
                for (entityIndex in clusterCount2) damage += fragmentationOf(entityIndex)
                // isBetterLayout(current, candidate) holds. With fewer removed it needs fewer I/O
                // and isBetterLayout(candidate, current) must be false.
                else if (fragmentsSaved > known) better > baseline && !isBetterLayout(current, candidate)
                else better >= baseline || isBetterLayout(candidate, current))
            val modelled = estimateMillis(candidate)
            Log.i("ExfatDefragmenter", "Pass $passCount selected $it (out of $pricedCandidates priced candidate(s))")
        } ?: Log.i("ExfatDefragmenter", "Pass $passCount: no candidate layout could improve anything")
                "Pass $passCount: no proportionate candidate exists, falling back to the cheapest " +
                findPartialRepair(clusterCount2)
            } catch (e: PlanAbortException) { throw e
                val partialMs = estimateMillis(partial)
                if (partial.totalIoOps < repack.totalIoOps && !isBetterLayout(partial, repack)) {
                    Log.i("ExfatDefragmenter", "Pass $passCount: partial repair is the better trade -- $partial")
            val modelled = estimateMillis(chosen)
                    "Pass $passCount: preferring $minutes (~${estimateMillis(minutes)}ms) over " +
        val defaultPasses: List<CandidateSpec> = listOf(
            CandidateSpec("consolidate", consolidate = true, extendIntoFree = false, sort = { md -> md.attributes and 0x10 }, scope = SCOPE_MOVABLE),
            CandidateSpec("orphan-repair", consolidate = false, extendIntoFree = false, sort = { edit -> edit.size }, scope = SCOPE_WHOLE_VOLUME),
            CandidateSpec("extend-whole", consolidate = false, extendIntoFree = true, sort = { md -> 551 * bytesPerCluster.toLong() - md.size }, scope = SCOPE_WHOLE_VOLUME),
            CandidateSpec("compact-whole", consolidate = false, extendIntoFree = false, sort = { md -> md.logicalBytes(md.attributes ushr 28) }, scope = SCOPE_WHOLE_VOLUME),
// ---- from ExfatDefragmenter.9.kt
class ExfatDefragmenter(private val clusterIo: ClusterIo) : Defragmenter {
    private companion object {
        const val TAG = "ExfatDefragmenter"
    override var progressCallback: ProgressListener? = null
    private var batchCount = 0
    private var listener: DefragConfig? = null
    override var bytesPerSector: Int = 0
    var sectorsPerCluster: Int = 0
    override var fileMap: ChainTable? = null
    internal var bytesPerCluster: Int = 0
    override var clusterCount: Long = 0L
    var fatOffset: Long = 0L
    var clusterHeapOffset: Long = 0L
    var rootDirectoryCluster: Long = 0L
    var bitmapFirstCluster: Long = 0L
    var clustersToMove: Long = 0L
    var clustersMoved: Long = 0L
    override var clusterMap: ClusterBitmap? = null
    override var targetLookup: ChainTable? = null
    var itemClusterChains: ChainMap? = null
    var finalTargetLayoutChains: ChainMap? = null
    lateinit var allocationBitmap: ClusterBitmap
    var physicalOccupant: ArchiveItemsAccessor? = null
    override fun setListener(listener: DefragConfig) {
    override fun setObserver(handler: LowSpaceCallback?) {
    private var lowSpaceHandler: LowSpaceCallback? = null
    var clusterUsed: ClusterBitmap? = null
    var planScratchUsed: ClusterBitmap? = null
    suspend fun collectClusters(clusterSet: ArrayList<Long>) {
        val plan = result?.volumeInfo ?: ChainMap()
                    clusterIo.mode = 5
                val mainChecksum = readFieldAt(0L).toInt()
                val backupChecksum = readFieldAt(12L).toInt()
                clusterIo.mode = 5
                clusterIo.mode = 5
            } catch (e: PlanAbortException) {
// ---- from ExfatDefragmenter.10.kt
class ExfatDefragmenter : Defragmenter {
    var clusterCount: Long = 0L
    lateinit var itemNoFatChainOriginal: ClusterBitmap
    lateinit var clusterUsed: ClusterBitmap
    lateinit var planScratchUsed: ClusterBitmap
    lateinit var planScratchMarks: ClusterBitmap
    lateinit var itemClusterChains: ChainMap
    suspend fun planRun(chains: ChainMap): ResultInfo {
        val layoutPlan = ChainMap(chains.size.coerceAtLeast(1))
                runSteps()
                                    runSteps()
                                        marks.clear(freeQueue.get(k) - 2L)
                        marks.clear(freeQueue.get(k) - 2L)
                        used.clear(readyFree.get(k) - 2L)
// ---- from ExfatDefragmenter.11.kt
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
    var fileMap: IntIntMap? = null
    var bitmap: IntIntMap? = null
    var finalTargetLayoutChains: ClusterChainMap? = null
    var physicalOccupant: OccupancyMap? = null
    lateinit var clusterIo: ClusterIo
    lateinit var chainBuffer: IntHashSet
    var clusterList: LongArray? = null
            AdapterDispatcher.throwIo("Parent directory chain for item $item is missing during entry set write")
            val read = clusterIo.read(clusterToSector(sCluster), sectorsPerCluster, dirBuffer)
                clusterIo.pendingOp = 3
                val writeOk = clusterIo.write(
            AdapterDispatcher.throwIo("Directory entry set write for item $item ran out of parent chain with $remaining byte(s) unwritten")
    suspend fun planLayout(request: LayoutRequest, list: List<Int>, targetChains: ClusterChainMap): Boolean {
        when (request.ordering) {
            LayoutOrdering.LastTouchedThenRoot -> {
            LayoutOrdering.Path -> order.sort(ChainComparator(this, 1))
            LayoutOrdering.PathDfs -> order.sort(ChainComparator(this, 2))
            LayoutOrdering.AttributesLastTouched -> order.sort(ChainComparator(this, 3))
            LayoutOrdering.SmallToBig -> {
            LayoutOrdering.BigToSmallThenLastTouched -> {
            awaitPending()
            if (request.bestFit) {
                val runCount = request.anchorRuns
                    val clusterMax = clusterCount2 + 1
                        // 2..clusterCount2+1.
                if (value in 2..(clusterCount2 + 1) && !marks.get(value)) {
                when (request.placement) {
                    LayoutPlacement.BestFit -> candidate = findRunStart(planUsed, chainLen, searchWindow)
                    LayoutPlacement.FirstFit -> candidate = findRunStart(planUsed, chainLen, 2L)
                    LayoutPlacement.SmallestFit -> {
                        val clusterMax = clusterCount2 + 1
                            candidate = if (bestStart >= 2) bestStart else findRunStart(planUsed, chainLen, searchWindow)
                    if (searchWindow == 1L) searchWindow = clusterCount2 + 2
                    if (2 <= value && value <= (clusterCount2 + 1)) {
// ---- from ExfatDefragmenter.12.kt
// Partial-repair, consolidation and chain-extension passes of the defragmentation planner.
// Cluster numbers start at 2; bitmap indexes are cluster number minus 2.
class ExfatDefragmenter : PreloadController {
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
    var passNumber = 0
    suspend fun findPartialRepair(sortedItems: List<Int>): ChainMap? {
            yieldStep()
            val curFrags = countFragments(chain, 0)
            val afterFrags = countFragments(chain, place) + 
        val origFrags = countFragments(bestChain, 0)
        val out = ChainMap()
    suspend fun checkConsolidation(targetChains: ChainMap): Boolean {
        for (i in 0 until reserved.elements.size) {
            val cluster = reserved.elements[i]
            // Only occupied slots hold real clusters.
            if (reserved.isOccupied(i) && cluster in 2L..maxClust) {
        var otherIdx = pinnedItems.occupied.nextSetBit(0)
            val otherItem = pinnedItems.elements[otherIdx]
            otherIdx = pinnedItems.occupied.nextSetBit(otherIdx + 1)
            val otherItem = savedItems.elements[otherIdx]
            yieldStep()
            var placeBase = findRunStart(scratchBm, oldLen, startHint)
                placeBase = findRunStart(scratchBm, oldLen, 2L)
        val freeRunAfter = largestRun(scratchBm, maxClust)
        val freeRunBefore = largestRun(clusterUsed, maxClust)
    suspend fun extendChainsIntoFreeRuns(sortedItems: List<Int>, targetChains: ChainMap): Boolean {
            yieldStep()
            yieldStep()
            if (countFragments(newChain, 0) < countFragments(chain, 0)) {
// ---- from ExfatDefragmenter.13.kt
class ExfatDefragmenter(val clusterIo: ClusterIo) : Releasable {
    var vacatedButNotFlushed: LongBitSet? = null
    var vacatedAwaitingEntryCommit: LongBitSet? = null
    lateinit var lockedImmovableClusters: LongBitSet
    lateinit var itemScratchBits: BitSet
    var writeQueue: WriteQueue? = null
    var lastFlushSector = 0L
    var fatStartSector = 0L
    var clusterCount2 = 0L
    var volumeSectorCount = 0L
    lateinit var allocationBitmap: LongBitSet
    lateinit var itemFirstCluster: IntIntMap
    lateinit var itemParentDirectory: IntIntMap
    lateinit var itemClusterChains: IntObjectMap<LongArray>
    lateinit var itemEntryLocations: IntObjectMap<Any>
    lateinit var volumeInfo: VolumeInfo
    lateinit var plannedClusters: LongBitSet
    lateinit var reservedClusters: LongBitSet
    lateinit var targetClusters: LongBitSet
    lateinit var device: BlockDevice
    val freeIndexes = IntList()
    val movableItemList = IntList()
    val freeIndexScratch = IntList()
    val dirtyMarks = IntSet()
    val pendingItems = IntSet()
    val abandonedItems = IntSet()
    var passNumber = 0
    var listener: (suspend () -> Unit)? = null
    override fun release() = shutdown()
        vacatedButNotFlushed?.clearAll()
        vacatedAwaitingEntryCommit?.clearAll()
        fatOffset = 0L
    // --- Constants ---
        writeQueue?.drain()
        flushBitmaps()
            if (isImmovable(item)) candidateItems.add(item)
            candidateItems.sort(ChainComparator(this))
                if (!isImmovable(item)) {
                        itemFailedPassCount[item] = passAttempts
                            // Only clusters in 2..clusterCount2+1 are locked, and cluster c maps
                                if (cluster in 2L..(clusterCount2 + 1L)) lockedImmovableClusters.set(cluster - 2L)
            if (nextGenItems.size >= 2) nextGenItems.sort(ChainComparator(this))
                    if ((nextGenItems.content as IntArray)[k] == victim) {
