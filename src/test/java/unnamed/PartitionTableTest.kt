package unnamed

import androidx.lifecycle.MutableLiveData
import com.torbera.blockdevice.BlockDevice
import java.io.File
import java.io.RandomAccessFile
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** MBR and GPT tables written to a disk image by the project's writers and read back by its readers. */
@RunWith(RobolectricTestRunner::class)
class PartitionTableTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** A disk-image file as a drive of 512-byte sectors. */
    class ImageDevice(val file: File) : BlockDevice {
        private val raf = RandomAccessFile(file, "rw")
        override fun getBlockSize() = 512
        override fun getBlockCount() = file.length() / 512
        override fun getSize() = file.length()
        override suspend fun readBlocks(position: Long, buffer: ByteArray, offset: Int, length: Int, partial: Boolean): Int {
            raf.seek(position); raf.readFully(buffer, offset, length); return length
        }
        override suspend fun writeBlocks(position: Long, buffer: ByteArray, offset: Int, length: Int): Int {
            raf.seek(position); raf.write(buffer, offset, length); return length
        }
        override suspend fun readBlockWith(blockIdx: Long, buffer: ByteArray, offset: Int, length: Int) =
            readBlocks(blockIdx * 512, buffer, offset, length, false) == length
        override suspend fun writeBlockWith(blockIdx: Long, buffer: ByteArray, offset: Int, length: Int) =
            writeBlocks(blockIdx * 512, buffer, offset, length) == length
        override suspend fun flush() {}
        override fun close() = raf.close()
        override fun isClosed() = false
        override fun getProgressLiveData() = MutableLiveData<Any>()
        override fun setCachedSize(cachedSize: Long?) {}
    }

    init {
        // The drive's readers as the USB start-up registers them: MBR first, then GPT.
        synchronized(BlockDeviceProcessor) {
            if (BlockDeviceProcessor.handlers.isEmpty()) {
                BlockDeviceProcessor.handlers += listOf(PartitionTable.DEFAULT_PARSER, GptPartitionTable.PARSER)
            }
        }
    }

    private fun image(mib: Int) = ImageDevice(tmp.newFile().apply { RandomAccessFile(this, "rw").use { it.setLength(mib * 1048576L) } })

    private fun mbrEntry(boot: Int, type: PartitionType, start: Long, count: Long) =
        PartitionEntry(boot.toByte(), lbaToChs(start), type, lbaToChs(start + count - 1), start, count)

    @Test
    fun mbrReadsBackWithTypesAndBootFlag() = runBlocking {
        val device = image(64)
        val entries = listOf(mbrEntry(0x80, PartitionType.WIN95_FAT32_LBA, 2048, 40960), mbrEntry(0, PartitionType.LINUXNATIVE, 43008, 20480))
        PartitionTable(ArrayList(entries), 1).readPartitions(device, PartitionStyle.PARTITION_STYLE_MBR, 0x1234)

        val sector = ByteArray(512).also { device.readBlocks(0, it) }
        val back = MbrPartitionReader.readPartitions(device, sector)!!.entries
        assertEquals(listOf(2048L to 40960L, 43008L to 20480L), back.map { it.startSector to it.sectorCount })
        assertEquals(listOf(PartitionType.WIN95_FAT32_LBA, PartitionType.LINUXNATIVE), back.map { it.type })
        assertEquals(listOf(0x80.toByte(), 0.toByte()), back.map { it.status })
        assertEquals(lbaToChs(2048), back[0].startChs)
        assertTrue(BlockDeviceProcessor.processDevice(device) is PartitionTable)
    }

    @Test
    fun gptPassesSgdiskAndReadsBackWhileItsMbrIsOnlyProtective() = runBlocking {
        val device = image(64)
        val parts = listOf(
            GptPartition(GptPartitionType.MICROSOFT_BASIC_DATA_PARTITION, UUID.randomUUID(), 2048, 43007, 0, "DATA"),
            GptPartition(GptPartitionType.LINUX_FILESYSTEM_DATA, UUID.randomUUID(), 43008, 63487, 0, "LINUX"),
        )
        val table = GptPartitionTable(UUID.randomUUID(), parts)
        table.write(device)

        val back = readGptTable(device)!!
        assertEquals(table.diskGuid, back.diskGuid)
        assertEquals(listOf("DATA" to 40960L, "LINUX" to 20480L), back.entries.map { it.name to it.sectorCount })
        assertEquals(parts.map { it.id }, back.entries.map { it.id })
        assertNull(MbrPartitionReader.readPartitions(device, ByteArray(512).also { device.readBlocks(0, it) }))
        assertEquals(table.diskGuid, (BlockDeviceProcessor.processDevice(device) as GptPartitionTable).diskGuid)

        val check = ProcessBuilder("sgdisk", "-v", device.file.path).redirectErrorStream(true).start()
        val out = check.inputStream.bufferedReader().readText()
        assertTrue(out, check.waitFor() == 0 && "No problems found" in out)
    }

    @Test
    fun mbrConvertedToGptKeepsItsPartitions() = runBlocking {
        val device = image(64)
        val mbr = PartitionTable(arrayListOf(mbrEntry(0, PartitionType.NTFS, 2048, 40960), mbrEntry(0, PartitionType.LINUXNATIVE, 43008, 20480)), 1)
        mbr.readPartitions(device, PartitionStyle.PARTITION_STYLE_MBR, null)
        val read = MbrPartitionReader.readPartitions(device, ByteArray(512).also { device.readBlocks(0, it) })!!

        read.toGpt().write(device)
        val gpt = readGptTable(device)!!
        assertEquals(listOf(2048L to 40960L, 43008L to 20480L), gpt.entries.map { it.startSector to it.sectorCount })
        assertEquals(listOf(GptPartitionType.MICROSOFT_BASIC_DATA_PARTITION, GptPartitionType.LINUX_FILESYSTEM_DATA), gpt.entries.map { it.type })
        assertEquals(mbr.entries.map { it.startSector }, gpt.toMbr { PartitionType.NTFS }.entries.map { it.startSector })
    }

    @Test
    fun gptWithADamagedHeaderIsNoTable() = runBlocking {
        val device = image(8)
        GptPartitionTable(UUID.randomUUID(), listOf(GptPartition(GptPartitionType.LINUX_FILESYSTEM_DATA, UUID.randomUUID(), 2048, 4095, 0, "A"))).write(device)
        // One bit of the disk GUID flipped, so the header's CRC no longer matches.
        val byte = ByteArray(1).also { device.readBlocks(512 + 60, it) }
        device.writeBlocks(512 + 60, byteArrayOf((byte[0].toInt() xor 1).toByte()))
        assertNull(readGptTable(device))
    }
}
