package unnamed

import android.content.Context
import android.hardware.usb.UsbManager
import com.torbera.blockdevice.BlockDevice
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bad-blocks check (BadBlocksScanner) on a drive image, sound and with failing regions. */
@RunWith(RobolectricTestRunner::class)
class BadBlocksTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun clear() {
        System.clearProperty(UsbDriveHost.IMAGE_PROPERTY)
        System.clearProperty("usb.drive.fail")
    }

    /** Attaches [image] (16 scan blocks of 512 KiB) with [fail] as the drive's failing region. */
    private suspend fun open(image: File, fail: String?): BlockDevice {
        startFirebase(context)
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
        if (fail == null) System.clearProperty("usb.drive.fail") else System.setProperty("usb.drive.fail", fail)
        UsbCommunicationResolver.register(UsbCommunicationProvider())
        val device = UsbDriveHost.attach(context, broadcast = false)!!
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val usbInterface = device.getInterface(0)
        val initializer = UsbBlockDeviceInitializer(manager, device, usbInterface, usbInterface.getEndpoint(0), usbInterface.getEndpoint(1))
        assertTrue(initializer.initialize())
        return initializer.blockDevices!!.getValue(0)
    }

    private fun scan(fail: String?, passes: PassMode, detectFakes: Boolean): Pair<BlockReport, ByteArray> {
        val image = tmp.newFile()
        image.writeBytes(ByteArray(16 * BadBlocksScanner.BLOCK_SIZE) { 7 })
        val report = runLooping { BadBlocksScanner.runBadBlockScan(open(image, fail), passes, detectFakes, {}, { false }) }
        return report to image.readBytes()
    }

    @Test
    fun soundDriveHasNoBadBlocksAndFailingRegionsAreFound() {
        // Two passes write 0x55 then 0xAA over the whole drive and read each back.
        val (sound, bytes) = scan(null, PassMode.TWO_PASSES, false)
        assertEquals(0, sound.badBlockCount)
        assertTrue(bytes.all { it == 0xAA.toByte() })

        // Sectors 2048..2055 (in scan block 2) answer with a medium error.
        val (failing, _) = scan("2048:8:error", PassMode.ONE_PASS, false)
        assertEquals(listOf(2L), failing.badBlockIndices)
        assertEquals(1, failing.writeErrors + failing.readErrors)

        // A drive that keeps nothing past 6 MiB (fake capacity): the stamped pass finds the tail corrupt.
        val (fake, _) = scan("12288:4096:drop", PassMode.ONE_PASS, true)
        assertEquals((12L until 16L).toList(), fake.badBlockIndices)
        assertEquals(4, fake.corruptionErrors)
    }
}
