package unnamed

import com.torbera.blockdevice.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32

internal class GptHeaderWriter(
    private val currentLba: Long,
    private val device: BlockDevice,
    private val backupLba: Long,
    private val firstUsableLba: Long,
    private val lastUsableLba: Long,
    private val diskIdentity: GptPartitionTable,
    private val partitionEntriesLba: Long,
    private val partitionEntriesCrc: Int
) {
    suspend fun write() {
        // Only these 92 bytes are written and covered by the header CRC; the rest of the block is
        // left untouched.
        val headerSize = 92 // Стандартный размер GPT header

        val header = ByteArray(headerSize).apply {
            val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)

            // Сигнатура GPT
            buffer.put("EFI PART".toByteArray(Charsets.US_ASCII))

            // Версия
            buffer.putInt(0x00010000)

            // Размер заголовка
            buffer.putInt(headerSize)

            // CRC32 заголовка (пока 0, потом заполним)
            val headerCrcPosition = buffer.position()
            // The CRC is computed over the header with this field zero, so it must stay zero until
            // then.
            buffer.putInt(0)

            // Зарезервированное поле
            buffer.putInt(0)

            // Текущий LBA
            buffer.putLong(currentLba)

            // Backup LBA
            buffer.putLong(backupLba)

            // First Usable LBA
            buffer.putLong(firstUsableLba)

            // Last Usable LBA
            buffer.putLong(lastUsableLba)

            // Disk GUID
            buffer.put(uuidBytes(diskIdentity.diskGuid)) // 16 bytes

            // Partition Entries Start LBA
            buffer.putLong(partitionEntriesLba)

            // Number of Partition Entries
            buffer.putInt(128)

            // Size of Partition Entry
            buffer.putInt(128)

            // CRC32 массива Partition Entries
            buffer.putInt(partitionEntriesCrc)

            // Вычисляем и записываем CRC32 заголовка
            val crc = CRC32()
            // Covers all 92 bytes, including the zeroed CRC field.
            crc.update(this)
            // CRC32.value is an unsigned 32-bit Long; toInt keeps the low 32 bits, so 0xFFFFFFFF
            // becomes -1 with identical bytes.
            val headerCrc = crc.value.toInt()

            // Записываем CRC в нужную позицию
            buffer.putInt(headerCrcPosition, headerCrc)
        }

        // Записываем в устройство
        val writeOffset = currentLba * device.blockSize
        // With LBA 1 and 512-byte blocks, bytes 512..603 are written and must end inside the
        // device.
        if (writeOffset + header.size > device.size) throw IOException("offset + byteArray.size > blockDevice.size")
        if (writeOffset < 0) throw IOException("offset < 0")
        val written =
            device.writeBlocks(writeOffset, header)
        // A partial write is reported as an error and is not retried.
        if (written != header.size) {
            throw IOException("Short write of GPT header at LBA ${currentLba}: wrote $written of ${header.size} bytes")
        }
    }
}
