package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/** The type GUID of a GPT entry; UNKNOWN stands for any GUID not listed. */
enum class GptPartitionType(val guid: UUID?) {
    UNUSED_ENTRY(UUID(0L, 0L)),
    EFI_SYSTEM_PARTITION(UUID.fromString("c12a7328-f81f-11d2-ba4b-00a0c93ec93b")),
    MICROSOFT_RESERVED_PARTITION(UUID.fromString("e3c9e316-0b5c-4db8-817d-f92df00215ae")),
    MICROSOFT_BASIC_DATA_PARTITION(UUID.fromString("ebd0a0a2-b9e5-4433-87c0-68b6b72699c7")),
    LINUX_FILESYSTEM_DATA(UUID.fromString("0fc63daf-8483-4772-8e79-3d69d8477de4")),
    LINUX_SWAP_PARTITION(UUID.fromString("0657fd6d-a4ab-43c4-84e5-0933c84b4f4f")),
    UNKNOWN(null),
}

/** One entry of a GPT: type, unique GUID, first and last LBA (inclusive), attributes and name. */
class GptPartition(
    val type: GptPartitionType,
    val id: UUID,
    val firstLba: Long,
    val lastLba: Long,
    val attributes: Long,
    val name: String,
    /** The type GUID as read, also one that GptPartitionType does not list (UNKNOWN). */
    val typeGuid: UUID? = type.guid,
) : DiskPartition {
    override val startSector: Long get() = firstLba
    override val sectorCount: Long get() = lastLba - firstLba + 1
}

/** The 16 on-disk bytes of a GUID: the first three fields little-endian, the rest as written. */
fun uuidBytes(uuid: UUID): ByteArray {
    val big = ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array()
    return byteArrayOf(big[3], big[2], big[1], big[0], big[5], big[4], big[7], big[6]) + big.copyOfRange(8, 16)
}

/** The GUID of 16 on-disk bytes (inverse of uuidBytes). */
fun readUuid(bytes: ByteArray): UUID {
    val b = uuidBytes(ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).let { UUID(it.long, it.long) })
    val buffer = ByteBuffer.wrap(b)
    return UUID(buffer.long, buffer.long)
}
