package unnamed

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torbera.usbtools.MainActivity
import java.io.File
import java.time.Duration
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.torbera.commons.R as CommonR
import com.torbera.usbtools.R as UsbR

/** The SD-card slot through a root shell: the machine's own `su` (no card here), then a `su` that shows a card. */
@RunWith(RobolectricTestRunner::class)
class SdCardSlotTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Starts the app in SD-slot mode, grants root and presses Detect. */
    private fun detect(beforeDetect: () -> Unit = {}): MainActivity {
        startFirebase(RuntimeEnvironment.getApplication())
        DialogHelper.prefs.edit().putBoolean("has_su", false).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.spinnerMode.setSelection(1) // the SD slot
        loopUntil { activity.btnGrantSu.visibility == View.VISIBLE }

        activity.btnGrantSu.performClick()
        loopUntil { activity.btnDetectSdcard.visibility == View.VISIBLE }
        assertTrue(DialogHelper.prefs.getBoolean("has_su", false))
        beforeDetect()
        activity.btnDetectSdcard.performClick()
        return activity
    }

    @Test
    fun grantSuThenDetectFindsNoCardHere() {
        detect()
        var alert: AlertDialog? = null
        loopUntil { alert = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }; alert != null }
        assertEquals("No mmcblk devices found", alert!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /** A command that prints nothing past its time ends as timed out instead of holding the root shell. */
    @Test
    fun silentCommandTimesOut() {
        RootShell.shellSession.getAndSet(null)?.process?.destroy()
        val result = try {
            runBlocking { RootShell.runCommand("sleep 3", 300) }
        } finally {
            RootShell.shellSession.getAndSet(null)?.process?.destroy()
        }
        assertEquals("Command timed out: sleep 3", result.error)
    }

    /**
     * A phone with [image] as its card: the pom puts target/su first on PATH, where this writes a `su` whose root shell
     * (a mount namespace) shows a loop device over the image as /dev/block/mmcblk0. [use] gets the app once it shows the
     * card, and the card's two root shells.
     */
    private fun withCard(image: File, use: (MainActivity, Set<ProcessHandle>) -> Unit) {
        val loop = sh("losetup", "-f", "--show", image.path)
        val su = File(System.getenv("PATH")!!.substringBefore(':'), "su")
        try {
            su.parentFile.mkdirs()
            su.writeText("#!/bin/sh\n[ \"$1\" = ns ] || exec unshare -m \"$0\" ns\nset -- $(stat -c '%t %T' $loop)\n" +
                "mount -t tmpfs sd /dev && mkdir /dev/block && mknod -m 666 /dev/null c 1 3 && mknod /dev/block/mmcblk0 b $((0x$1)) $((0x$2))\n" +
                "mount -t tmpfs sd /sys/block && mkdir -p /sys/block/mmcblk0/device && echo 1 >/sys/block/mmcblk0/removable && echo SC32G >/sys/block/mmcblk0/device/name\n" +
                // bash reads no further than each command (as POSIX asks), so dd gets the data that follows it;
                // and dd counts whole blocks from the pipe as Android's (toybox) dd does
                "exec env 'BASH_FUNC_dd%%=() { command dd iflag=fullblock \"$@\"; }' bash\n")
            su.setExecutable(true)
            RootShell.shellSession.getAndSet(null)?.process?.destroy()
            var shells = emptySet<ProcessHandle>()
            val activity = detect { shells = ProcessHandle.current().children().toList().toSet() }
            loopUntil { activity.sdcardInfoLayout.visibility == View.VISIBLE }
            loopUntil { activity.supportFragmentManager.fragments.none { it is ProgressDialogFragment } } // the attach's check is over
            shells = ProcessHandle.current().children().toList().toSet() - shells
            assertEquals(2, shells.size) // the card's two root shells
            use(activity, shells)
        } finally {
            su.delete()
            RootShell.shellSession.getAndSet(null)?.process?.destroy()
            sh("losetup", "-d", loop)
        }
    }

    /** Device information's text, opened from the menu; then back to the menu. */
    private fun deviceInfo(activity: MainActivity): String {
        tap(activity, UsbR.id.card_device_info)
        var info = ""
        loopUntil { info = activity.findViewById<TextView>(UsbR.id.tv_device_info)?.text?.toString().orEmpty(); info.isNotEmpty() }
        activity.backCallback!!.onBackInvoked() // back, through the callback MainActivity registers
        loopUntil { activity.supportFragmentManager.fragments.lastOrNull() is MainMenuFragment }
        return info
    }

    /** The defragmenter's screen, opened from the menu, once it has listed the card's partitions. */
    private fun defragmenter(activity: MainActivity): DefragmenterFragment {
        tap(activity, UsbR.id.card_fat32_defragmenter)
        var defrag: DefragmenterFragment? = null
        loopUntil { defrag = activity.supportFragmentManager.fragments.lastOrNull() as? DefragmenterFragment; defrag?.isResumed == true }
        loopUntil { !defrag!!.eventHolder.isLocked && (defrag!!.partitions.isNotEmpty() || defrag!!.tvNoPartitions.isShown) }
        return defrag!!
    }

    @Test
    fun cardAttachesUnchangedShowsItsNameStaysAcrossScreensAndEjects() {
        val image = tmp.newFile("card.img")
        val content = Random(32).nextBytes(33 * 1024 * 1024)
        image.writeBytes(content)
        withCard(image) { activity, shells ->
            assertEquals(" Enforcing", activity.tvSeStat.text.toString()) // no getenforce here
            assertEquals(" Slow", activity.tvRwMode.text.toString())
            val read = ByteArray(1100 * 1024)
            runLooping { UsbDeviceManager.activeDeviceRef.get()!!.device!!.readBlocks(4096, read) }
            assertArrayEquals(content.copyOfRange(4096, 4096 + read.size), read)

            val info = deviceInfo(activity)
            assertTrue(info, info.contains(DialogHelper.getString2(CommonR.string.device_info_device) + " SC32G"))
            assertTrue(info, info.contains(DialogHelper.getString2(CommonR.string.device_info_type) + " SDCARD"))
            defragmenter(activity) // it refreshes the device state
            val settled = System.currentTimeMillis() + 1000
            loopUntil { System.currentTimeMillis() > settled }
            assertTrue(UsbDeviceManager.activeDeviceRef.get() != null)
            assertEquals(View.VISIBLE, activity.sdcardInfoLayout.visibility)
            assertEquals(View.GONE, activity.tvNoDevice.visibility)

            activity.btnEject.performClick()
            loopUntil { activity.tvNoDevice.visibility == View.VISIBLE && shells.none { it.isAlive } }
        }
        assertArrayEquals(content, image.readBytes())
    }

    /**
     * A card's FAT32 partition, then a second card's exFAT one, defragmented (DefragmenterScreenTest's volumes): the files
     * end in one run, the card stays attached with its shells, Device information shows it and the benchmark then runs on it.
     */
    @Test
    fun defragmentingACardsPartitionKeepsTheCard() {
        val volumes = DefragmenterScreenTest().apply { tmp.create() }
        try {
            val (fat32, big) = volumes.fat32Drive()
            val (exfat, files) = volumes.exfatDrive()
            for (image in listOf(fat32, exfat)) withCard(image) { activity, shells ->
                volumes.run(defragmenter(activity))
                assertEquals(DialogHelper.getString2(CommonR.string.defragmenter_completed_message), volumes.alert())
                assertTrue(shells.all { it.isAlive })
                activity.backCallback!!.onBackInvoked()
                loopUntil { activity.supportFragmentManager.fragments.lastOrNull() is MainMenuFragment }
                assertEquals(View.VISIBLE, activity.sdcardInfoLayout.visibility)
                assertTrue(deviceInfo(activity).contains(DialogHelper.getString2(CommonR.string.device_info_device) + " SC32G"))
                tap(activity, UsbR.id.card_benchmark)
                var bench: BenchmarkFragment? = null
                loopUntil { bench = activity.supportFragmentManager.fragments.lastOrNull() as? BenchmarkFragment; bench?.view?.findViewById<View>(UsbR.id.btn_start)?.isEnabled == true }
                bench!!.requireView().findViewById<View>(UsbR.id.btn_start).performClick()
                loopUntil { bench!!.model.loading.value == false && bench!!.resultLines.size == 1 }
                assertTrue(bench!!.resultLines.toString(), bench!!.resultLines.single().matches(Regex(".+: [\\d.,]+ \\w+/s")))
                activity.btnEject.performClick()
                loopUntil { activity.tvNoDevice.visibility == View.VISIBLE && shells.none { it.isAlive } }
            }
            volumes.checkFat32(fat32, big)
            volumes.checkExfat(exfat, files)
        } finally {
            volumes.tmp.delete()
        }
    }

    /** A menu card's tap, a second (the menu's debounce) after the last and again until taken (not under a progress dialog). */
    private fun tap(activity: MainActivity, card: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        loopUntil { activity.findViewById<View>(card).performClick() }
    }

    private fun sh(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader().readText().trim()
        assertEquals(out, 0, process.waitFor())
        return out
    }

    /** App statics outlive a Robolectric test: the next start is in USB mode again. */
    @After
    fun usbMode() = UsbDeviceManager.currentMode.set(0)
}
