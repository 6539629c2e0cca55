package unnamed

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.torbera.usbtools.MainActivity
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.async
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

    /** A 34 MiB random drive (the health check samples the last 33 MiB) attached at start (unless not [drive]), and the screen of main-menu [card] opened. */
    private inline fun <reified T : BaseFragment> start(card: Int, fail: String? = null, drive: Boolean = true): Pair<File, T> {
        val image = tmp.newFile("drive.img")
        image.writeBytes(Random(9).nextBytes(34 * 1024 * 1024))
        if (drive) System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
        if (fail != null) System.setProperty("usb.drive.fail", fail)
        UsbDriveHost.attach(app, broadcast = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loopUntil { UsbDeviceManager.readingLiveData.value == drive }
        activity.findViewById<android.view.View>(card).performClick()
        var screen: T? = null
        loopUntil { screen = activity.supportFragmentManager.fragments.lastOrNull() as? T; screen?.isResumed == true }
        return image to screen!!
    }

    @Test
    fun backupCopiesTheDriveAndRestoreWritesThePickedImageBack() {
        val (image, screen) = start<BackupFragment>(com.torbera.usbtools.R.id.card_backup)
        val folder = tmp.newFolder()
        runLooping { screen.createBackup(DocumentFile.fromFile(folder)) }
        val backup = folder.listFiles()!!.single()
        assertTrue(backup.name, backup.name.matches(Regex("ultimate_backup_\\d+\\.bk")))
        assertArrayEquals(image.readBytes(), backup.readBytes())
        answerAlert(android.content.DialogInterface.BUTTON_POSITIVE)

        // Restore by the button, answered in the system's file picker: first with nothing, then with an image.
        val activity = org.robolectric.Shadows.shadowOf(screen.requireActivity())
        fun restore(data: android.content.Intent?) {
            screen.requireView().findViewById<android.view.View>(com.torbera.usbtools.R.id.btn_restore).performClick()
            activity.receiveResult(activity.nextStartedActivityForResult.intent, if (data == null) android.app.Activity.RESULT_CANCELED else android.app.Activity.RESULT_OK, data)
        }
        restore(null)
        runLooping { kotlinx.coroutines.delay(1000) } // the button takes one press a second
        assertArrayEquals(backup.readBytes(), image.readBytes())
        val other = tmp.newFile()
        other.writeBytes(Random(4).nextBytes(image.length().toInt()))
        restore(android.content.Intent().setData(Uri.fromFile(other)))
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.common_success), shownAlert().first)
        assertArrayEquals(other.readBytes(), image.readBytes())
    }

    /** The alert on screen now: its title and message. */
    private fun shownAlert(): Pair<String, String> {
        var dialog: androidx.appcompat.app.AlertDialog? = null
        loopUntil { dialog = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }; dialog != null }
        return dialog!!.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString() to
            dialog!!.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
    }

    /** Answers the alert on screen with [button] (DialogInterface.BUTTON_*). */
    private fun answerAlert(button: Int) {
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(button).performClick()
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun restoreOfAFileLargerThanTheDriveFailsAtTheDrivesEnd() {
        val (image, screen) = start<BackupFragment>(com.torbera.usbtools.R.id.card_backup)
        val larger = tmp.newFile()
        larger.writeBytes(Random(4).nextBytes(image.length().toInt() + 1024 * 1024))
        val restore = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).async { screen.restoreBackup(UriBlockDevice(app, Uri.fromFile(larger), "r")) }
        // The copy stops at the drive's end; the code offers a retry, declined here, then shows the failure.
        val error = DialogHelper.getString2(com.torbera.commons.R.string.common_an_error_happened) + "\nUSB Write Error at " + image.length()
        assertEquals(error, shownAlert().second)
        answerAlert(android.content.DialogInterface.BUTTON_NEGATIVE)
        loopUntil { restore.isCompleted }
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.common_error) to error, shownAlert())
        assertArrayEquals(larger.readBytes().copyOf(image.length().toInt()), image.readBytes())
    }

    @Test
    fun withNoDriveRestoreAndBackupTellTheDriveIsGone() {
        val (_, screen) = start<BackupFragment>(com.torbera.usbtools.R.id.card_backup, drive = false)
        runLooping { screen.restoreBackup(UriBlockDevice(app, Uri.fromFile(tmp.newFile()), "r")) }
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.backup_device_removed), shownAlert().second)
        answerAlert(android.content.DialogInterface.BUTTON_POSITIVE)
        // A backup finds no drive to read: the code's retry question names the removed drive; declined, no file stays.
        val folder = tmp.newFolder()
        val backup = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).async { screen.createBackup(DocumentFile.fromFile(folder)) }
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.common_device_removed), shownAlert().second)
        answerAlert(android.content.DialogInterface.BUTTON_NEGATIVE)
        loopUntil { backup.isCompleted }
        assertEquals(0, folder.listFiles()!!.size)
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
        // The result card opens the report sheet, which shows the digest of what was done and exports the report as text.
        val digest = ErasureCertificateGenerator.integrityOf(record).digestHex
        screen.requireView().findViewById<android.view.View>(com.torbera.usbtools.R.id.btn_wipe_view_document).performClick()
        var sheet: ErasureReportSheet? = null
        loopUntil { sheet = screen.parentFragmentManager.findFragmentByTag("ErasureReportSheet") as? ErasureReportSheet; sheet?.view != null }
        assertEquals(digest, sheet!!.requireView().findViewById<android.widget.TextView>(com.torbera.commons.R.id.tv_erasure_digest).text.toString())
        sheet!!.requireView().findViewById<android.view.View>(com.torbera.commons.R.id.btn_erasure_export_text).performClick()
        val report = tmp.newFile("report.txt")
        val activity = org.robolectric.Shadows.shadowOf(sheet!!.requireActivity())
        activity.receiveResult(activity.nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(Uri.fromFile(report)))
        loopUntil { report.length() > 0 }
        val text = report.readText()
        assertTrue(text, text.contains("usb_manufacturer: Stand-in") && text.contains("scsi_vendor: STANDIN") && text.contains("scsi_revision: 1.0") && text.contains("pattern: 0x00") && text.contains(digest))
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
    fun badBlocksWithTwoPassesAndTheFakeCheckFindsADriveSmallerThanItClaims() {
        // The drive keeps 16 MiB of its 34: each block past that lands on the one 16 MiB lower, so later
        // writes overwrite earlier ones. Only the fake check's index stamps tell: scan blocks 0..35 are lost.
        val (_, screen) = start<BadBlocksFragment>(com.torbera.usbtools.R.id.card_bad_blocks, fail = "32768:36864:wrap")
        screen.rgPasses.check(com.torbera.usbtools.R.id.rb_pass_2)
        screen.chkDetectFakes.isChecked = true
        runLooping { screen.runBadBlocks() }
        val (title, text) = shownAlert()
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.bad_blocks_found), title)
        assertTrue(text, text.startsWith(DialogHelper.getFormattedString(com.torbera.commons.R.string.bad_blocks_result_summary_v2, 36, 68, 0, 0, 36)))
    }

    @Test
    fun aBadBlocksScanCancelledByTheUserShowsNoError() {
        val (_, screen) = start<BadBlocksFragment>(com.torbera.usbtools.R.id.card_bad_blocks)
        // The cancel dialog's OK sets destroyed; the scan then ends with a canceled report.
        screen.destroyed = true
        val report = BlockReport().apply { canceled = true }
        runLooping { badBlocksResult(screen, kotlin.jvm.internal.Ref.ObjectRef(), kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = report }, UsbDeviceManager.getBlockDevice()!!) }
        runLooping { kotlinx.coroutines.delay(1000) }
        assertEquals(null, (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing })
    }

    @Test
    fun badBlocksFromTheScreenReportsTheFailingRegion() {
        // Sectors 2048..2055 (the scan's block 2, at 1 MiB) answer with a medium error.
        val (_, screen) = start<BadBlocksFragment>(com.torbera.usbtools.R.id.card_bad_blocks, fail = "2048:8:error")
        runLooping { screen.runBadBlocks() }
        val (title, text) = shownAlert()
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.bad_blocks_found), title)
        assertTrue(text, text.contains("\n  " + DialogHelper.formatFileSize(1024L * 1024)))
    }
}
