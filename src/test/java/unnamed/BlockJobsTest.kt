package unnamed

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.torbera.usbtools.MainActivity
import java.io.File
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The drive screens from the start, each opened by its main-menu card: backup and restore, benchmark, bad blocks, wipe with verification. */
@RunWith(RobolectricTestRunner::class)
class BlockJobsTest {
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

    /** A 34 MiB random drive (the health check samples the last 33 MiB) attached at start, and the screen of main-menu [card] opened. */
    private inline fun <reified T : BaseFragment> start(card: Int, fail: String? = null): Pair<File, T> {
        val image = tmp.newFile("drive.img")
        image.writeBytes(Random(9).nextBytes(34 * 1024 * 1024))
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
        if (fail != null) System.setProperty("usb.drive.fail", fail)
        UsbDriveHost.attach(app, broadcast = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loopUntil { UsbDeviceManager.readingLiveData.value == true }
        activity.findViewById<android.view.View>(card).performClick()
        var screen: T? = null
        loopUntil { screen = activity.supportFragmentManager.fragments.lastOrNull() as? T; screen?.isResumed == true }
        return image to screen!!
    }

    @Test
    fun backupCopiesTheDriveAndRestoreWritesAnImageBack() {
        val (image, screen) = start<BackupFragment>(com.torbera.usbtools.R.id.card_backup)
        val folder = tmp.newFolder()
        runLooping { screen.createBackup(DocumentFile.fromFile(folder)) }
        val backup = folder.listFiles()!!.single()
        assertTrue(backup.name, backup.name.matches(Regex("ultimate_backup_\\d+\\.bk")))
        assertArrayEquals(image.readBytes(), backup.readBytes())

        val other = tmp.newFile()
        other.writeBytes(Random(4).nextBytes(image.length().toInt()))
        runLooping { screen.restoreBackup(UriBlockDevice(app, Uri.fromFile(other), "r")) }
        assertArrayEquals(other.readBytes(), image.readBytes())
    }

    @Test
    fun benchmarkReportsReadAndWriteSpeedsAndKeepsTheDrive() {
        val (image, screen) = start<BenchmarkFragment>(com.torbera.usbtools.R.id.card_benchmark)
        val before = image.readBytes()
        screen.rbReadWrite.isChecked = true
        screen.requireView().findViewById<android.view.View>(com.torbera.usbtools.R.id.btn_start).performClick()
        loopUntil { screen.model.loading.value == false && screen.resultLines.size == 2 }
        assertTrue(screen.resultLines.toString(), screen.resultLines.all { it.matches(Regex(".+: [\\d.,]+ \\w+/s")) })
        assertArrayEquals(before, image.readBytes())
    }

    @Test
    fun wipeZeroesTheDriveAndFullVerificationPasses() {
        DialogHelper.prefs.edit().putString("erasure_verification_mode", "FULL").commit()
        val (image, screen) = start<WipeFragment>(com.torbera.usbtools.R.id.card_wipe)
        runLooping { screen.runVerification() }
        assertTrue(image.readBytes().all { it.toInt() == 0 })
        val record = CacheRegistry.cachedSignature!!.source
        assertEquals(JobStatus.COMPLETED, record.job.status)
        assertEquals(TestOutcome.PASSED, record.verification.outcome)
        // The report as exported: the method and the digest of what was done.
        val report = tmp.newFile("report.txt")
        assertTrue(ErasureCertificateGenerator.saveToUri(record, CacheRegistry.cachedSignature!!.store, Uri.fromFile(report)))
        val text = report.readText()
        assertTrue(text, text.contains("pattern") && text.contains("0x00"))
        assertTrue(text, text.contains(ErasureCertificateGenerator.integrityOf(record).digestHex))
    }

    @Test
    fun wipeOfADriveThatDropsWritesFailsVerification() {
        DialogHelper.prefs.edit().putString("erasure_verification_mode", "FULL").commit()
        val (_, screen) = start<WipeFragment>(com.torbera.usbtools.R.id.card_wipe, fail = "4096:64:drop")
        runLooping { screen.runVerification() }
        val verification = CacheRegistry.cachedSignature!!.source.verification
        assertEquals(TestOutcome.FAILED, verification.outcome)
        assertEquals(4096L * 512, verification.firstNonZeroOffset)
    }

    @Test
    fun badBlocksFromTheScreenReportsTheFailingRegion() {
        // Sectors 2048..2055 (the scan's block 2, at 1 MiB) answer with a medium error.
        val (_, screen) = start<BadBlocksFragment>(com.torbera.usbtools.R.id.card_bad_blocks, fail = "2048:8:error")
        runLooping { screen.runBadBlocks() }
        var dialog: androidx.appcompat.app.AlertDialog? = null
        loopUntil { dialog = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }; dialog != null }
        val title = dialog!!.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
        val text = dialog!!.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.bad_blocks_found), title)
        assertTrue(text, text.contains("\n  " + DialogHelper.formatFileSize(1024L * 1024)))
    }
}
