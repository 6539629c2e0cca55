package unnamed

import android.net.Uri
import android.view.View
import androidx.documentfile.provider.DocumentFile
import com.torbera.usbtools.MainActivity
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.torbera.usbtools.R as UsbR

/**
 * The PS2 screen on a drive image with one FAT32 partition (mkfs.fat) and small ISO images made with
 * genisoimage: the list loads when the drive is there; import (copied to /CD, or split into ul.*
 * parts listed in ul.cfg), clear, rename, delete and export; UL games from a folder; ul.cfg rebuilt
 * from the parts; a fragmented image defragmented (or, with no free run, the full defragmenter offered);
 * an image without SYSTEM.CNF is refused; VCD games imported after the POPS set-up. The picker's answers are the host's part;
 * the drive is read back with mtools.
 */
@RunWith(RobolectricTestRunner::class)
class Ps2ToolsTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var image: File
    private lateinit var screen: ActivityController
    private lateinit var host: org.robolectric.android.controller.ActivityController<MainActivity>

    @Before
    fun attachDriveAndOpenScreen() {
        startFirebase(app)
        image = tmp.newFile("drive.img")
        RandomAccessFile(image, "rw").use { raf ->
            raf.setLength(64 * 1048576L)
            val mbr = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN)
            mbr.put(446 + 4, 0x0C.toByte()).putInt(446 + 8, 2048).putInt(446 + 12, 64 * 2048 - 2048).putShort(510, 0xAA55.toShort())
            raf.write(mbr.array())
        }
        sh("mkfs.fat", "-F", "32", "-s", "1", "--offset", "2048", image.path, "${64 * 1024 - 1024}")
        // The drive attached at the start.
        System.setProperty(UsbDriveHost.IMAGE_PROPERTY, image.path)
        UsbDriveHost.attach(app, broadcast = false)
        // A new start: the jobs' shared state is made afresh.
        ImportController.instance = null
        host = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = host.get()
        loopUntil { UsbDeviceManager.readingLiveData.value == true }
        activity.findViewById<View>(UsbR.id.card_ps2_usb_utils).performClick()
        var opened: ActivityController? = null
        loopUntil { opened = activity.supportFragmentManager.fragments.lastOrNull() as? ActivityController; opened?.isResumed == true }
        screen = opened!!
        // The list is loaded once the games count is shown.
        loopUntil { screen.tvGameCount?.text?.isNotEmpty() == true && screen.viewModel.loading.value != true }
    }

    @After
    fun detach() {
        host.destroy()
        UsbDriveHost.unplug()
        ActivityController.splitThreshold = 4294967295L
        ActivityController.partSize = 1073741824L
    }

    private fun sh(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.ISO_8859_1)
        assertEquals("${command.joinToString(" ")}: $output", 0, process.waitFor())
        return output
    }

    private fun mdir(dir: String) = sh("mdir", "-b", "-i", "${image.path}@@1048576", "::$dir")

    private fun mcopy(path: String): ByteArray = tmp.newFile().also { sh("mcopy", "-n", "-i", "${image.path}@@1048576", "::$path", it.path) }.readBytes()

    /** An ISO image whose SYSTEM.CNF (when [cnf]) boots SLUS_212.45. */
    private fun iso(name: String, cnf: Boolean): File {
        val root = tmp.newFolder()
        if (cnf) File(root, "SYSTEM.CNF").writeText("BOOT2 = cdrom0:\\SLUS_212.45;1\r\nVER = 1.00\r\nVMODE = NTSC\r\n")
        File(root, "SLUS_212.45").writeBytes(ByteArray(300000) { (it * 31).toByte() })
        return File(tmp.root, name).also { sh("genisoimage", "-quiet", "-V", name.substringBefore('.'), "-o", it.path, root.path) }
    }

    /** Presses [button], then gives the picker's answer [picked] (an opened file, or a folder's DocumentFile). */
    private fun press(button: Int, picked: Any) {
        DialogHelper.pickFileCallback = null
        DialogHelper.pickDirCallback = null
        press(button)
        loopUntil { (DialogHelper.pickFileCallback ?: DialogHelper.pickDirCallback) != null }
        @Suppress("UNCHECKED_CAST")
        val answer = (DialogHelper.pickFileCallback ?: DialogHelper.pickDirCallback) as suspend (Outcome) -> Unit
        runLooping { answer(Outcome(ResultStatus.SUCCESS, picked)) }
        loopUntil { screen.viewModel.loading.value != true }
    }

    /** Import from ISO: the button, then the picker's answer (the image opened for reading). */
    private fun import(iso: File) = press(UsbR.id.btn_import_game_from_iso, UriBlockDevice(app, Uri.fromFile(iso), "r"))

    /** The alert shown last, once one titled [title] is up. */
    private fun dialog(title: Int): androidx.appcompat.app.AlertDialog {
        val text = DialogHelper.getString2(title)
        var dialog: androidx.appcompat.app.AlertDialog? = null
        loopUntil {
            dialog = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)
                ?.takeIf { it.isShowing && it.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text == text }
            dialog != null
        }
        return dialog!!
    }

    private fun alert(title: Int): String = dialog(title).findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun importRenameDeleteIso() {
        val iso = iso("Road Race.iso", true)
        import(iso)
        val game = screen.games.single()
        assertEquals("SLUS_212.45", game.code)
        assertEquals("Road Race", game.name)
        assertArrayEquals(iso.readBytes(), mcopy("/CD/SLUS_212.45.Road Race.iso"))

        // A tapped row is selected until "clear".
        select()
        press(UsbR.id.btn_clear_games)
        loopUntil { screen.selectedIndex == -1 }

        // Rename: the row, the button, the name typed into its dialog (which takes no spaces), OK.
        select()
        press(UsbR.id.btn_rename_game)
        val rename = dialog(com.torbera.commons.R.string.ps2_rename)
        editText(rename.window!!.decorView)!!.setText("NightRace")
        rename.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        loopUntil { screen.games.singleOrNull()?.name == "NightRace" }
        assertTrue(mdir("/CD").contains("SLUS_212.45.NightRace.iso"))

        // Delete: the row, the button, Yes.
        select()
        press(UsbR.id.btn_delete_game)
        dialog(com.torbera.commons.R.string.ps2_warning).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        loopUntil { screen.games.isEmpty() }
        assertFalse(mdir("/CD").contains("NightRace"))
    }

    private fun editText(view: View): android.widget.EditText? = view as? android.widget.EditText
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { editText(group.getChildAt(it)) } }

    private fun select() = screen.rvGames.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

    private fun press(button: Int) = screen.requireView().findViewById<View>(button).performClick()

    @Test
    fun largeImageIsSplitIntoUlPartsAndExportedWhole() {
        ActivityController.splitThreshold = 200000L
        ActivityController.partSize = 131072L
        val iso = iso("Big Game.iso", true)
        import(iso)
        val game = screen.games.single()
        assertEquals(ImageFormat.UL, game.imageFormat)
        assertEquals(((iso.length() + 131071) / 131072).toInt(), game.listNames().size)
        val record = FileEntry2(mcopy("/ul.cfg"))
        assertEquals("Big Game", record.name)
        assertEquals("SLUS_212.45", record.code)

        // Export: the game's row, the button, then the folder the picker returns (its files are made
        // with the names asked for, as the document providers do).
        org.robolectric.Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).clearMappings()
        val out = tmp.newFolder()
        select()
        press(UsbR.id.btn_export_games, DocumentFile.fromFile(out))
        assertArrayEquals(iso.readBytes(), File(out, "SLUS_212.45.Big Game.iso").readBytes())
    }

    @Test
    fun importUlGamesFromAPickedFolder() {
        // A USBUtil folder that holds the parts of one game and no ul.cfg.
        val iso = iso("Road Race.iso", true).readBytes()
        val folder = tmp.newFolder()
        File(folder, "ul.00000000.SLUS_212.45.00").writeBytes(iso.copyOfRange(0, 131072))
        File(folder, "ul.00000000.SLUS_212.45.01").writeBytes(iso.copyOfRange(131072, iso.size))
        press(UsbR.id.btn_import_games_from_ul, DocumentFile.fromFile(folder))
        val game = screen.games.single()
        assertEquals(Triple("Road Race", "SLUS_212.45", ImageFormat.UL), Triple(game.name, game.code, game.imageFormat))
        assertEquals("Road Race", FileEntry2(mcopy("/ul.cfg")).name)
        assertArrayEquals(iso, game.listNames().map { mcopy("/$it") }.reduce(ByteArray::plus))
    }

    @Test
    fun aFolderWithoutUlGamesTellsWhy() {
        press(UsbR.id.btn_import_games_from_ul, DocumentFile.fromFile(tmp.newFolder()))
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.common_no_ul_cfg_found), alert(com.torbera.commons.R.string.ps2_error))
    }

    @Test
    fun regenerateUlCfgFromThePartsOnTheDrive() {
        val iso = iso("Road Race.iso", true).readBytes()
        // Two parts at the root under a name no record gives them, written through the screen's file system.
        val fs = screen.fileSystem!!
        runLooping {
            for ((i, part) in listOf(iso.copyOfRange(0, 131072), iso.copyOfRange(131072, iso.size)).withIndex()) {
                fs.createFile("/ul.00000000.SLUS_212.45.0$i", part.size.toLong())
                (fs.openFile("/ul.00000000.SLUS_212.45.0$i").payload as FileHandle).apply { setFileLength(part.size.toLong()); pwrite(0L, part); close() }
            }
        }
        press(UsbR.id.btn_regenerate_ul_cfg)
        dialog(com.torbera.commons.R.string.ps2_warning).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        val text = alert(com.torbera.commons.R.string.ps2_success)
        assertEquals(DialogHelper.getFormattedString(com.torbera.commons.R.string.ps2_ul_cfg_regenerated_successfully, 1), text)
        // The title is the image's volume name; the parts take the names that the record gives them.
        val game = screen.games.single()
        assertEquals("Road Race" to "SLUS_212.45", game.name to game.code)
        assertEquals("Road Race", FileEntry2(mcopy("/ul.cfg")).name)
        assertArrayEquals(iso, game.listNames().map { mcopy("/$it") }.reduce(ByteArray::plus))
    }

    /** An imported-looking game image written in turns with another file, so that its clusters are not in one run; [fill] then takes all free space. */
    private fun fragmentedGame(fill: Boolean): ByteArray {
        val iso = iso("Road Race.iso", true).readBytes()
        val fs = screen.fileSystem!!
        runLooping {
            fs.createDirectory("/CD")
            val files = listOf("/CD/SLUS_212.45.Road Race.iso", "/keep").map { fs.createFile(it, 0L); fs.openFile(it).payload as FileHandle }
            for (offset in iso.indices step 32768) for (file in files) file.pwrite(offset.toLong(), iso, offset, minOf(32768, iso.size - offset))
            files.forEach { it.close() }
            if (fill) fs.createFile("/fill", fs.freeSpace()!!)
            screen.loadGameList()
        }
        assertEquals(EntryType.FRAGMENTED, screen.games.single().type)
        press(UsbR.id.btn_defragment_games)
        return iso
    }

    @Test
    fun defragmentGamesMovesTheImageIntoOneRun() {
        val iso = fragmentedGame(fill = false)
        // The list is read again after the run: the image is now in one run.
        loopUntil { screen.games.singleOrNull()?.type == EntryType.VALID && screen.viewModel.loading.value != true }
        assertArrayEquals(iso, mcopy("/CD/SLUS_212.45.Road Race.iso"))
        val partition = tmp.newFile().also { sh("dd", "if=${image.path}", "of=${it.path}", "bs=1M", "skip=1") }
        sh("fsck.fat", "-n", partition.path)
    }

    @Test
    fun defragmentGamesWithoutAFreeRunFallsBackToTheFullDefragmenter() {
        val iso = fragmentedGame(fill = true)
        dialog(com.torbera.commons.R.string.ps2_quick_defragmentation_failed).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        loopUntil { host.get().supportFragmentManager.fragments.any { it is DefragmenterFragment } }
        assertArrayEquals(iso, mcopy("/CD/SLUS_212.45.Road Race.iso"))
    }

    @Test
    fun imageWithoutSystemCnfIsRefused() {
        import(iso("No Boot.iso", false))
        val text = alert(com.torbera.commons.R.string.ps2_error)
        assertTrue(text, text.contains("SYSTEM.CNF is missing"))
        assertTrue(screen.games.isEmpty())
        assertTrue(mdir("/").lines().none { it.contains(".iso") })
    }

    /** Gives the picker that [open] opens the file [picked], opened for reading. */
    private fun pick(picked: File, open: () -> Unit) {
        DialogHelper.pickFileCallback = null
        open()
        loopUntil { DialogHelper.pickFileCallback != null }
        @Suppress("UNCHECKED_CAST")
        val answer = DialogHelper.pickFileCallback as suspend (Outcome) -> Unit
        runLooping { answer(Outcome(ResultStatus.SUCCESS, UriBlockDevice(app, Uri.fromFile(picked), "r"))) }
    }

    private fun toast(): String = org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.findViewById<android.widget.TextView>(com.torbera.commons.R.id.toast_text)?.text.toString()

    @Test
    fun importVcdGamesAfterThePopsSetUp() {
        loopUntil { screen.popsMissingBanner.visibility == View.VISIBLE }
        // Import VCD game without POPS on the drive: the set-up dialog; "copy path" copies /POPS/.
        press(UsbR.id.btn_import_vcd_game)
        dialog(com.torbera.commons.R.string.ps2_import_vcd_setup_title).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        val clipboard = app.getSystemService(android.content.ClipboardManager::class.java)
        loopUntil { clipboard.primaryClip?.getItemAt(0)?.text == "/POPS/" }
        // "Select file": the POPS file picked is installed in /POPS.
        val pops = File(tmp.newFolder(), "POPS_IOX.PAK").apply { writeBytes(ByteArray(70000) { (it * 13).toByte() }) }
        press(UsbR.id.btn_import_vcd_game)
        pick(pops) { dialog(com.torbera.commons.R.string.ps2_import_vcd_setup_title).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick() }
        loopUntil { toast() == DialogHelper.getString2(com.torbera.commons.R.string.ps2_import_vcd_installed) }
        assertArrayEquals(pops.readBytes(), mcopy("/POPS/POPS_IOX.PAK"))
        loopUntil { screen.popsMissingBanner.visibility == View.GONE }
        // Two VCD images, each copied with its launcher and index entry and listed as a PS1 game.
        val launcher = app.assets.open("ps2/XX.POPS.ELF").readBytes()
        for ((i, name) in listOf("Crash", "Road Race").withIndex()) {
            val vcd = File(tmp.root, "$name.VCD").apply { writeBytes(ByteArray(300000 + i) { (it * 7 + i).toByte() }) }
            pick(vcd) { press(UsbR.id.btn_import_vcd_game) }
            loopUntil { screen.games.size == i + 1 && screen.viewModel.loading.value != true }
            assertArrayEquals(vcd.readBytes(), mcopy("/POPS/$name.VCD"))
            assertArrayEquals(launcher, mcopy("/POPS/XX.$name.ELF"))
            assertEquals(ImageFormat.VCD, screen.games.single { it.name == name }.imageFormat)
        }
        assertEquals("Crash=mass:/POPS/XX.Crash.ELF\nRoad Race=mass:/POPS/XX.Road Race.ELF\n", String(mcopy("/conf_apps.cfg")))
        // Another file is refused with its message and nothing is written.
        pick(File(tmp.root, "Other.BIN").apply { writeBytes(ByteArray(1000)) }) { press(UsbR.id.btn_import_vcd_game) }
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.ps2_import_vcd_not_a_vcd), alert(com.torbera.commons.R.string.ps2_error))
        assertFalse(mdir("/POPS").contains("Other"))
    }

    @Test
    fun downloadArtsFetchesFromTheLocalServer() {
        import(iso("Road Race.iso", true))
        val cover = ByteArray(5000) { (it * 7).toByte() }
        val icon = ByteArray(700) { 7 }
        val arts = mapOf("/PS2/SLUS_212.45/SLUS_212.45_COV.png" to cover, "/PS2/SLUS_212.45/SLUS_212.45_ICO.png" to icon)
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = arts[exchange.requestURI.path]
            val head = exchange.requestMethod == "HEAD"
            exchange.sendResponseHeaders(if (body == null) 404 else 200, if (body == null || head) -1 else body.size.toLong())
            if (body != null && !head) exchange.responseBody.write(body)
            exchange.close()
        }
        server.start()
        // The setting that points the art downloads at this server instead of the coded host.
        System.setProperty("coverart.server", "http://127.0.0.1:${server.address.port}")
        try {
            press(UsbR.id.btn_download_arts)
            val title = DialogHelper.getString2(com.torbera.commons.R.string.ps2_success)
            val found = DialogHelper.getFormattedString(com.torbera.commons.R.string.ps2_games_found_count, 1)
            var dialog: androidx.appcompat.app.AlertDialog? = null
            // The run waits on the main thread in 100 ms steps: the main looper's clock is moved on.
            loopUntil {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                dialog = (org.robolectric.shadows.ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)
                    ?.takeIf { it.isShowing && it.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)?.text == title && it.findViewById<android.widget.TextView>(android.R.id.message)?.text?.contains(found) == true }
                dialog != null
            }
            val text = dialog!!.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
            assertTrue(text, text.contains(DialogHelper.getFormattedString(com.torbera.commons.R.string.ps2_arts_summary_new_arts, 1, 2)))
        } finally {
            server.stop(0)
            System.clearProperty("coverart.server")
        }
        assertArrayEquals(cover, mcopy("/ART/SLUS_212.45_COV.png"))
        assertArrayEquals(icon, mcopy("/ART/SLUS_212.45_ICO.png"))
    }
}
