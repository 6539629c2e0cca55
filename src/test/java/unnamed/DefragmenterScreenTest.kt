package unnamed

import com.torbera.usbtools.MainActivity
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The defragmenter card from the start: a drive whose FAT32 partition holds a file in pieces
 * (mtools writes and deletes files in turn), the partition picked and Start pressed; afterwards
 * the file is one run of clusters with its bytes unchanged and fsck.fat accepts the volume.
 */
@RunWith(RobolectricTestRunner::class)
class DefragmenterScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun firebase() = startFirebase(org.robolectric.RuntimeEnvironment.getApplication())

    @After
    fun unplug() { System.clearProperty(UsbDriveHost.IMAGE_PROPERTY) }

    private fun sh(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.ISO_8859_1)
        assertEquals(command.joinToString(" ") + ": " + output, 0, process.waitFor())
        return output
    }

    @Test
    fun startMakesTheFat32FileContiguous() {
        val image = tmp.newFile("drive.img")
        RandomAccessFile(image, "rw").use { raf ->
            raf.setLength(40 * 1048576L)
            val mbr = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN)
            mbr.put(446 + 4, 0x0C).putInt(446 + 8, 2048).putInt(446 + 12, 40 * 2048 - 2048).putShort(510, 0xAA55.toShort())
            raf.write(mbr.array())
        }
        val volume = "${image.path}@@${2048 * 512}"
        sh("mkfs.fat", "-F", "32", "-s", "1", "-S", "512", "--offset", "2048", image.path, "${40 * 1024 - 1024}")
        val random = Random(3)
        fun put(name: String, size: Int) = random.nextBytes(size).also { data ->
            val source = tmp.newFile()
            source.writeBytes(data)
            sh("mcopy", "-i", volume, source.path, "::$name")
        }
        for (n in 1..4) put("F$n.BIN", 20000)
        sh("mdel", "-i", volume, "::F1.BIN", "::F3.BIN")
        val big = put("BIG.BIN", 60000)

        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
        UsbDriveHost.attach(RuntimeEnvironment.getApplication(), broadcast = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loopUntil { UsbDeviceManager.readingLiveData.value == true }
        val screen = DefragmenterFragment()
        activity.showFragment(screen)
        loopUntil { screen.isResumed && screen.partitions.isNotEmpty() && screen.btnStart.isEnabled }
        screen.partitionSpinner.setSelection(0)
        screen.selectedIndex = 0
        screen.btnStart.performClick()
        loopUntil { screen.viewModel.loading.value == false && screen.btnStart.isEnabled }

        assertEquals(1, Regex("<\\d+(-\\d+)?>").findAll(sh("mshowfat", "-i", volume, "::BIG.BIN")).count())
        val out = File(tmp.root, "read.bin")
        sh("mcopy", "-n", "-i", volume, "::BIG.BIN", out.path)
        assertArrayEquals(big, out.readBytes())
        val partition = tmp.newFile()
        RandomAccessFile(image, "r").use { raf -> ByteArray((raf.length() - 2048 * 512).toInt()).also { raf.seek(2048 * 512L); raf.readFully(it); partition.writeBytes(it) } }
        sh("fsck.fat", "-n", partition.path)
    }
}
