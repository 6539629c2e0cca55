package unnamed

import java.nio.ByteBuffer

/** A partition of a table (MBR or GPT), in sectors of its device. */
interface DiskPartition {
    val startSector: Long
    val sectorCount: Long
}

/** One of the four entries of an MBR: boot flag, CHS start, type, CHS end, first LBA, sectors. */
class PartitionEntry(
    val status: Byte,
    val startChs: ChsGeometry,
    val type: PartitionType,
    val endChs: ChsGeometry,
    override val startSector: Long,
    override val sectorCount: Long,
    /** The type byte as read, also one that PartitionType does not list (UNKNOWN). */
    val typeCode: Int = type.code,
) : DiskPartition {
    /** The MBR fields hold 32-bit sector numbers. */
    fun validate() {
        require(startSector in 0..0xFFFFFFFFL && sectorCount in 1..0xFFFFFFFFL) {
            "MBR partition out of range: start $startSector, sectors $sectorCount"
        }
    }
}

/** CHS address of an LBA for 255 heads and 63 sectors per track; past cylinder 1023 it is 1023/254/63. */
fun lbaToChs(lba: Long): ChsGeometry {
    val cylinder = lba / (255 * 63)
    if (cylinder > 1023) return ChsGeometry(1023, 254, 63)
    return ChsGeometry(cylinder.toInt(), ((lba / 63) % 255).toInt(), (lba % 63).toInt() + 1)
}

/** Writes the three CHS bytes of an MBR entry: head, sector with cylinder bits 8-9, cylinder bits 0-7. */
fun ByteBuffer.putChs(chs: ChsGeometry) {
    put(chs.head.toByte())
    put(((chs.sector and 0x3F) or ((chs.cylinder shr 2) and 0xC0)).toByte())
    put(chs.cylinder.toByte())
}

/** Reads the three CHS bytes that putChs writes. */
fun ByteBuffer.getChs(): ChsGeometry {
    val head = get().toInt() and 0xFF
    val sector = get().toInt() and 0xFF
    val cylinder = get().toInt() and 0xFF
    return ChsGeometry(cylinder or ((sector and 0xC0) shl 2), head, sector and 0x3F)
}
