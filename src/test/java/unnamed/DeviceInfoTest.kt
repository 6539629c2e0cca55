package unnamed

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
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

/** The device information screen on a drive image holding an MBR with a bootable FAT32 partition. */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun detach() {
        UsbDeviceManager.activeDeviceRef.set(null)
        UsbDeviceManager.readingLiveData.value = false
    }

    @Test
    fun reportShowsTheTableAndPartition() {
        val image = tmp.newFile("drive.img")
        val sectors = 96L * 2048
        RandomAccessFile(image, "rw").use { raf ->
            raf.setLength(sectors * 512)
            val entry = byteArrayOf(0x80.toByte(), 0, 0, 0, 0x0C) + ByteArray(3) +
                le32(2048) + le32(sectors - 2048)
            raf.seek(446); raf.write(entry)
            raf.seek(510); raf.write(byteArrayOf(0x55, 0xAA.toByte()))
        }
        val mkfs = ProcessBuilder("mkfs.fat", "-F", "32", "-n", "INFOTEST", "--offset", "2048", image.path,
            ((sectors - 2048) / 2).toString()).redirectErrorStream(true).start()
        assertEquals(mkfs.inputStream.bufferedReader().readText(), 0, mkfs.waitFor())

        val device = FileBlockDevice(image, image.length())
        runLooping { device.refreshGeometry() }
        UsbDeviceManager.activeDeviceRef.set(DeviceHolder().apply { this.device = device; name = "Stand-in drive"; size = device.getSize() })
        UsbDeviceManager.readingLiveData.value = true

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = UsbDeviceInfoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val info = fragment.requireView().findViewById<TextView>(com.torbera.usbtools.R.id.tv_device_info)
        loopUntil { info.text.contains("LBA") }
        val text = info.text.toString()
        assertTrue(text, text.contains("MBR"))
        assertTrue(text, text.contains("FAT32"))
        assertTrue(text, text.contains("2048..${sectors - 1}"))
        assertTrue(text, text.contains("[BOOT]"))

        // The drive goes away: the no-device view comes back.
        UsbDeviceManager.activeDeviceRef.set(null)
        UsbDeviceManager.readingLiveData.value = false
        loopUntil { fragment.requireView().findViewById<View>(com.torbera.usbtools.R.id.no_usb_view).visibility == View.VISIBLE }
        device.close()
    }

    private fun le32(v: Long) = ByteArray(4) { (v shr (8 * it)).toByte() }
}
