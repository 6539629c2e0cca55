package unnamed

import android.view.View
import android.widget.TextView
import com.torbera.usbtools.MainActivity
import java.io.File
import java.io.RandomAccessFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.torbera.usbtools.R as UsbR

/** The device information screen, from the start with a drive image attached (MBR, then GPT), and with none. */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun unplug() = UsbDriveHost.unplug()

    /** Starts the app with [image] attached (none when null), presses the card and returns the screen's view once its load is over. */
    private fun openInfo(image: File?): View {
        startFirebase(app)
        if (image != null) {
            System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
            UsbDriveHost.attach(app, broadcast = false)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (image != null) loopUntil { activity.tvUsbSize.text.isNotBlank() }
        // MixCardView drops a tap while a ProgressDialogFragment is on top: the app-wide "reading USB" dialog, kept
        // in a static across tests, can still be closing when the size shows.
        loopUntil { activity.supportFragmentManager.fragments.none { it is ProgressDialogFragment } }
        activity.findViewById<View>(UsbR.id.card_device_info).performClick()
        var screen: UsbDeviceInfoFragment? = null
        loopUntil { screen = activity.supportFragmentManager.fragments.filterIsInstance<UsbDeviceInfoFragment>().lastOrNull(); screen?.isResumed == true }
        // The report is written once, when its load ends; with no drive the no-device view is shown at once.
        val view = screen!!.requireView()
        if (image != null) loopUntil { text(view).isNotEmpty() }
        return view
    }

    private fun text(view: View) = view.findViewById<TextView>(UsbR.id.tv_device_info).text.toString()

    private fun row(title: Int, value: String) = DialogHelper.getString2(title) + " " + value

    @Test
    fun mbrDriveWithABootableFat32Partition() {
        val sectors = 96L * 2048
        val image = image(sectors)
        RandomAccessFile(image, "rw").use { raf ->
            raf.seek(446); raf.write(byteArrayOf(0x80.toByte(), 0, 0, 0, 0x0C) + ByteArray(3) + le32(2048) + le32(sectors - 2048))
            raf.seek(510); raf.write(byteArrayOf(0x55, 0xAA.toByte()))
        }
        sh("mkfs.fat", "-F", "32", "--offset", "2048", image.path, ((sectors - 2048) / 2).toString())
        val text = text(openInfo(image))
        assertTrue(text, text.contains(row(com.torbera.commons.R.string.device_info_size, DialogHelper.formatFileSize(image.length()))))
        assertTrue(text, text.contains(row(com.torbera.commons.R.string.format_partition_table, "MBR")))
        assertTrue(text, text.contains("Partition 1 • FAT32"))
        assertTrue(text, text.contains(row(com.torbera.commons.R.string.partition_manager_start_sector, "2048")))
        assertTrue(text, text.contains(row(com.torbera.commons.R.string.device_info_size, DialogHelper.formatFileSize((sectors - 2048) * 512))))
        assertTrue(text, text.contains("[BOOT]"))
    }

    @Test
    fun gptDriveWithTwoPartitions() {
        val image = image(160L * 2048)
        sh("sgdisk", "-n", "1:2048:+96M", "-t", "1:0700", "-n", "2:0:0", "-t", "2:8300", image.path)
        val second = 2048L + 96 * 2048
        val secondCount = 160L * 2048 - 34 - second
        sh("mkfs.fat", "-F", "32", "--offset", "2048", image.path, (96 * 1024).toString())
        sh("mkfs.ext4", "-F", "-q", "-E", "offset=${second * 512}", image.path, "${secondCount / 2}k")
        val text = text(openInfo(image))
        assertTrue(text, text.contains(row(com.torbera.commons.R.string.format_partition_table, "GPT")))
        assertTrue(text, text.contains("Partition 1 • FAT32"))
        assertTrue(text, text.contains("Partition 2 • EXT4"))
        assertTrue(text, text.contains(row(com.torbera.commons.R.string.partition_manager_start_sector, "$second")))
        assertTrue(text, text.contains(row(com.torbera.commons.R.string.device_info_size, DialogHelper.formatFileSize(secondCount * 512))))
        assertTrue(text, !text.contains("[BOOT]"))
    }

    @Test
    fun noDriveShowsTheNoDeviceView() {
        val view = openInfo(null)
        assertEquals(View.GONE, view.findViewById<View>(UsbR.id.main_view).visibility)
        assertEquals("", text(view))
    }

    private fun image(sectors: Long) = tmp.newFile("drive.img").also { RandomAccessFile(it, "rw").use { raf -> raf.setLength(sectors * 512) } }

    private fun sh(vararg command: String) {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        assertEquals(process.inputStream.bufferedReader().readText(), 0, process.waitFor())
    }

    private fun le32(v: Long) = ByteArray(4) { (v shr (8 * it)).toByte() }
}
