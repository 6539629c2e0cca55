package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet

/**
 * Keeps FAT sectors in an in-memory buffer and writes the dirty ones back to the
 * device as contiguous runs.
 */
internal class FatSectorWriter(
    private val volume: ExfatFatTable,
    private val fatOffset: Long,
    private val sectorCount: Int,
) {
    /**
     * Sector i lives at byte offset i * bytesPerSector. With 512-byte sectors, sector 3 starts at
     * offset 1536.
     */
    private val fatBuffer: ByteBuffer =
        ByteBuffer.allocateDirect(
            volume.session.bytesPerSector * sectorCount,
        ).order(ByteOrder.LITTLE_ENDIAN)
    /**
     * One bit per sector index. A set bit means that sector's bytes differ from the device.
     */
    private val dirtySectors = BitSet(sectorCount)
    private var dirty = false
    private var writeCursor = 0L


    suspend fun writeDirtySectors() {
        val session = volume.session
        // Nothing is written unless some sector was marked since the last flush.
        if (!dirty) return
        var sector = dirtySectors.nextSetBit(0)
        // Each adjacent dirty run goes out in a single write. For example, dirty sectors 2, 3, 4
        // and 7 become writes of 3 sectors at 2 and 1 sector at 7.
        while (sector != -1 && sector < sectorCount) {
            val start = sector
            // Extend the run over the following dirty sectors.
            var end = sector + 1
            while (end < sectorCount && dirtySectors.get(end)) end++
            val sectorBytes = session.bytesPerSector
            // duplicate() leaves fatBuffer's own position and limit untouched. The byte order is
            // set again because duplicate and slice return big-endian views.
            val runBuffer = fatBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).apply {
                position(start * sectorBytes)
                limit(end * sectorBytes)
            }.slice().order(ByteOrder.LITTLE_ENDIAN)
            session.clusterIo.writeMode = 2
            // On failure the dirty bits stay set, so a later call writes every remaining run
            // again.
            if (!session.clusterIo.writeSectors(fatOffset + start, end - start, runBuffer)) {
                throw session.clusterIo.ioError("Failed to write FAT sectors at ${fatOffset + start}")
            }
            sector = dirtySectors.nextSetBit(end)
        }
        // Bits are cleared only after all runs have been written.
        dirtySectors.clear()
        dirty = false
    }

    /** Reads the window's sectors from the FAT, dropping whatever was changed in memory. */
    suspend fun load() {
        val session = volume.session
        fatBuffer.clear()
        if (!session.clusterIo.readSectors(fatOffset, sectorCount, fatBuffer)) {
            throw session.clusterIo.ioError("Failed to read FAT sectors at $fatOffset")
        }
        dirtySectors.clear()
        dirty = false
    }

    /** The FAT entry at index (entries of 4 bytes from the start of the window). */
    fun entry(index: Int): Long = fatBuffer.getInt(index * 4).toLong() and 0xFFFFFFFFL

    fun setEntry(index: Int, value: Long) {
        fatBuffer.putInt(index * 4, value.toInt())
        dirtySectors.set(index * 4 / volume.session.bytesPerSector)
        dirty = true
    }

}
