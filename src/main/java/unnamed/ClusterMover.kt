/*
 * Moves one batch of an item's clusters to a contiguous run of destination clusters starting at
 * startCluster, and returns how many clusters it moved. The source clusters are read into the
 * volume's shared batch buffer. If the batch holds a directory's first cluster, its "." and ".."
 * entries are patched. The whole batch is then written with one sector write. After that the FAT
 * links for the new run and its predecessor are rewritten, and the volume's occupancy maps,
 * bitsets and counters are updated.
 */
package unnamed

import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.max

internal class ClusterMover(
  private val volume: Fat32Defragmenter,
  private val request: ClusterBatch,
  private val startCluster: Long,
) {

  /**
   * Throws the disk layer's I/O error if any read or the write fails, and FAT and bookkeeping
   * updates start only after the data write has succeeded.
   */
  suspend fun run(): Int {
    val diskIo = volume.config
    val dirtyEntries = volume.newStartClusters
    volume.paused = true
    val itemIndex = request.itemIndex
    val chainStart = request.chainStart
    val clusters = request.clusters
    val clusterCount = request.clusterCount
    val chainLength = volume.itemChainLength[itemIndex] ?: 0
    val clusterChains = volume.itemClusterChains[itemIndex]!!
    val batchBytes = volume.bytesPerSector * volume.sectorsPerCluster * clusterCount
    val batchSectors = volume.sectorsPerCluster * clusterCount
    val packingBuffer = volume.batchMoveBuffer
    packingBuffer.clear()
    packingBuffer.limit(batchBytes)
    var targetCluster = startCluster
    var packingPosition = 0
    // Read the source clusters into the buffer, one contiguous run at a time.
    while (packingPosition < clusterCount) {
      // Extends the group while source clusters are consecutive: for clusters [40, 41, 42, 90] the
      // first read covers 40 to 42 and the second only 90, each landing at its own cluster offset
      // in the buffer.
      var groupEnd = packingPosition + 1
      while (groupEnd < clusterCount &&
        clusters[groupEnd] == clusters[groupEnd - 1] + 1
      ) {
        groupEnd++
      }
      val groupBuffer = packingBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
      groupBuffer.position(volume.clusterSize * packingPosition)
      groupBuffer.limit(volume.clusterSize * groupEnd)
      val readStartTime = System.nanoTime()
      val readSector = volume.clusterToSector(clusters[packingPosition])
      val groupSectorCount = (groupEnd - packingPosition) * volume.sectorsPerCluster
      val success = diskIo.readSectors(readSector, groupSectorCount, groupBuffer.slice())
      volume.recordPhase(5, readStartTime, (groupEnd - packingPosition).toLong() * volume.clusterSize)
      if (!success) {
        throw diskIo.ioError("Failed to read data cluster ${clusters[packingPosition]}")
      }
      packingPosition = groupEnd
    }
    // A moved directory's first cluster holds the "." and ".." entries; point them at the new locations.
    if (volume.itemIsDirectory[itemIndex.toLong()] && chainStart == 0) {
      val templateBuffer = packingBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
      templateBuffer.position(0)
      templateBuffer.limit(volume.clusterSize)
      val parentId = volume.itemParentId.getOrDefault(itemIndex, -1)
      val dirBuffer = templateBuffer.slice().order(ByteOrder.LITTLE_ENDIAN)
      var parentCluster = 0L
      if (parentId != -1 && parentId != volume.currentItem) {
        parentCluster = volume.itemStartCluster.find(parentId) ?: volume.cursorHigh
      }
      // Each directory entry is 32 bytes, so this checks for a first entry named "." followed by a
      // space and a second entry starting with "..".
      val hasDotNodes = (dirBuffer.get(0).toInt() and 0xFF) == 46 &&
          (dirBuffer.get(1).toInt() and 0xFF) == 32 &&
          (dirBuffer.get(32).toInt() and 0xFF) == 46 &&
          (dirBuffer.get(33).toInt() and 0xFF) == 46
      if (hasDotNodes) {
        // Offsets 20 and 26 hold the high and low 16 bits of an entry's first cluster, and 52 and
        // 58 are the same fields in the second entry. parentCluster stays 0 when parentId is -1 or
        // equals volume.currentItem.
        dirBuffer.putShort(20, (targetCluster ushr 16).toShort())
        dirBuffer.putShort(26, targetCluster.toShort())
        dirBuffer.putShort(52, (parentCluster ushr 16).toShort())
        dirBuffer.putShort(58, parentCluster.toShort())
      }
    }
    val packBuffer = packingBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
    packBuffer.rewind()
    packBuffer.limit(batchBytes)
    val destSector = volume.clusterToSector(targetCluster)
    val lastSec = volume.lastCandidate
    // When this write starts exactly where the previous one ended, readCount grows. Otherwise
    // scatterCount grows and flushCount adds the gap in clusters: a gap of 64 sectors at 8 sectors
    // per cluster adds 8. A negative lastCandidate skips both.
    if (lastSec >= 0) {
      val gap = destSector - lastSec
      if (gap == 0L) {
        volume.readCount++
      } else {
        volume.scatterCount++
        volume.flushCount += abs(gap) / max(1, volume.sectorsPerCluster)
      }
    }
    val packStartTime = System.nanoTime()
    diskIo.writeMode = 1
    val packSuccess = diskIo.writeSectors(destSector, batchSectors, packBuffer)
    volume.recordPhase(6, packStartTime, batchBytes.toLong())
    // Set before the success check, so a failed write still advances this position.
    volume.lastCandidate = destSector + batchSectors
    if (!packSuccess) {
      throw diskIo.ioError("Failed to write data clusters at $targetCluster")
    }
    val notifyStartTime = System.nanoTime()
    // Links the new run consecutively and points its last cluster at the chain's next entry or
    // ends the chain. For targetCluster 1000, three clusters, chainStart 5 and chainLength 10, the
    // entries become 1000→1001, 1001→1002 and 1002→clusterChains[8]. With chainLength 8, the last
    // one gets the end marker instead.
    for (n in 0 until clusterCount) {
      val offloadedCluster = targetCluster + n
      val currentChainNext = if (n < clusterCount - 1) {
        offloadedCluster + 1
      } else {
        val acc = chainStart + clusterCount
        // 0x0FFFFFFF marks the end of the chain
        if (acc < chainLength) clusterChains[acc] else 268435455L
      }
      volume.writeFatEntry(offloadedCluster, currentChainNext)
    }
    volume.recordPhase(7, notifyStartTime, 0L)
    // A first batch has no FAT predecessor, so its new start is recorded in dirtyEntries further
    // down instead.
    if (chainStart != 0) {
      val clusterPrior = clusterChains[chainStart - 1]
      val priorFatNum = volume.fatSectorOf(clusterPrior)
      val targetFatNum = volume.fatSectorOf(targetCluster)
      // The predecessor's link is rewritten to point at the new run. If the predecessor and the
      // whole run are not in one FAT sector, the run's FAT sectors are written first, so the
      // predecessor never points at links that are not on the volume yet.
      val aligned = priorFatNum == targetFatNum &&
          priorFatNum == volume.fatSectorOf(targetCluster + clusterCount - 1)
      if (!aligned) {
        val costStartTime = System.nanoTime()
        volume.fatCache?.estimate(targetCluster, clusterCount)
        volume.recordPhase(8, costStartTime, 0L)
      }
      volume.writeFatEntry(clusterPrior, startCluster)
    }
    // Computed before the loop below adds this item to dirtyEntries, so for a later batch it is
    // true only if the item is already there.
    val entryCommitted = chainStart == 0 || dirtyEntries.containsKey(itemIndex)
    for (j in 0 until clusterCount) {
      val cluster0 = clusters[j]
      val clusterF = targetCluster + j
      val ciIndex = chainStart + j
      var anchor = targetCluster
      // Only the chain's first cluster changes the item's recorded start cluster and, for a
      // directory, its entry in newParentClusters.
      if (ciIndex == 0) {
        anchor = targetCluster
        dirtyEntries[itemIndex] = anchor
        if (volume.itemIsDirectory[itemIndex.toLong()]) {
          volume.newParentClusters[itemIndex] = anchor
        }
        volume.itemStartCluster.put(itemIndex, anchor)
      }
      clusterChains[ciIndex] = clusterF
      volume.physicalOccupant.put(cluster0, -1L)
      // Packs the item index in the high 32 bits and the chain index in the low 32 bits: item 3 at
      // index 5 gives 0x0000000300000005. The vacated source cluster is marked -1.
      volume.physicalOccupant.put(clusterF, (itemIndex.toLong() shl 32) or (ciIndex.toLong() and 0xFFFFFFFFL))
      if (cluster0 in 0L..volume.clusterLimit) {
        volume.clusterUsed.clear(cluster0)
        // The counters grow only when the bit was not already set, so a cluster vacated twice is
        // counted once.
        if (!volume.vacatedButNotFlushed[cluster0]) {
          volume.vacatedButNotFlushed.set(cluster0)
          volume.flushedCount++
        }
        if (entryCommitted) {
          if (!volume.vacatedAwaitingEntryCommit[cluster0]) {
            volume.vacatedAwaitingEntryCommit.set(cluster0)
            volume.lastSyncNanos++
          }
        }
      }
      if (clusterF in 0L..volume.clusterLimit) {
        volume.clusterUsed.set(clusterF)
      }
      targetCluster = anchor
    }
    // Every source cluster within 0..clusterLimit is also marked in clustersToReleaseInFat.
    for (k in 0 until clusterCount) {
      val cluster0 = clusters[k]
      if (cluster0 in 0L..volume.clusterLimit) {
        volume.clustersToReleaseInFat.set(cluster0)
      }
    }
    val targetChainArray = volume.finalTargetLayoutChains[itemIndex]
    var packDelta = 0L
    if (targetChainArray != null) {
      // Counts the clusters that now sit at their final layout position. With targetCluster 1000,
      // chainStart 5 and target entries 1000, 1001 and 1500 at indexes 5 to 7, packDelta is 2.
      for (l in 0 until clusterCount) {
        val idx = chainStart + l
        if (idx < targetChainArray.size && l + targetCluster == targetChainArray[idx]) {
          packDelta++
        }
      }
    }
    volume.elapsedTime += packDelta
    val firstCluster = clusters[0]
    volume.reportMoveProgress(firstCluster, startCluster, clusterCount)
    return clusterCount
  }
}
