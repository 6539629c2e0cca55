package unnamed

import android.net.Uri
import android.view.View
import com.torbera.usbtools.MainActivity
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The device jobs: a USB drive attached at start is shown on the main screen and ejected; a picked image becomes the device. */
@RunWith(RobolectricTestRunner::class)
class UsbJobsTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun firebase() = startFirebase(app)

    @After
    fun unplug() {
        UsbDriveHost.unplug()
    }

    @Test
    fun driveAttachedAtStartIsShownAndEjected() {
        val file = tmp.newFile("stick.img")
        file.writeBytes(ByteArray(34 * 1024 * 1024)) // the health check samples the last 33 MiB
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, file.path)
        UsbDriveHost.attach(app, broadcast = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loopUntil { UsbDeviceManager.readingLiveData.value == true && activity.tvUsbName.text.isNotBlank() }
        assertEquals(" Stand-in stick.img", activity.tvUsbName.text.toString())
        assertEquals(" " + DialogHelper.formatFileSize(file.length()), activity.tvUsbSize.text.toString())

        activity.btnEject.performClick()
        loopUntil { UsbDeviceManager.activeDeviceRef.get() == null && activity.tvNoDevice.visibility == View.VISIBLE }
        assertNull(UsbDeviceManager.getBlockDevice())
    }

    @Test
    fun pickedImageBecomesTheDeviceEvenTooSmallForAPartitionTable() {
        val file = tmp.newFile("tiny.img")
        val content = Random(3).nextBytes(4096)
        file.writeBytes(content)
        val picked = UriBlockDevice(app, Uri.fromFile(file), "rw")
        runLooping { ProbeAction(2, null, 2).invoke(Outcome(ResultStatus.SUCCESS, picked)) }
        val holder = UsbDeviceManager.activeDeviceRef.get()!!
        assertEquals("tiny.img", holder.name)
        assertEquals(4096L, UsbDeviceManager.getDeviceSize())
        val read = ByteArray(1024)
        runLooping { holder.device!!.readBlocks(512, read) }
        assertArrayEquals(content.copyOfRange(512, 1536), read)
    }
}
