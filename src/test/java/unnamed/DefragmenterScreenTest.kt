package unnamed

import com.torbera.usbtools.MainActivity
import com.torbera.usbtools.StartApp
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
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

/**
 * The defragmenter card from the start: a drive with a FAT32 partition holding a file in pieces
 * (mtools writes and deletes files in turn) and an exFAT one, each picked in the spinner and Start
 * pressed (exFAT first stopped mid-run); afterwards the files are one run of clusters with their
 * bytes unchanged and fsck.fat / fsck.exfat accept the volumes. Opening this and the other screens
 * that read the drive leaves a FAT32 volume's bytes as they were. A drive with no FAT partition gets
 * the screen's own notice.
 */
@RunWith(RobolectricTestRunner::class)
class DefragmenterScreenTest {
    private companion object { const val SLOT = 40 * 2048 }

    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun firebase() = startFirebase(org.robolectric.RuntimeEnvironment.getApplication())

    @After
    fun unplug() = UsbDriveHost.unplug()

    private fun sh(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.ISO_8859_1)
        assertEquals(command.joinToString(" ") + ": " + output, 0, process.waitFor())
        return output
    }

    /** A drive of 40 MiB per partition whose MBR holds one partition of each of [types], the first at LBA 2048. */
    private fun drive(vararg types: Int): File {
        val image = tmp.newFile()
        RandomAccessFile(image, "rw").use { raf ->
            raf.setLength(types.size * 40 * 1048576L)
            val mbr = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN).putShort(510, 0xAA55.toShort())
            for ((i, type) in types.withIndex()) {
                val start = maxOf(2048, i * SLOT)
                mbr.put(446 + 16 * i + 4, type.toByte()).putInt(446 + 16 * i + 8, start).putInt(446 + 16 * i + 12, (i + 1) * SLOT - start)
            }
            raf.write(mbr.array())
        }
        return image
    }

    /** The app started with [image] attached and the defragmenter card pressed, once it has listed the partitions. */
    private fun start(image: File): DefragmenterFragment {
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
        UsbDriveHost.attach(RuntimeEnvironment.getApplication(), broadcast = false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loopUntil { UsbDeviceManager.readingLiveData.value == true && activity.supportFragmentManager.fragments.lastOrNull() is MainMenuFragment }
        activity.findViewById<android.view.View>(com.torbera.usbtools.R.id.card_fat32_defragmenter).performClick()
        var screen: DefragmenterFragment? = null
        loopUntil { screen = activity.supportFragmentManager.fragments.lastOrNull() as? DefragmenterFragment; screen?.isResumed == true }
        loopUntil { !screen!!.eventHolder.isLocked && (screen!!.partitions.isNotEmpty() || screen!!.tvNoPartitions.isShown) }
        return screen!!
    }

    /** Start pressed; [stop] presses the progress screen's Stop as soon as it shows. Waits for the screen to come back. */
    fun run(screen: DefragmenterFragment, stop: Boolean = false) {
        org.robolectric.shadows.ShadowDialog.reset()
        var busy = false
        val watch = androidx.lifecycle.Observer<Boolean?> { if (it == true) busy = true }
        screen.viewModel.loading.observeForever(watch)
        screen.btnStart.performClick()
        if (stop) {
            var cancel: android.view.View? = null
            loopUntil { cancel = screen.viewModel.copyState.view?.findViewById(com.torbera.commons.R.id.btn_cancel); cancel?.isShown == true }
            cancel!!.performClick()
        }
        // The run ends and the partitions are listed again; the clock moves, as on a phone, so the progress dialog's timeouts run out.
        val end = System.currentTimeMillis() + 20_000
        while (!(busy && screen.viewModel.loading.value == false && !screen.eventHolder.isLocked && screen.btnStart.isEnabled)) {
            check(System.currentTimeMillis() < end) { "the run did not end in 20 s" }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(5)
        }
        screen.viewModel.loading.removeObserver(watch)
    }

    /** The text of the alert on screen (the run's result), if any, after pressing its OK. */
    fun alert(): String? = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { dialog ->
        dialog.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
            ?.also { dialog.findViewById<android.view.View>(android.R.id.button1).performClick(); loopUntil { !dialog.isShowing } }
    }

    /** Partition [index] of [image] as a file of its own, for the check tools. */
    private fun partition(image: File, index: Int = 0): File = tmp.newFile().also { part ->
        val start = maxOf(2048, index * SLOT) * 512L
        RandomAccessFile(image, "r").use { raf -> ByteArray(((index + 1) * SLOT * 512L - start).toInt()).also { raf.seek(start); raf.readFully(it); part.writeBytes(it) } }
    }

    /** The Sleuth Kit's view of an exFAT partition: each file's sectors and bytes. */
    private fun exfatFiles(part: File): Map<String, Pair<List<Long>, ByteArray>> =
        Regex("r/r (\\d+):\\s+(\\S+)").findAll(sh("fls", "-f", "exfat", "-u", part.path)).filter { !it.groupValues[2].startsWith("$") }.associate { m ->
            val sectors = sh("istat", "-f", "exfat", part.path, m.groupValues[1]).substringAfter("Sectors:").trim()
                .split(Regex("\\s+")).map { it.toLong() }.filter { it != 0L }
            m.groupValues[2] to (sectors to ProcessBuilder("icat", "-f", "exfat", part.path, m.groupValues[1]).start().inputStream.readBytes())
        }

    private fun contiguous(sectors: List<Long>) = sectors.zipWithNext().all { (a, b) -> b == a + 1 }

    /** A drive whose FAT32 partition holds BIG.BIN in pieces (mtools writes and deletes files in turn), and BIG.BIN's bytes. */
    fun fat32Drive(): Pair<File, ByteArray> {
        val image = drive(0x0C)
        val volume = "${image.path}@@${2048 * 512}"
        sh("mkfs.fat", "-F", "32", "-s", "1", "-S", "512", "--offset", "2048", image.path, "${40 * 1024 - 1024}")
        val random = Random(3)
        fun put(name: String, size: Int) = random.nextBytes(size).also { data ->
            val source = tmp.newFile()
            source.writeBytes(data)
            sh("mcopy", "-i", volume, source.path, "::$name")
        }
        for (n in 1..4) put("F$n.BIN", 20000)
        // A filler takes the free space but 40 clusters at the end, so the big file wraps into the holes.
        val free = Regex("([\\d ]+) bytes free").find(sh("mdir", "-i", volume, "::"))!!.groupValues[1].replace(" ", "").toInt()
        put("FILLER.BIN", free - 40 * 512)
        sh("mdel", "-i", volume, "::F1.BIN", "::F3.BIN")
        val big = put("BIG.BIN", 60000)
        sh("mdel", "-i", volume, "::FILLER.BIN")
        assertTrue(fragments(volume) > 1)
        return image to big
    }

    private fun fragments(volume: String) = Regex("<\\d+(-\\d+)?>").findAll(sh("mshowfat", "-i", volume, "::BIG.BIN")).count()

    /** After a run: BIG.BIN is one run of clusters with its [big] bytes, and fsck.fat accepts the volume. */
    fun checkFat32(image: File, big: ByteArray) {
        val volume = "${image.path}@@${2048 * 512}"
        assertEquals(1, fragments(volume))
        val out = tmp.newFile()
        sh("mcopy", "-n", "-i", volume, "::BIG.BIN", out.path)
        assertArrayEquals(big, out.readBytes())
        sh("fsck.fat", "-n", partition(image).path)
    }

    @Test
    fun fat32FileEndsContiguousWithItsBytes() {
        val (image, big) = fat32Drive()
        run(start(image))
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.defragmenter_completed_message), alert())
        checkFat32(image, big)
    }

    /** An exFAT partition (mkfs.exfat) with two files in pieces; no tool here writes files to exFAT, so the app's own file classes write and delete them in turn. */
    fun exfatDrive(): Pair<File, Map<String, Pair<List<Long>, ByteArray>>> {
        val image = drive(0x07)
        val random = Random(5)
        val part = tmp.newFile()
        RandomAccessFile(part, "rw").use { it.setLength((SLOT - 2048) * 512L) }
        sh("mkfs.exfat", "-c", "4K", part.path)
        runLooping {
            val device = FileBlockDevice(part, part.length()).also { it.refreshGeometry() }
            val fs = FileSystemAccess.instance.open(device, RuntimeEnvironment.getApplication())!!
            fs.mount()
            for (name in (1..8).map { "F$it.BIN" } + "BIG1.BIN" + "BIG2.BIN") {
                if (name == "BIG1.BIN") for (n in 1..7 step 2) fs.deleteEntry("/F$n.BIN")
                fs.createFile("/$name", 0)
                val handle = fs.openFile("/$name").payload as FileHandle
                handle.pwrite(0, random.nextBytes(if (name.startsWith("BIG")) 60000 else 20000))
                handle.close()
            }
            fs.unmount()
            device.close()
        }
        RandomAccessFile(image, "rw").use { it.seek(2048 * 512L); it.write(part.readBytes()) }
        val before = exfatFiles(partition(image))
        assertEquals(2, before.values.count { !contiguous(it.first) })
        return image to before
    }

    /** After a run: fsck.exfat accepts the volume and every file of [before] is one run with its bytes. */
    fun checkExfat(image: File, before: Map<String, Pair<List<Long>, ByteArray>>) {
        sh("fsck.exfat", "-n", partition(image).path)
        val after = exfatFiles(partition(image))
        assertEquals(before.keys, after.keys)
        for ((name, found) in after) {
            assertArrayEquals(name, before.getValue(name).second, found.second)
            assertTrue(name, contiguous(found.first))
        }
    }

    @Test
    fun exfatFilesEndContiguousWithTheirBytes() {
        val (image, before) = exfatDrive()
        run(start(image))
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.defragmenter_completed_message), alert())
        checkExfat(image, before)
    }

    @Test
    fun exfatStoppedAsTheRunStartsStaysConsistent() {
        val (image, before) = exfatDrive()
        run(start(image), stop = true)
        // No result is shown; the volume checks clean and every file keeps its bytes.
        assertEquals(null, alert())
        sh("fsck.exfat", "-n", partition(image).path)
        for ((name, found) in exfatFiles(partition(image))) assertArrayEquals(name, before.getValue(name).second, found.second)
    }

    /** The defragmenter, Device information and the PS2 screen opened in turn, nothing pressed: the FAT32 volume keeps every byte. */
    @Test
    fun openingTheScreensLeavesAFat32VolumeAsItWas() {
        // 30 files, 16 of them deleted: the root spans two clusters and holds deleted entries.
        val image = drive(0x0C)
        val volume = "${image.path}@@${2048 * 512}"
        sh("mkfs.fat", "-F", "32", "-s", "1", "-S", "512", "--offset", "2048", image.path, "${40 * 1024 - 1024}")
        val file = tmp.newFile().apply { writeBytes(Random(7).nextBytes(3000)) }
        val names = (1..30).map { "::S$it.BIN" }
        for (name in names) sh("mcopy", "-i", volume, file.path, name)
        sh("mdel", "-i", volume, *names.take(16).toTypedArray())
        val before = image.readBytes()
        ImportController.instance = null
        val activity = start(image).requireActivity() as MainActivity
        // Back as the system does it on API 33+: the activity's registered callback.
        val back = activity.backCallback!!
        fun top() = activity.supportFragmentManager.fragments.lastOrNull()
        val screens = listOf<Pair<Int, (Any?) -> Boolean>>(
            com.torbera.usbtools.R.id.card_device_info to { it is UsbDeviceInfoFragment && it.requireView().findViewById<android.widget.TextView>(com.torbera.usbtools.R.id.tv_device_info).text.isNotEmpty() },
            com.torbera.usbtools.R.id.card_ps2_usb_utils to { it is ActivityController && it.tvGameCount?.text?.isNotEmpty() == true && it.viewModel.loading.value != true })
        for ((card, loaded) in screens) {
            back.onBackInvoked()
            // The clock moves, so the reading dialog's timeouts run out and the menu takes the next tap (one a second).
            StartApp.settle { top() is MainMenuFragment && activity.supportFragmentManager.fragments.none { it is ProgressDialogFragment } }
            activity.findViewById<android.view.View>(card).performClick()
            loopUntil { loaded(top()) }
        }
        back.onBackInvoked()
        StartApp.settle { top() is MainMenuFragment }
        sh("fsck.fat", "-n", partition(image).path)
        assertArrayEquals(before, image.readBytes())
    }

    @Test
    fun aDriveWithNoFatPartitionGetsTheNoPartitionNotice() {
        val image = drive(0x83)
        sh("mkfs.ext4", "-q", "-E", "offset=${2048 * 512}", image.path, "${40 * 1024 - 1024}k")
        val screen = start(image)
        assertTrue(screen.tvNoPartitions.isShown)
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.defragmenter_no_partitions), screen.tvNoPartitions.text.toString())
        assertEquals(false, screen.btnStart.isEnabled)
    }
}
