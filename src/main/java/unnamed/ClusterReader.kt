package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The FAT of a FAT32 volume as Fat32Defragmenter reads and changes it: windows of FAT sectors
 * (FatWindow) are read on first use and changed in memory; writeFatSectors puts changed sectors
 * back into the active FAT, and syncBackupFat later copies them to the other FATs.
 */
class ClusterReader(val owner: Fat32Defragmenter) {
    /** Windows read so far, by window number. */
    val windows = HashMap<Long, FatWindow>()

    private val entriesPerWindow: Long get() = owner.fatWindowSectors.toLong() * owner.bytesPerSector / 4L

    suspend fun window(cluster: Long): FatWindow {
        val index = cluster / entriesPerWindow
        windows[index]?.let { return it }
        val first = index * owner.fatWindowSectors
        val count = minOf(owner.fatWindowSectors.toLong(), owner.fatSizeSectors - first).toInt()
        if (count <= 0) throw owner.config.ioError("Cluster $cluster lies past the FAT")
        val window = FatWindow(this, owner.fatOffset + first, count)
        window.loadWindow()
        windows[index] = window
        return window
    }

    /** Cluster's FAT entry, the upper four reserved bits left out. */
    suspend fun entry(cluster: Long): Long {
        val window = window(cluster)
        return window.buffer.getInt(((cluster % entriesPerWindow) * 4L).toInt()).toLong() and 0x0FFFFFFFL
    }

    /** Sets cluster's FAT entry; the upper four reserved bits keep their value. */
    suspend fun setEntry(cluster: Long, value: Long) {
        val window = window(cluster)
        val offset = ((cluster % entriesPerWindow) * 4L).toInt()
        val old = window.buffer.getInt(offset)
        window.buffer.putInt(offset, (old and 0xF0000000.toInt()) or (value and 0x0FFFFFFFL).toInt())
        window.dirtyBits.set(offset / owner.bytesPerSector)
        window.dirty = true
    }

    /** Writes count sectors of buffer, from sector index of the window, to lba of the active FAT. */
    suspend fun writeFatSectors(lba: Long, index: Int, count: Int, buffer: ByteBuffer) {
        val bytes = owner.bytesPerSector
        val run = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
        run.limit((index + count) * bytes)
        run.position(index * bytes)
        owner.config.writeMode = 2
        if (!owner.config.writeSectors(lba, count, run.slice().order(ByteOrder.LITTLE_ENDIAN))) {
            throw owner.config.ioError("Failed to write FAT sectors at $lba")
        }
        val first = (lba - owner.fatOffset).toInt()
        owner.changedFatSectors.set(first, first + count)
    }

    /** Writes the FAT sectors that hold the entries of clusters cluster .. cluster + count - 1. */
    suspend fun estimate(cluster: Long, count: Int) {
        val first = owner.fatSectorOf(cluster)
        val last = owner.fatSectorOf(cluster + count - 1)
        for (index in (cluster / entriesPerWindow)..((cluster + count - 1) / entriesPerWindow)) {
            windows[index]?.flushRange(first, last)
        }
    }

    /** Writes every changed FAT sector. */
    suspend fun flush() {
        for (index in windows.keys.sorted()) windows.getValue(index).flushDirty()
    }
}
