package unnamed

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.torbera.usbtools.MainActivity
import java.io.RandomAccessFile
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The partition manager, opened by its main-menu card with a blank drive attached: changes are queued,
 * undone, applied and converted. The file-system probe retries with delay() on the main looper, so the
 * loops here also move Robolectric's paused clock on (idle() alone runs only what is due now).
 */
@RunWith(RobolectricTestRunner::class)
class PartitionManagerTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun firebase() = startFirebase(app)

    private var host: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    /** The screen is destroyed too: its fragment observes the static readingLiveData until onDestroy and would reload (mount) the next test's drive. */
    @After
    fun unplug() { host?.destroy(); UsbDriveHost.unplug(); System.clearProperty("usb.drive.fail") }

    private fun turn() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))

    private fun <T> runTicking(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.IO).async(block = block)
        loopUntil { turn(); job.isCompleted }
        return kotlinx.coroutines.runBlocking { job.await() }
    }

    /** A 96 MiB drive (blank unless made before) attached at start and the partition manager opened by its card, its [rows] loaded, the last one free. */
    private fun open(image: java.io.File, rows: Int = 1): PartitionManagerFragment {
        RandomAccessFile(image, "rw").use { it.setLength(96L shl 20) }
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
        UsbDriveHost.attach(app, broadcast = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { host = it }.get()
        loopUntil { UsbDeviceManager.readingLiveData.value == true }
        activity.findViewById<android.view.View>(com.torbera.usbtools.R.id.card_partition_manager).performClick()
        var fragment: PartitionManagerFragment? = null
        loopUntil { fragment = activity.supportFragmentManager.fragments.lastOrNull() as? PartitionManagerFragment; fragment?.isResumed == true }
        val vm = fragment!!.viewModel
        loopUntil { turn(); vm.partitions.size == rows && vm.partitions.last().fileSystem == null && vm.loading.value != true }
        return fragment!!
    }

    /** Runs a tool of the machine with [input]; its output. */
    private fun sh(input: String, vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        process.outputStream.use { it.write(input.toByteArray()) }
        return process.inputStream.bufferedReader().readText().also { assertEquals(it, 0, process.waitFor()) }
    }

    @Test
    fun applyKeepsTheEntriesOfThePartitionsItDidNotCreate() {
        // Drives made by sfdisk: GPT with an EFI system partition (attribute bits set) and a Linux /home one
        // (a type the app does not list); MBR with a bootable FAT32 (type c) and a Linux swap partition.
        for ((script, createdType) in listOf(
            "label: gpt\nsize=16MiB, type=U, name=EFI, attrs=\"RequiredPartition GUID:60\"\nsize=16MiB, type=H, name=root\n" to "type=EBD0A0A2",
            "label: dos\nsize=16MiB, type=c, bootable\nsize=16MiB, type=82\n" to "type=e",
        )) {
            unplug()
            val image = tmp.newFile().also { RandomAccessFile(it, "rw").use { file -> file.setLength(96L shl 20) } }
            sh(script, "sfdisk", "-q", image.path)
            fun entries() = sh("", "sfdisk", "-d", image.path).lines().filter { it.startsWith(image.path) }
            val before = entries()
            val screen = open(image, rows = 3)
            runTicking {
                withContext(Dispatchers.Main) {
                    VolumeMountTask(mapOf("sectorCount" to 32768L, "fileSystem" to FileSystemType.FAT16), screen, screen.viewModel.partitions[2].startSector).run()
                    RenamePartitionAction("root", screen, 1, null).invoke("home")
                }
                screen.applyPendingChanges()
            }
            // Each kept entry as it was (a GPT name renamed); the new one has its file system's type.
            val after = entries()
            assertEquals(listOf(before[0], before[1].replace("name=\"root\"", "name=\"home\"")), after.take(2))
            assertTrue(after.toString(), after.size == 3 && createdType in after[2])
        }
    }

    @Test
    fun createRenameRemoveUndoApplyAndConvert() {
        val image = tmp.newFile("drive.img")
        val screen = open(image)
        val vm = screen.viewModel
        val blank = MessageDigest.getInstance("SHA-1").digest(image.readBytes())

        // What the dialogs hand on: two new FAT16 partitions, a rename and a removal.
        fun queue() = runTicking {
            withContext(Dispatchers.Main) {
                val params = mapOf("sectorCount" to 32768L, "fileSystem" to FileSystemType.FAT16, "volumeLabel" to "ONE")
                VolumeMountTask(params, screen, 2048L).run()
                VolumeMountTask(params + ("volumeLabel" to "TWO"), screen, vm.partitions[1].startSector).run()
                RenamePartitionAction("ONE", screen, 0, null).invoke("FIRST")
                RemovePartitionAction(screen, 1, null).invoke()
            }
        }
        queue()
        assertEquals(listOf("FIRST"), vm.partitions.filter { it.fileSystem != null }.map { it.name })

        // Undo (action 8) before apply: the rows come back and the drive was not touched.
        runTicking { PartitionFragmentTask(screen, null, 2).invoke(this) }
        assertEquals(0, vm.pendingActions.size)
        assertArrayEquals(blank, MessageDigest.getInstance("SHA-1").digest(image.readBytes()))

        queue()
        runTicking { screen.applyPendingChanges() }
        val device = UsbDeviceManager.getBlockDevice()!!
        val mbr = runTicking { MbrPartitionReader.readPartitions(device, ByteArray(512).also { device.readBlocks(0, it) }) }!!
        assertEquals(listOf(2048L to 32768L), mbr.entries.map { it.startSector to it.sectorCount })
        assertEquals(PartitionType.WIN95_FAT16_LBA, mbr.entries[0].type)

        // Converting to GPT keeps the partition.
        runTicking {
            withContext(Dispatchers.Main) { ConvertTableAction(screen, PartitionStyle.PARTITION_STYLE_GPT, null, 0).invoke() }
            screen.applyPendingChanges()
        }
        val gpt = runTicking { readGptTable(device) }!!
        assertEquals(listOf(2048L to 32768L), gpt.entries.map { it.startSector to it.sectorCount })
    }

    @Test
    fun applyAsksForTheCostAndChargesItAndAFailedApplyIsRefunded() {
        // The drive keeps nothing written where the second partition goes.
        System.setProperty("usb.drive.fail", "34816:32768:drop")
        val screen = open(tmp.newFile("drive.img"))
        val vm = screen.viewModel
        val prefs = DialogHelper.prefs
        fun applyNewPartition(): String {
            // A balance of one token, set as TokensTest does.
            PurchaseTokenManager.tokenBalance.value = 1
            prefs.edit().clear().putInt(PurchaseTokenManager.coinCountKey, 1).apply()
            runTicking { withContext(Dispatchers.Main) { VolumeMountTask(mapOf("sectorCount" to 32768L, "fileSystem" to FileSystemType.FAT16), screen, vm.partitions.last().startSector).run() } }
            ShadowDialog.reset()
            screen.requireView().findViewById<android.view.View>(com.torbera.usbtools.R.id.btn_apply_changes).performClick()
            loopUntil { turn(); ShadowDialog.getLatestDialog()?.isShowing == true }
            val asked = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message).text.toString()
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(android.R.id.button1).performClick()
            loopUntil { turn(); vm.pendingActions.isEmpty() && !prefs.contains(PurchaseTokenManager.purchaseRecordKey) }
            return asked
        }
        assertTrue(applyNewPartition().endsWith("\nThis operation costs 1 tokens. Continue?"))
        assertEquals(0, PurchaseTokenManager.tokenBalance.value)
        assertEquals(1, screen.getPartitionCount())
        // The second partition cannot be written: the token comes back.
        applyNewPartition()
        assertEquals(1, PurchaseTokenManager.tokenBalance.value)
    }

    @Test
    fun aSelectedPartitionThatMovesUpOnUndoIsRedrawnUnselected() {
        // A 32 MiB gap, a 16 MiB partition, free space; a partition queued in the gap makes the partition the third row.
        val image = tmp.newFile().also { RandomAccessFile(it, "rw").use { file -> file.setLength(96L shl 20) } }
        sh("label: dos\nstart=67584, size=16MiB, type=c\n", "sfdisk", "-q", image.path)
        val screen = open(image, rows = 3)
        runTicking { withContext(Dispatchers.Main) { VolumeMountTask(mapOf("sectorCount" to 32768L, "fileSystem" to FileSystemType.FAT16), screen, 2048L).run() } }
        val rows = screen.requireView().findViewById<RecyclerView>(com.torbera.usbtools.R.id.rv_partitions)
        fun laidOut() = rows.also { it.measure(0, 0); it.layout(0, 0, 1000, 1000) }
        fun settle(count: Int) = loopUntil { turn(); laidOut().adapter!!.itemCount == count && !rows.isAnimating }
        settle(4)
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        settle(4)
        assertEquals("Selected", rows.findViewHolderForAdapterPosition(2)!!.itemView.contentDescription)
        // Undo: the partition is the second row again and no row stays shown as selected.
        runTicking { PartitionFragmentTask(screen, null, 2).invoke(this) }
        settle(3)
        assertEquals("Not selected", rows.findViewHolderForAdapterPosition(1)!!.itemView.contentDescription)
    }

    /** Selects the free space and opens the create-partition dialog. */
    private fun createPartitionDialog(screen: PartitionManagerFragment): PartitionDialog {
        screen.requireView().findViewById<RecyclerView>(com.torbera.usbtools.R.id.rv_partitions).also { it.measure(0, 0); it.layout(0, 0, 1000, 1000) }
            .getChildAt(0).performClick()
        screen.requireView().findViewById<android.view.View>(com.torbera.usbtools.R.id.btn_create_partition).performClick()
        var dialog: PartitionDialog? = null
        loopUntil { dialog = screen.parentFragmentManager.fragments.lastOrNull() as? PartitionDialog; dialog?.isResumed == true }
        return dialog!!
    }

    @Test
    fun aSizeLargerThanTheFreeSpaceIsCutToIt() {
        val screen = open(tmp.newFile("drive.img"))
        val free = screen.viewModel.partitions[0]
        val dialog = createPartitionDialog(screen)
        val view = dialog.requireView()
        view.findViewById<CheckBox>(com.torbera.usbtools.R.id.chkCustomPartitionSize).isChecked = true
        dialog.sizeInput.setText("1") // GB, on a 96 MiB drive
        // The field is rewritten with the free space (what the dialog offers at most), and OK creates that.
        val max = (UsbDeviceManager.getBlockDevice()!!.getBlockCount() - free.startSector - 33) * 512
        assertEquals("%.2f".format(java.util.Locale.US, max / 1073741824.0), dialog.sizeInput.text.toString())
        view.findViewById<android.view.View>(com.torbera.usbtools.R.id.btnOK).performClick()
        loopUntil { turn(); screen.viewModel.partitions[0].fileSystem != null }
        assertEquals(max / 512 / 2048 * 2048, screen.viewModel.partitions[0].sectorCount)
    }

    @Test
    fun aCustomSizeTypedDigitByDigitAndThenUncheckedGivesTheFullSpace() {
        val screen = open(tmp.newFile("drive.img"))
        val free = screen.viewModel.partitions[0]
        val dialog = createPartitionDialog(screen)
        val view = dialog.requireView()
        val custom = view.findViewById<CheckBox>(com.torbera.usbtools.R.id.chkCustomPartitionSize)
        custom.isChecked = true
        view.findViewById<android.widget.Spinner>(com.torbera.usbtools.R.id.spinnerSizeType).setSelection(0) // MB
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // "40" MB typed as "4", then "40": the first digit is kept as typed.
        dialog.sizeInput.setText("4")
        assertEquals("4", dialog.sizeInput.text.toString())
        dialog.sizeInput.setText("40")
        // Custom size off again: OK creates the whole free space that the field shows.
        custom.isChecked = false
        view.findViewById<android.view.View>(com.torbera.usbtools.R.id.btnOK).performClick()
        loopUntil { turn(); screen.viewModel.partitions[0].fileSystem != null }
        val max = (UsbDeviceManager.getBlockDevice()!!.getBlockCount() - free.startSector - 33) * 512
        assertEquals(max / 512 / 2048 * 2048, screen.viewModel.partitions[0].sectorCount)
    }
}
