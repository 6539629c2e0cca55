package unnamed

import android.content.Context
import android.hardware.usb.UsbManager
import com.torbera.blockdevice.BlockDevice
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The defragmenters on drive images with one partition at LBA 2048: a FAT32 one fragmented with
 * mtools (files written and deleted in turn), an exFAT one made by mkfs.exfat with files whose
 * clusters are interleaved. Files are read back with mtools / The Sleuth Kit and the volumes
 * checked with fsck.fat / fsck.exfat.
 */
@RunWith(RobolectricTestRunner::class)
class DefragmenterTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val partitionLba = 2048L

    @After
    fun clear() {
        System.clearProperty(UsbDriveHost.IMAGE_PROPERTY)
    }

    private fun sh(vararg command: String, input: File? = null): String {
        val builder = ProcessBuilder(*command).redirectErrorStream(true)
        if (input != null) builder.redirectInput(input)
        val process = builder.start()
        val output = process.inputStream.readBytes().toString(Charsets.ISO_8859_1)
        assertEquals("${command.joinToString(" ")}: $output", 0, process.waitFor())
        return output
    }

    /** A drive image of sizeMiB with an MBR whose one partition (type) starts at partitionLba. */
    private fun drive(sizeMiB: Int, type: Int): File {
        val image = tmp.newFile("drive.img")
        RandomAccessFile(image, "rw").use { raf ->
            raf.setLength(sizeMiB * 1048576L)
            val mbr = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN)
            mbr.put(446 + 4, type.toByte())
            mbr.putInt(446 + 8, partitionLba.toInt())
            mbr.putInt(446 + 12, (sizeMiB * 2048L - partitionLba).toInt())
            mbr.putShort(510, 0xAA55.toShort())
            raf.write(mbr.array())
        }
        return image
    }

    private fun partitionCopy(image: File): File {
        val copy = tmp.newFile()
        RandomAccessFile(image, "r").use { raf ->
            val bytes = ByteArray((raf.length() - partitionLba * 512).toInt())
            raf.seek(partitionLba * 512)
            raf.readFully(bytes)
            copy.writeBytes(bytes)
        }
        return copy
    }

    private suspend fun open(image: File): BlockDevice {
        startFirebase(context)
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
        UsbCommunicationResolver.register(UsbCommunicationProvider())
        val device = UsbDriveHost.attach(context, broadcast = false)!!
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val usbInterface = device.getInterface(0)
        val initializer = UsbBlockDeviceInitializer(manager, device, usbInterface, usbInterface.getEndpoint(0), usbInterface.getEndpoint(1))
        assertTrue(initializer.initialize())
        return initializer.blockDevices!!.getValue(0)
    }

    /** Runs the engine on the partition; the texts it reported and its result (still fragmented, given up). */
    private fun defragment(image: File, stopAfter: Int = -1, make: (ClusterIo) -> PreloadController): Triple<List<String>, Int, Int> =
        runLooping {
            val device = open(image)
            val io = ClusterIo(ShimParentDeviceHolder(device, partitionLba, device.getBlockCount() - partitionLba))
            org.robolectric.shadows.ShadowLog.stream = System.out
            val engine = make(io)
            val texts = ArrayList<String>()
            var moves = 0
            engine.setCallback { text, _ ->
                texts.add(text)
                if (text.startsWith("Moving")) moves++
                stopAfter < 0 || moves < stopAfter
            }
            try {
                assertTrue(engine.prepare())
                engine.attach()
            } catch (e: DefragStoppedException) {
                texts.add("stopped")
            } finally {
                engine.release()
            }
            device.flush()
            Triple(texts, engine.priority, engine.progress)
        }

    private fun fat32Drive(): Pair<File, Map<String, ByteArray>> {
        val image = drive(40, 0x0C)
        val target = "${image.path}@@${partitionLba * 512}"
        sh("mkfs.fat", "-F", "32", "-s", "1", "-S", "512", "--offset", "$partitionLba", image.path, "${(40 * 1024) - partitionLba / 2}")
        val random = Random(7)
        val files = LinkedHashMap<String, ByteArray>()
        fun put(name: String, size: Int) {
            val data = random.nextBytes(size)
            val source = tmp.newFile()
            source.writeBytes(data)
            sh("mcopy", "-i", target, source.path, "::$name")
            files[name] = data
        }
        // Written and deleted in turn: the directory and the last file end up in pieces.
        sh("mmd", "-i", target, "::DIR")
        for (n in 1..5) put("F$n.BIN", 20000)
        // The filler takes the free space but 40 clusters at the end, so later files wrap into the holes.
        val free = Regex("([\\d ]+) bytes free").find(sh("mdir", "-i", target, "::"))!!.groupValues[1].replace(" ", "").toLong()
        put("FILLER.BIN", (free - 40 * 512).toInt())
        sh("mdel", "-i", target, "::F2.BIN", "::F4.BIN")
        files.remove("F2.BIN"); files.remove("F4.BIN")
        put("DIR/BIG.BIN", 51200)
        for (n in 1..12) put("DIR/LONG FILE NAME NUMBER $n.TXT", 100)
        sh("mdel", "-i", target, "::FILLER.BIN")
        files.remove("FILLER.BIN")
        return image to files
    }

    private fun fat32Fragments(image: File, name: String): Int =
        Regex("<\\d+(-\\d+)?>").findAll(sh("mshowfat", "-i", "${image.path}@@${partitionLba * 512}", "::$name")).count()

    private fun checkFat32(image: File, files: Map<String, ByteArray>) {
        sh("fsck.fat", "-n", partitionCopy(image).path)
        for ((name, data) in files) {
            val out = File(tmp.root, "read-" + name.replace('/', '_'))
            sh("mcopy", "-n", "-i", "${image.path}@@${partitionLba * 512}", "::$name", out.path)
            assertArrayEquals(name, data, out.readBytes())
        }
    }

    /**
     * An exFAT partition (mkfs.exfat, 4 KiB clusters) with files written into the root directory
     * at the clusters given: interleaved runs make them fragmented. exfatprogs writes no files, so
     * the entry sets, FAT chains and bitmap bits are put in here; fsck.exfat checks the result.
     */
    private fun exfatDrive(layout: Map<String, List<IntRange>>): Pair<File, Map<String, ByteArray>> {
        val image = drive(16, 0x07)
        val volume = tmp.newFile()
        RandomAccessFile(volume, "rw").use { it.setLength(16 * 1048576L - partitionLba * 512) }
        sh("mkfs.exfat", "-c", "4K", volume.path)
        val files = LinkedHashMap<String, ByteArray>()
        RandomAccessFile(volume, "rw").use { raf ->
            fun read(offset: Long, size: Int) = ByteBuffer.wrap(ByteArray(size).also { raf.seek(offset); raf.readFully(it) }).order(ByteOrder.LITTLE_ENDIAN)
            fun write(offset: Long, data: ByteArray) { raf.seek(offset); raf.write(data) }
            val boot = read(0, 512)
            val fat = boot.getInt(80) * 512L
            val heap = boot.getInt(88) * 512L
            val cluster = 512 shl (boot.get(109).toInt())
            val root = heap + (boot.getInt(96) - 2L) * cluster
            fun at(c: Long) = heap + (c - 2L) * cluster
            val dir = read(root, cluster)
            var slot = 0
            var bitmap = 0L
            while (dir.get(slot * 32).toInt() != 0) {
                if ((dir.get(slot * 32).toInt() and 0xFF) == 0x81) bitmap = at(dir.getInt(slot * 32 + 20).toLong())
                slot++
            }
            val random = Random(11)
            for ((name, runs) in layout) {
                val clusters = runs.flatMap { it.toList() }.map { it.toLong() }
                val data = random.nextBytes(clusters.size * cluster - 100)
                files[name] = data
                for ((k, c) in clusters.withIndex()) {
                    write(at(c), data.copyOfRange(k * cluster, minOf(data.size, (k + 1) * cluster)))
                    val next = if (k + 1 < clusters.size) clusters[k + 1] else 0xFFFFFFFFL
                    write(fat + c * 4, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(next.toInt()).array())
                    val bits = read(bitmap + (c - 2) / 8, 1).get(0).toInt() or (1 shl ((c - 2) % 8).toInt())
                    write(bitmap + (c - 2) / 8, byteArrayOf(bits.toByte()))
                }
                // File entry, stream extension and one name entry (names up to 15 characters).
                val set = ByteBuffer.allocate(96).order(ByteOrder.LITTLE_ENDIAN)
                set.put(0, 0x85.toByte()).put(1, 2).putShort(4, 0x20)
                for (t in intArrayOf(8, 12, 16)) set.putInt(t, 0x58210000)
                set.put(32, 0xC0.toByte()).put(33, 1).put(35, name.length.toByte())
                var hash = 0
                for (ch in name.uppercase()) for (b in intArrayOf(ch.code and 0xFF, ch.code shr 8)) hash = (((hash and 1) shl 15) or (hash ushr 1)) + b and 0xFFFF
                set.putShort(36, hash.toShort()).putLong(40, data.size.toLong()).putInt(52, clusters[0].toInt()).putLong(56, data.size.toLong())
                set.put(64, 0xC1.toByte())
                for ((i, ch) in name.withIndex()) set.putShort(66 + 2 * i, ch.code.toShort())
                var sum = 0
                for (i in 0 until 96) if (i != 2 && i != 3) sum = (((sum and 1) shl 15) or (sum ushr 1)) + (set.get(i).toInt() and 0xFF) and 0xFFFF
                set.putShort(2, sum.toShort())
                write(root + slot * 32L, set.array())
                slot += 3
            }
        }
        sh("fsck.exfat", "-n", volume.path)
        RandomAccessFile(image, "rw").use { raf -> raf.seek(partitionLba * 512); raf.write(volume.readBytes()) }
        return image to files
    }

    /** The Sleuth Kit's view of the partition: for each file its inode, and its clusters' sectors. */
    private fun exfatFiles(image: File): Map<String, Pair<String, List<Long>>> {
        val copy = partitionCopy(image)
        return Regex("r/r (\\d+):\\s+(\\S+)").findAll(sh("fls", "-f", "exfat", copy.path)).filter { !it.groupValues[2].startsWith("$") }
            .associate { match ->
                val inode = match.groupValues[1]
                val sectors = sh("istat", "-f", "exfat", copy.path, inode).substringAfter("Sectors:").trim()
                    .split(Regex("\\s+")).map { it.toLong() }.filter { it != 0L }
                match.groupValues[2] to (inode to sectors)
            }
    }

    private fun checkExfat(image: File, files: Map<String, ByteArray>) {
        val copy = partitionCopy(image)
        sh("fsck.exfat", "-n", copy.path)
        val found = exfatFiles(image)
        assertEquals(files.keys, found.keys)
        for ((name, data) in files) {
            val out = File(tmp.root, "read-$name")
            val process = ProcessBuilder("icat", "-f", "exfat", copy.path, found.getValue(name).first).redirectOutput(out).start()
            assertEquals(0, process.waitFor())
            assertArrayEquals(name, data, out.readBytes())
        }
    }

    private fun contiguous(sectors: List<Long>) = sectors.zipWithNext().all { (a, b) -> b == a + 1 }

    @Test
    fun exfatFilesEndUpContiguousWithTheirBytes() {
        val (image, files) = exfatDrive(
            mapOf("A.BIN" to listOf(20..24, 40..44, 60..62), "B.BIN" to listOf(25..29, 45..49), "C.BIN" to listOf(70..75)),
        )
        assertFalse(contiguous(exfatFiles(image).getValue("A.BIN").second))
        val (texts, stillFragmented, givenUp) = defragment(image) { ExfatDefragmenter(it) }
        assertTrue(texts.toString(), texts.any { it.startsWith("Found 2 fragmented file(s)") })
        assertEquals(0, stillFragmented)
        assertEquals(0, givenUp)
        checkExfat(image, files)
        for ((name, found) in exfatFiles(image)) assertTrue(name, contiguous(found.second))
    }

    @Test
    fun aStoppedExfatRunLeavesAConsistentVolume() {
        val (image, files) = exfatDrive(mapOf("A.BIN" to listOf(20..24, 40..44), "B.BIN" to listOf(25..29, 45..49)))
        val (texts, _, _) = defragment(image, stopAfter = 1) { ExfatDefragmenter(it) }
        assertTrue(texts.contains("stopped"))
        checkExfat(image, files)
    }

    @Test
    fun fat32FilesEndUpContiguousWithTheirBytes() {
        val (image, files) = fat32Drive()
        assertTrue(fat32Fragments(image, "DIR/BIG.BIN") > 1)
        assertTrue(fat32Fragments(image, "DIR") > 1)
        checkFat32(image, files)

        val (texts, stillFragmented, givenUp) = defragment(image) { Fat32Defragmenter(it) }
        assertTrue(texts.toString(), texts.any { it.startsWith("Found 2 fragmented file(s)") })
        assertEquals(0, stillFragmented)
        assertEquals(0, givenUp)
        checkFat32(image, files)
        for (name in files.keys + "DIR") assertEquals(name, 1, fat32Fragments(image, name))
    }

    @Test
    fun aStoppedFat32RunLeavesAConsistentVolume() {
        val (image, files) = fat32Drive()
        val (texts, _, _) = defragment(image, stopAfter = 1) { Fat32Defragmenter(it) }
        assertTrue(texts.contains("stopped"))
        checkFat32(image, files)
    }
}
