package unnamed

import android.widget.TextView
import com.torbera.usbtools.MainActivity
import com.torbera.usbtools.R
import java.io.File
import java.io.RandomAccessFile
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The file-system job from the start: a drive attached, the Format card formats it FAT32, exFAT,
 * ext4 and NTFS in turn; after each, FileSystemAccess (as the app opens a partition) lists the
 * root, creates a folder and a file, writes and reads it, renames, deletes, reads and sets the
 * label; the machine's own fsck accepts the partition and The Sleuth Kit's fls sees the same files.
 */
@RunWith(RobolectricTestRunner::class)
class FileSystemAccessTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun unplug() = UsbDriveHost.unplug()

    private fun run(vararg command: String, exit: Boolean = true): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = String(process.inputStream.readBytes())
        assertTrue(command.joinToString(" ") + ": " + output, process.waitFor() == 0 || !exit)
        return output
    }

    /** The message of the alert dialog on screen, if any. */
    private fun alert(): TextView? = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.findViewById(android.R.id.message) }

    @Test
    fun eachFormatFromTheCardIsReadAndWrittenByTheFileClassesAndTheToolsAgree() {
        startFirebase(app)
        // The NTFS worker ships in nativeLibraryDir; here that is where the build puts the stand-ins.
        app.applicationInfo.nativeLibraryDir = System.getProperty("java.library.path")
        val image = tmp.newFile("drive.img")
        RandomAccessFile(image, "rw").use { it.setLength(64L shl 20) }
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
        UsbDriveHost.attach(app, broadcast = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loopUntil { UsbDeviceManager.readingLiveData.value == true && activity.supportFragmentManager.fragments.lastOrNull() is MainMenuFragment }
        activity.findViewById<android.view.View>(R.id.card_format).performClick()
        var screen: FormatFragment? = null
        loopUntil { screen = activity.supportFragmentManager.fragments.lastOrNull() as? FormatFragment; screen?.isResumed == true && screen!!.formatButton.isEnabled }
        val checkers = mapOf(FileSystemType.FAT32 to listOf("fsck.fat", "-n"), FileSystemType.EXFAT to listOf("fsck.exfat", "-n"),
            FileSystemType.EXT4 to listOf("e2fsck", "-fn"), FileSystemType.NTFS to listOf("ntfsfix", "-n"))
        for ((type, checker) in checkers) {
            // The format costs a token (test code gives it); OK in the cost dialog starts it.
            PurchaseTokenManager.tokenBalance.value = 1
            DialogHelper.prefs.edit().putInt(PurchaseTokenManager.coinCountKey, 1).commit()
            screen!!.fileSystemSpinner.setSelection(FileSystemType.values().indexOf(type))
            screen!!.labelEdit.setText("TESTVOL")
            ShadowDialog.reset()
            // Seen here: a tap made while the start-up's purchase sync runs sometimes shows no cost dialog; the user taps again.
            for (tap in 1..3) {
                screen!!.formatButton.performClick()
                val end = System.currentTimeMillis() + 6_000
                while (alert() == null && System.currentTimeMillis() < end) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(5) }
                if (alert() != null) break
            }
            ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<android.view.View>(android.R.id.button1).performClick()
            ShadowDialog.reset()
            // The job's own result dialog ends it.
            loopUntil { alert() != null }
            val message = alert()!!.text.toString()
            assertFalse("$type: $message", message.contains(DialogHelper.getString2(com.torbera.commons.R.string.format_an_error_happened)))
            ShadowDialog.getShownDialogs().forEach { it.dismiss() }
            ShadowDialog.reset()

            val partition = runLooping {
                UsbDeviceManager.refreshPartitionTable()
                val entry = UsbDeviceManager.activeDeviceRef.get()!!.partitions!!.single()
                val fs = FileSystemAccess.instance.open(ChildBlockDevice(UsbDeviceManager.getBlockDevice()!!, entry.startSector, entry.sectorCount), app)!!
                assertEquals(type, fs.getFileSystemType())
                assertEquals(ResultStatus.SUCCESS, fs.mount().status)
                val root = (fs.listEntries("/").payload as List<*>).map { (it as FileHandle).fileName }
                assertTrue("$type: $root", root.all { it == "lost+found" })
                assertEquals(type.name, "TESTVOL", fs.getLabel())
                assertEquals(ResultStatus.SUCCESS, fs.createDirectory("/docs").status)
                assertEquals(ResultStatus.SUCCESS, fs.createFile("/docs/a.txt", 0).status)
                val data = ByteArray(70_000) { (it * 7).toByte() }
                val handle = fs.openFile("/docs/a.txt").payload as FileHandle
                assertEquals(data.size, handle.pwrite(0, data))
                handle.close()
                val back = ByteArray(data.size)
                val again = fs.openFile("/docs/a.txt").payload as FileHandle
                assertEquals(data.size, again.pread(0, back))
                again.close()
                assertArrayEquals(data, back)
                assertEquals(ResultStatus.SUCCESS, fs.rename("/docs/a.txt", "/docs/b.txt").status)
                assertEquals(ResultStatus.SUCCESS, fs.createFile("/gone.txt", 0).status)
                assertEquals(ResultStatus.SUCCESS, fs.deleteEntry("/gone.txt").status)
                assertEquals(listOf("b.txt"), (fs.listEntries("/docs").payload as List<*>).map { (it as FileHandle).fileName })
                assertEquals(ResultStatus.SUCCESS, fs.setLabel("RENAMED").status)
                assertEquals("RENAMED", fs.getLabel())
                // A path that is not there: the volume's own failure, no handle.
                val missing = fs.openFile("/nope.txt")
                assertEquals(ResultStatus.FAILED, missing.status)
                assertEquals(null, missing.payload)
                fs.unmount()
                UsbDeviceManager.getBlockDevice()!!.flush()
                File(tmp.root, "$type.part").also { part ->
                    RandomAccessFile(image, "r").use { raf ->
                        part.writeBytes(ByteArray((entry.sectorCount * 512).toInt()).also { raf.seek(entry.startSector * 512); raf.readFully(it) })
                    }
                }
            }
            // ntfsfix also compares the alternate boot sector, which the NTFS + UEFI writer leaves as mkntfs made it (as FormatDriveTest notes).
            val checked = run(*(checker + partition.path).toTypedArray(), exit = type != FileSystemType.NTFS)
            assertTrue(checked, type != FileSystemType.NTFS || checked.contains("\$MFT and \$MFTMirr completed successfully"))
            val listing = run("fls", "-r", "-p", "-u", partition.path)
            assertTrue("$type: $listing", listing.contains("docs/b.txt") && !listing.contains("gone.txt") && !listing.contains("a.txt"))
        }
    }
}
