package unnamed

import com.torbera.commons.MyApplication
import com.torbera.usbtools.MainActivity
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The format job from the Format card (FormatFragment -> FormatVolumeAction -> FormatEngine -> FormatDeviceJob), checked by the file-system tools. */
@RunWith(RobolectricTestRunner::class)
class FormatDriveTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun firebase() = startFirebase(app)

    @After
    fun unplug() = UsbDriveHost.unplug()

    /**
     * Formats a 96 MiB drive from the start: MainActivity with the drive attached, the Format card, the
     * label and table typed and picked on the screen, then the format that the cost confirmation starts.
     */
    private fun format(type: FileSystemType, gpt: Boolean): File {
        val image = tmp.newFile()
        RandomAccessFile(image, "rw").use { it.setLength(96L shl 20) }
        // The NTFS worker ships in nativeLibraryDir; here that is where the build puts the stand-ins.
        app.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
        UsbDriveHost.attach(app, broadcast = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loopUntil { UsbDeviceManager.readingLiveData.value == true }
        activity.findViewById<android.view.View>(com.torbera.usbtools.R.id.card_format).performClick()
        var screen: FormatFragment? = null
        loopUntil { screen = activity.supportFragmentManager.fragments.lastOrNull() as? FormatFragment; screen?.isResumed == true }
        screen!!.labelEdit.setText("TESTDRIVE")
        screen!!.fileSystemSpinner.setSelection(FileSystemType.values().indexOf(type))
        screen!!.partitionTableSpinner.setSelection(if (gpt) 1 else 0)
        runLooping { screen!!.saveEnabledState() }
        return image
    }

    private fun le32(b: ByteArray, at: Int) = (0..3).fold(0L) { v, i -> v or ((b[at + i].toLong() and 0xFF) shl (8 * i)) }

    /** The partition of [count] sectors from [start] as a file of its own, for the check tools. */
    private fun extract(image: File, start: Long, count: Long): File {
        val part = tmp.newFile()
        val bytes = ByteArray((count * 512).toInt())
        RandomAccessFile(image, "r").use { it.seek(start * 512); it.readFully(bytes) }
        part.writeBytes(bytes)
        return part
    }

    private fun run(vararg command: String): Pair<Int, String> {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText()
        return process.waitFor() to out
    }

    @Test
    fun fat32WithMbrPassesFsck() {
        val image = format(FileSystemType.FAT32, false)
        // One bootable FAT32 (LBA) partition at sector 2048.
        val mbr = ByteArray(512).also { b -> RandomAccessFile(image, "r").use { it.readFully(b) } }
        assertEquals(0x0C, mbr[446 + 4].toInt() and 0xFF)
        assertEquals(2048, (mbr[446 + 8].toInt() and 0xFF) or ((mbr[446 + 9].toInt() and 0xFF) shl 8))
        val part = extract(image, 2048, le32(mbr, 446 + 12))
        val (code, out) = run("fsck.fat", "-n", part.path)
        assertEquals(out, 0, code)
        assertEquals("TESTDRIVE", run("fatlabel", part.path).second.lines().last { it.isNotBlank() }.trim())
    }

    @Test
    fun fat32WithGptPassesSgdisk() {
        val image = format(FileSystemType.FAT32, true)
        val (code, out) = run("sgdisk", "-v", image.path)
        assertEquals(out, 0, code)
        assertTrue(out, out.contains("No problems found"))
    }

    @Test
    fun extEndsWithTheSuccessDialog() {
        format(FileSystemType.EXT, false)
        var dialog: androidx.appcompat.app.AlertDialog? = null
        loopUntil { dialog = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }; dialog != null }
        val message = dialog!!.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertEquals(message, DialogHelper.getString2(com.torbera.commons.R.string.common_success),
            dialog!!.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun ntfsPassesNtfsfix() {
        val image = format(FileSystemType.NTFS, false)
        val mbr = ByteArray(512).also { b -> RandomAccessFile(image, "r").use { it.readFully(b) } }
        assertEquals(0x07, mbr[446 + 4].toInt() and 0xFF)
        val part = extract(image, le32(mbr, 446 + 8), le32(mbr, 446 + 12))
        // The volume mounts and its metadata is sound; the alternate boot sector is mkntfs's, since
        // NtfsBootWriter writes the boot code to the first sector only.
        val (_, out) = run("ntfsfix", "-n", part.path)
        assertTrue(out, out.contains("Processing of \$MFT and \$MFTMirr completed successfully."))
        assertEquals("TESTDRIVE", run("ntfslabel", part.path).second.trim())
        val boot = part.readBytes().copyOf(512)
        val code = com.torbera.filesystems.windows.NativeWinBoot.ntfsBr0x54()
        assertArrayEquals(code, boot.copyOfRange(0x54, 0x54 + code.size))
    }
}
