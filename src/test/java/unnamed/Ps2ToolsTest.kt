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
 * parts listed in ul.cfg), rename, delete and export; an image without SYSTEM.CNF is refused. The
 * picker's and the name dialog's answers are the host's part; the drive is read back with mtools.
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
        return File(tmp.root, name).also { sh("genisoimage", "-quiet", "-o", it.path, root.path) }
    }

    /** Import from ISO: the button, then the picker's answer (the image opened for reading). */
    private fun import(iso: File) {
        DialogHelper.pickFileCallback = null
        screen.requireView().findViewById<View>(UsbR.id.btn_import_game_from_iso).performClick()
        loopUntil { DialogHelper.pickFileCallback != null }
        @Suppress("UNCHECKED_CAST")
        val answer = DialogHelper.pickFileCallback as suspend (Outcome) -> Unit
        runLooping { answer(Outcome(ResultStatus.SUCCESS, UriBlockDevice(app, Uri.fromFile(iso), "r"))) }
        loopUntil { screen.viewModel.loading.value != true }
    }

    @Test
    fun importRenameDeleteIso() {
        val iso = iso("Road Race.iso", true)
        import(iso)
        val game = screen.games.single()
        assertEquals("SLUS_212.45", game.code)
        assertEquals("Road Race", game.name)
        assertArrayEquals(iso.readBytes(), mcopy("/CD/SLUS_212.45.Road Race.iso"))

        // The name dialog's answer.
        runLooping { GameEntryLambda(game, screen, null).invoke("Night Race") }
        assertEquals("Night Race", screen.games.single().name)
        assertTrue(mdir("/CD").contains("SLUS_212.45.Night Race.iso"))

        runLooping { RemoveGameCoroutine(screen, screen.games.single()).invoke(this) }
        loopUntil { screen.games.isEmpty() }
        assertFalse(mdir("/CD").contains("Night Race"))
    }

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

        // Export: the folder the picker returns (its files are made with the names asked for, as the
        // document providers do).
        org.robolectric.Shadows.shadowOf(android.webkit.MimeTypeMap.getSingleton()).clearMappings()
        val out = tmp.newFolder()
        runLooping { GameEntryLambda(screen, game, null).invoke(Outcome(ResultStatus.SUCCESS, DocumentFile.fromFile(out))) }
        assertArrayEquals(iso.readBytes(), File(out, "SLUS_212.45.Big Game.iso").readBytes())
    }

    @Test
    fun imageWithoutSystemCnfIsRefused() {
        import(iso("No Boot.iso", false))
        assertTrue(screen.games.isEmpty())
        assertTrue(mdir("/").lines().none { it.contains(".iso") })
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
            screen.requireView().findViewById<View>(UsbR.id.btn_download_arts).performClick()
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
