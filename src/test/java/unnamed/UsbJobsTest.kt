package unnamed

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import com.torbera.usbtools.MainActivity
import kotlin.random.Random
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The device jobs: a USB drive attached at start is shown on the main screen and ejected (a bad one offers its real-size scan); a picked image becomes the device. */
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
        System.clearProperty("usb.drive.fail")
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
    fun driveDeniedItsPermissionThenPluggedInAgainIsShown() {
        val file = tmp.newFile("stick.img")
        file.writeBytes(ByteArray(34 * 1024 * 1024))
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, file.path)
        val manager = app.getSystemService(Context.USB_SERVICE) as UsbManager
        val device = UsbDriveHost.attach(app, broadcast = false)!!
        shadowOf(manager).revokePermission(device, app.packageName)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The system's broadcasts, as the app's receiver gets them: the user denies the permission, then re-plugs the drive.
        val system = { intent: Intent -> UsbDeviceManager.usbReceiver.onReceive(app, intent) }
        loopUntil { UsbDeviceManager.permissionResult.get() == -1 }
        system(Intent(app.packageName + ".USB_PERMISSION").putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
        loopUntil { UsbDeviceManager.jobRef.get()?.isCompleted == true }
        shadowOf(manager).removeUsbDevice(device)
        system(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device))
        system(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, UsbDriveHost.attach(app, broadcast = false)))
        loopUntil { activity.tvUsbName.text.isNotBlank() }
        assertEquals(" Stand-in stick.img", activity.tvUsbName.text.toString())
    }

    @Test
    fun badDriveWarningsYesScansForTheSizeThatKeepsData() {
        val file = tmp.newFile("fake.img")
        file.writeBytes(ByteArray(33 * 1024 * 1024))
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, file.path)
        System.setProperty("usb.drive.fail", "34816:32768:drop") // nothing written past 17 MiB is kept
        UsbDriveHost.attach(app, broadcast = false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        fun alert(message: String) = loopUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
        alert(DialogHelper.getString2(com.torbera.commons.R.string.common_cannot_read_or_write_to_the_end_of_this_device_would_you_like_to_scan_for_the_available_read_write_size))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick() // "Yes"
        alert(DialogHelper.getFormattedString(com.torbera.commons.R.string.common_device_size_detected_would_you_like_to_set_this_as_the_actual_device_size,
            DialogHelper.formatFileSize(17L * 1024 * 1024)))
    }

    @Test
    fun pickedImageBecomesTheDeviceEvenTooSmallForAPartitionTable() {
        val file = tmp.newFile("tiny.img")
        val content = Random(3).nextBytes(4096)
        file.writeBytes(content)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.btnPickImg.performClick()
        // The file picker's answer (the host's part): the picked file, opened read/write.
        loopUntil { DialogHelper.pickFileCallback != null }
        val callback = DialogHelper.pickFileCallback!!
        DialogHelper.pickFileCallback = null
        @Suppress("UNCHECKED_CAST")
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
            (callback as suspend (Outcome) -> Unit)(Outcome(ResultStatus.SUCCESS, UriBlockDevice(app, Uri.fromFile(file), "rw")))
        }
        loopUntil { activity.tvUsbName.text.isNotBlank() }
        assertEquals("tiny.img", activity.tvUsbName.text.trim())
        assertEquals(DialogHelper.formatFileSize(4096), activity.tvUsbSize.text.trim())
        val holder = UsbDeviceManager.activeDeviceRef.get()!!
        val read = ByteArray(1024)
        runLooping { holder.device!!.readBlocks(512, read) }
        assertArrayEquals(content.copyOfRange(512, 1536), read)
    }

    @Test
    fun createdImageHasTheSizeAndTheFileSystemTheFormatCodeWrote() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.btnCreateImg.performClick()
        var form: CreateFileSystemDialog? = null
        loopUntil { form = activity.supportFragmentManager.fragments.lastOrNull() as? CreateFileSystemDialog; form?.isResumed == true }
        form!!.fileNameEditText.setText("made")
        form!!.sizeTypeSpinner.setSelection(0) // MB
        assertFalse("OK waits for a size", form!!.okButton.isEnabled)
        form!!.fileSizeEditText.setText("48")
        assertEquals("FAT32", form!!.fileSystemSpinner.selectedItem.toString())
        form!!.okButton.performClick()

        // The folder picker's answer (the host's part): a folder of this machine, whose files are made with the names asked for, as the document providers do.
        org.robolectric.Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).clearMappings()
        loopUntil { DialogHelper.pickDirCallback != null }
        val callback = DialogHelper.pickDirCallback!!
        DialogHelper.pickDirCallback = null
        @Suppress("UNCHECKED_CAST")
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
            (callback as suspend (Outcome) -> Unit)(Outcome(ResultStatus.SUCCESS, DocumentFile.fromFile(tmp.root)))
        }
        var ready: AlertDialog? = null
        loopUntil { ready = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }; ready != null }
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.main_your_partition_is_ready_would_you_like_to_open_it),
            ready!!.findViewById<TextView>(android.R.id.message)!!.text.toString())

        val image = java.io.File(tmp.root, "made.img")
        assertEquals(48L * 1024 * 1024, image.length())
        assertEquals("FAT32   ", String(image.inputStream().use { it.readNBytes(90) }, 82, 8))
        val fsck = ProcessBuilder("fsck.fat", "-n", image.path).redirectErrorStream(true).start()
        val report = fsck.inputStream.bufferedReader().readText()
        assertEquals(report, 0, fsck.waitFor())
        ready!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        loopUntil { UsbDeviceManager.activeDeviceRef.get()?.name == "made.img" }
    }

    @Test
    fun alignedWriteToAnImageFileKeepsTheRestOfItsSectors() {
        val file = tmp.newFile("aligned.img")
        val content = Random(4).nextBytes(4096)
        file.writeBytes(content)
        val written = runLooping {
            val device = FileBlockDevice(file, file.length()).also { it.refreshGeometry() }
            AlignedWriteTask(device, 700, ByteArray(600) { 1 }, 0, 600, true).run()
        }
        assertEquals(600, written)
        assertArrayEquals(content.copyOfRange(0, 700) + ByteArray(600) { 1 } + content.copyOfRange(1300, 4096), file.readBytes())
    }
}
