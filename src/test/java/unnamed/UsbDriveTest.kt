package unnamed

import android.content.Context
import android.hardware.usb.UsbManager
import org.robolectric.RuntimeEnvironment
import java.io.File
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

/** The USB chain below the manager: UsbManager device, native bulk-only transport, SCSI, BlockDevice. */
@RunWith(RobolectricTestRunner::class)
class UsbDriveTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun clear() {
        System.clearProperty(UsbDriveHost.IMAGE_PROPERTY)
    }

    private suspend fun open(image: File): ScsiBlockDevice {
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

    @Test
    fun blocksReadAndWrittenThroughScsiChangeTheImage() = runLooping {
        val image = tmp.newFile("drive.img")
        val content = Random(1).nextBytes(3 * 1024 * 1024)
        image.writeBytes(content)
        val drive = open(image)
        assertEquals(512, drive.getBlockSize())
        assertEquals(content.size.toLong(), drive.getSize())

        // 200 KiB from block 7 crosses the 64 KiB transfer pieces.
        val read = ByteArray(200 * 1024)
        assertTrue(drive.readBlockWith(7, read))
        assertArrayEquals(content.copyOfRange(7 * 512, 7 * 512 + read.size), read)

        // An unaligned byte-addressed write keeps the bytes around it.
        val patch = "hello, drive".toByteArray()
        assertEquals(patch.size, drive.writeBlocks(1000, patch))
        drive.flush()
        val onDisk = image.readBytes()
        assertArrayEquals(patch, onDisk.copyOfRange(1000, 1000 + patch.size))
        assertEquals(content[999], onDisk[999])
        assertEquals(content[1000 + patch.size], onDisk[1000 + patch.size])

        // The last block reads; one past the end is refused without touching the drive.
        assertTrue(drive.readBlockWith(drive.getBlockCount() - 1, ByteArray(512)))
        assertFalse(drive.readBlockWith(drive.getBlockCount(), ByteArray(512)))
    }

    @Test
    fun aTinyImageStillAttachesWithItsSize() = runLooping {
        val image = tmp.newFile("tiny.img")
        image.writeBytes(ByteArray(4096 + 100))
        val drive = open(image)
        // The trailing partial block is not part of the drive.
        assertEquals(8L, drive.getBlockCount())
        assertEquals(4096L, drive.getSize())
    }
}
