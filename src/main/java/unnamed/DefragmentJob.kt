/*
 * Writes pending cluster moves into FAT32 directory entries on disk. New first clusters in
 * newStartClusters are patched into each item's 32-byte entry inside its parent directory. New
 * parent clusters in newParentClusters are patched into the '..' entry of each child directory.
 * Entry locations come from the parent's cluster chain and are sorted so that each directory
 * cluster is read once. Start-cluster bindings are removed only once written, every processed
 * parent binding is dropped, and the FAT cache is flushed before and after.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.util.BitSet

internal suspend fun Fat32Defragmenter.commitDirectoryEntries() {
    // Returns at once when neither map holds pending work, so no cache flush or disk read happens.
    if (newStartClusters.isEmpty() && newParentClusters.isEmpty()) return
    fatCache?.flush()
    if (newStartClusters.isEmpty() && newParentClusters.isEmpty()) {
        fatCache?.flush()
        return
    }

    // The scratch arrays are only grown, never shrunk, so they hold at least one slot per pending
    // start-cluster binding; slots past cachedCount are ignored.
    val bindingCount = newStartClusters.size
    if (fatEntries.size < bindingCount) {
        fatEntries = IntArray(bindingCount)
        cachedClusters = LongArray(bindingCount)
    }

    // Resolve the cluster that holds each item's directory entry
    var cachedCount = 0
    for (newStartCluster in newStartClusters.keys) {
        val fileItemId = newStartCluster
        val parentId = itemParentId.getOrDefault(fileItemId, -1)
        val chainPosition = itemDirEntryParentChainIndex.getOrDefault(fileItemId, -1)
        // An item with no recorded parent (-1) falls back to the chain of currentItem.
        val parentChain = if (parentId == -1) itemClusterChains[currentItem] else itemClusterChains[parentId]

        // A missing chain or an out-of-range index aborts the whole commit; nothing has been
        // written by this call yet at this point.
        if (parentChain == null || chainPosition !in parentChain.indices) {
            throw IOException(
                "Item $fileItemId: parent $parentId chain index $chainPosition is not resolvable " +
                        "(chain length ${parentChain?.size}); refusing to write its directory entry " +
                        "to a guessed location"
            )
        }
        // The two arrays stay paired by index: slot k holds a directory cluster and the id of the
        // item whose entry lives there.
        cachedClusters[cachedCount] = parentChain[chainPosition]
        fatEntries[cachedCount] = fileItemId
        cachedCount++
    }

    // Sort by directory cluster so each cluster is read and written once
    for (i in 1 until cachedCount) {
        // Insertion sort moves ids together with clusters and keeps equal clusters in key order,
        // e.g. clusters [9, 4, 9] with ids [a, b, c] become [4, 9, 9] with [b, a, c].
        val cur = cachedClusters[i]
        val curId = fatEntries[i]
        var j = i - 1
        while (j >= 0 && cachedClusters[j] > cur) {
            cachedClusters[j + 1] = cachedClusters[j]
            fatEntries[j + 1] = fatEntries[j]
            j--
        }
        cachedClusters[j + 1] = cur
        fatEntries[j + 1] = curId
    }

    var i = 0
    // Each pass handles the run [i, j) of items sharing one directory cluster, reading and writing
    // that cluster once.
    while (i < cachedCount) {
        val cluster = cachedClusters[i]
        var j = i + 1
        while (j < cachedCount && cachedClusters[j] == cluster) {
            j++
        }

        val metaBuf = metaBuffer
        metaBuf.clear()
        val ok = config.readSectors(clusterToSector(cluster), sectorsPerCluster, metaBuf)
        if (!ok) throw config.ioError("Failed to read directory cluster $cluster")
        val dirtySectors = BitSet(sectorsPerCluster)
        val updatedIds = ArrayList<Int>()

        for (k in i until j) {
            val physId = fatEntries[k]
            val offset = itemDirEntryOffsetInCluster.getOrDefault(physId, -1)
            val newCluster = newStartClusters[physId]!!

            // The whole entry must fit in the cluster; with a 4096-byte cluster, offsets above
            // 4064 are rejected, and skipped items stay in newStartClusters.
            if (offset < 0 || offset > clusterSize - 32) continue
            // Skip free (0x00) and deleted (0xE5) entries
            val firstByte = metaBuf.get(offset).toInt() and 0xFF
            if (firstByte == 0 || firstByte == 229) continue

            // High and low words of the entry's first cluster
            metaBuf.putShort(offset + 20, (newCluster shr 16).toShort())
            // For newCluster 0x00123456, 0x0012 goes to offset+20 and 0x3456 to offset+26.
            metaBuf.putShort(offset + 26, (newCluster and 0xFFFF).toShort())
            // Only the sector holding the entry is marked; with 512-byte sectors an entry at
            // offset 544 dirties sector 1.
            dirtySectors.set(offset / bytesPerSector)
            updatedIds.add(physId)
        }

        // Ids leave newStartClusters only after fatFlushAll for their cluster completes.
        if (!dirtySectors.isEmpty) {
            fatFlushAll(clusterToSector(cluster), dirtySectors, metaBuf, cluster)
            for (id in updatedIds) {
                newStartClusters.remove(id)
            }
        }

        i = j
    }

    // Child directories whose '..' entry must point at a moved parent
    val updatedDotDotParents = LinkedHashMap<Long, Long>()
    val updatedDotDotIds = LinkedHashSet<Int>()
    // Walks each moved directory's child list; keying by child start cluster means a child reached
    // twice keeps the last parent value.
    for ((dirId, newParentCluster) in newParentClusters) {
        var childId = itemFirstChildId.getOrDefault(dirId, -1)
        while (childId != -1) {
            if (itemIsDirectory.get(childId.toLong())) {
                val childStart = itemStartCluster.find(childId) ?: 0L
                // A child with start cluster 0 has no directory table to patch.
                if (childStart != 0L) {
                    updatedDotDotParents[childStart] = newParentCluster
                }
            }
            childId = itemNextSiblingId.getOrDefault(childId, -1)
        }
        updatedDotDotIds.add(dirId)
    }

    for ((childStart, newParentCluster) in updatedDotDotParents) {
        // Data clusters start at 2; anything outside 2..maxCluster+1 is logged and skipped without
        // being read.
        if (childStart < 2 || childStart > maxCluster + 1) {
            Log.w("Fat32Defragmenter", "Skipping '..' update for out-of-range child cluster $childStart " +
                    "(valid range 2..${maxCluster + 1}); directory entry is corrupt")
            continue
        }
        val metaBuf = metaBuffer
        metaBuf.clear()
        if (!config.readSectors(clusterToSector(childStart), sectorsPerCluster, metaBuf)) {
            throw config.ioError("Failed to read child directory cluster $childStart during dotdot update")
        }

        // The first two entries must begin with '.' plus a space and with '..', so a cluster that
        // is not a directory table is never patched.
        val looksLikeDirTable =
            (metaBuf.get(0).toInt() and 0xFF) == 0x2E &&
                    (metaBuf.get(1).toInt() and 0xFF) == 0x20 &&
                    (metaBuf.get(32).toInt() and 0xFF) == 0x2E &&
                    (metaBuf.get(33).toInt() and 0xFF) == 0x2E
        if (!looksLikeDirTable) {
            Log.w("Fat32Defragmenter", "Skipping '..' update for cluster $childStart: it does not begin " +
                    "with '.' / '..' entries")
            continue
        }

        // First cluster words of the '..' entry at offset 32; only the first sector is written back
        metaBuf.putShort(52, (newParentCluster shr 16).toShort())
        metaBuf.putShort(58, (newParentCluster and 0xFFFF).toShort())
        // Limiting the buffer to one sector writes back only the first sector, which holds both
        // '.' and '..'; the limit is restored afterwards for the next read.
        metaBuf.rewind()
        metaBuf.limit(bytesPerSector)
        config.writeMode = 3
        if (!config.writeSectors(clusterToSector(childStart), 1, metaBuf)) {
            throw config.ioError("Failed to write child directory cluster $childStart during dotdot update")
        }
        metaBuf.limit(metaBuf.capacity())
    }
    // Parent bindings are dropped even when their children were skipped above.
    for (dirId in updatedDotDotIds) {
        newParentClusters.remove(dirId)
    }

    fatCache?.flush()
}
