/*
 * Caches a fixed run of FAT sectors from baseLba in one little-endian direct buffer and writes
 * back only the sectors flagged in dirtyBits. loadWindow refills the buffer and clears all dirty
 * state, so pending changes must be flushed before it is called. flushDirty writes every dirty
 * run, while flushRange writes only the dirty sectors inside a given LBA range.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet

class FatWindow(
    val device: ClusterReader,
    val baseLba: Long,
    val sectorCount: Int
) {
    val buffer: ByteBuffer = ByteBuffer.allocateDirect(
        device.owner.bytesPerSector * sectorCount
    ).order(ByteOrder.LITTLE_ENDIAN)

    // One bit per sector of the window that still has to be written back
    val dirtyBits = BitSet(sectorCount)

    var dirty = false
    var pendingFlush = 0L

    suspend fun loadWindow() {
        val d = device.owner
        buffer.clear()
        d.elapsedNanos += 1L
        val ok = d.config.readSectors(baseLba, sectorCount, buffer)
        if (!ok) throw d.config.ioError("Failed to load FAT window at LBA $baseLba")
        dirtyBits.clear()
        dirty = false
    }

    suspend fun flushDirty() {
        if (!dirty) return
        // Dirty bits {2,3,4,7} give two writes: 3 sectors at baseLba+2 and 1 sector at baseLba+7.
        var i = dirtyBits.nextSetBit(0)
        while (i != -1 && i < sectorCount) {
            // Write each run of consecutive dirty sectors in one call
            var j = i + 1
            while (j < sectorCount && dirtyBits.get(j)) j++
            device.writeFatSectors(baseLba + i, i, j - i, buffer)
            i = dirtyBits.nextSetBit(j)
        }
        dirtyBits.clear()
        dirty = false
    }

    suspend fun flushRange(start: Long, end: Long) {
        if (!dirty) return
        // The absolute range is clamped to the window; with baseLba 1000, 8 sectors, start 990 and
        // end 1003 it covers sectors 0..3, and dirty stays set while bits outside remain.
        val relLow = maxOf(0, (start - baseLba).toInt())
        val relHigh = minOf(sectorCount - 1, (end - baseLba).toInt())
        if (relLow > relHigh) return

        var i = dirtyBits.nextSetBit(relLow)
        while (i != -1 && i <= relHigh) {
            var j = i + 1
            while (j <= relHigh && dirtyBits.get(j)) j++
            device.writeFatSectors(baseLba + i, i, j - i, buffer)
            dirtyBits.clear(i, j)
            i = dirtyBits.nextSetBit(j)
        }
        if (dirtyBits.isEmpty) dirty = false
    }
}
