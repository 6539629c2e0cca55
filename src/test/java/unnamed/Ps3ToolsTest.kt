package unnamed

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.documentfile.provider.DocumentFile
import com.torbera.usbtools.MainActivity
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
import com.torbera.usbtools.R as UsbR

/**
 * The eight PS3 tools pressed on the screen. The pickers are the host's part: the test hands the
 * picker callbacks the folder or file that the document picker would return. ISO images are
 * checked with isoinfo (genisoimage).
 */
@RunWith(RobolectricTestRunner::class)
class Ps3ToolsTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var fragment: Ps3ToolsFragment
    private lateinit var host: org.robolectric.android.controller.ActivityController<MainActivity>

    @org.junit.After
    fun close() {
        host.destroy()
    }

    @Before
    fun start() {
        // A new start: the jobs' shared state is made afresh.
        ImportController.instance = null
        startFirebase(RuntimeEnvironment.getApplication())
        host = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = host.get()
        activity.findViewById<View>(UsbR.id.card_ps3_usb_utils).performClick()
        var opened: Ps3ToolsFragment? = null
        pump("PS3 screen") { opened = activity.supportFragmentManager.fragments.lastOrNull() as? Ps3ToolsFragment; opened?.isResumed == true }
        fragment = opened!!
        DialogHelper.pickDirCallback = null
        DialogHelper.pickFileCallback = null
        // Files of a picked folder are made with the names asked for, as the document providers do.
        shadowOf(MimeTypeMap.getSingleton()).clearMappings()
    }

    private fun pump(what: String, done: () -> Boolean) {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun dialog(what: String, match: (AlertDialog) -> Boolean): AlertDialog {
        var found: AlertDialog? = null
        pump(what) { found = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && match(it) }; found != null }
        return found!!
    }

    private fun AlertDialog.text(): String = findViewById<TextView>(android.R.id.message)?.text.toString()

    private fun AlertDialog.title(): String = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString()

    private fun okDialog(title: Int) {
        val text = DialogHelper.getString2(title)
        dialog(text) { it.title() == text }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Presses a button of the screen and OK in the "select" dialog that it opens. */
    private fun press(button: Int, title: Int = com.torbera.commons.R.string.ps3_select_a_directory) {
        fragment.requireView().findViewById<View>(button).performClick()
        okDialog(title)
    }

    /** The picker's answer: [result] (a folder's DocumentFile or an opened file) to the waiting callback. */
    private fun pick(result: Any, directory: Boolean = true) {
        pump("picker") { (if (directory) DialogHelper.pickDirCallback else DialogHelper.pickFileCallback) != null }
        val callback = if (directory) DialogHelper.pickDirCallback else DialogHelper.pickFileCallback
        DialogHelper.pickDirCallback = null
        DialogHelper.pickFileCallback = null
        @Suppress("UNCHECKED_CAST")
        CoroutineScope(Dispatchers.Main).launch { (callback as suspend (Outcome) -> Unit)(Outcome(ResultStatus.SUCCESS, result)) }
    }

    private fun pickFolder(folder: File) = pick(DocumentFile.fromFile(folder))

    private fun pickFile(file: File) = pick(UriBlockDevice(RuntimeEnvironment.getApplication(), Uri.fromFile(file), "r"), false)

    /** Taps [name] in the list of the picked folder's files. */
    private fun choose(name: String) {
        var item: View? = null
        dialog("file list") { d -> item = findText(d.window!!.decorView, name); item != null }
        (item!!.parent as View).performClick()
    }

    private fun findText(view: View, text: String): View? = allOf<TextView>(view).firstOrNull { it.text.toString() == text }

    /** Waits for the job's end and returns the text of its result dialog (the success or error alert). */
    private fun result(): String {
        val titles = setOf(DialogHelper.getString2(com.torbera.commons.R.string.common_success), DialogHelper.getString2(com.torbera.commons.R.string.ps3_error))
        return dialog("result") { it.title() in titles }.text()
    }

    private fun sh(vararg command: String): String {
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.ISO_8859_1)
        assertEquals(output, 0, process.waitFor())
        return output
    }

    private fun isoFile(iso: File, path: String) = sh("isoinfo", "-J", "-x", "$path;1", "-i", iso.path)

    /** A PARAM.SFO with TITLE, TITLE_ID and PS3_SYSTEM_VER. */
    private fun paramSfo(title: String, titleId: String, systemVer: String): ByteArray {
        val entries = listOf("PS3_SYSTEM_VER" to systemVer, "TITLE" to title, "TITLE_ID" to titleId)
        val keys = entries.joinToString("") { it.first + "\u0000" }.toByteArray()
        val keyTable = 20 + 16 * entries.size
        val dataTable = keyTable + (keys.size + 3) / 4 * 4
        val buffer = ByteBuffer.allocate(dataTable + 64 * entries.size).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(byteArrayOf(0, 'P'.code.toByte(), 'S'.code.toByte(), 'F'.code.toByte())).putInt(0x101).putInt(keyTable).putInt(dataTable).putInt(entries.size)
        var keyOffset = 0
        entries.forEachIndexed { i, (key, value) ->
            buffer.putShort(keyOffset.toShort()).putShort(0x0204).putInt(value.length + 1).putInt(64).putInt(64 * i)
            keyOffset += key.length + 1
            buffer.put(dataTable + 64 * i, value.toByteArray() + 0)
        }
        buffer.put(keyTable, keys)
        return buffer.array()
    }

    /** A folder laid out as a PS3 game. */
    private fun gameFolder(withSfo: Boolean = true): File {
        val game = tmp.newFolder()
        File(game, "PS3_GAME/USRDIR").mkdirs()
        if (withSfo) File(game, "PS3_GAME/PARAM.SFO").writeBytes(paramSfo("Test Game", "BLES12345", "04.8800"))
        File(game, "PS3_GAME/ICON0.PNG").writeBytes(Random(1).nextBytes(3000))
        File(game, "PS3_GAME/USRDIR/EBOOT.BIN").writeBytes(Random(2).nextBytes(70000))
        File(game, "PS3_DISC.SFB").writeBytes(Random(3).nextBytes(1024))
        return game
    }

    /** Make ISO, from the button to the result; returns the ISO written in a new folder. */
    private fun makeIso(game: File): File {
        val out = tmp.newFolder()
        press(UsbR.id.btn_ps3_make)
        pickFolder(game)
        okDialog(com.torbera.commons.R.string.ps3_select_a_directory)
        pickFolder(out)
        val text = result()
        assertTrue(text, text.startsWith(DialogHelper.getString2(com.torbera.commons.R.string.common_operation_completed_successfully)))
        return out.listFiles()!!.single()
    }

    private fun showInfo(iso: File): String {
        press(UsbR.id.btn_ps3_info)
        pickFolder(iso.parentFile!!)
        choose(iso.name)
        val title = DialogHelper.getString2(com.torbera.commons.R.string.ps3_info_iso)
        val errors = DialogHelper.getString2(com.torbera.commons.R.string.ps3_error)
        return dialog("info") { it.title() == title || it.title() == errors }.text()
    }

    @Test
    fun makeIsoThatIsoinfoListsAndInfoShows() {
        val game = gameFolder()
        val iso = makeIso(game)
        assertEquals("Test Game [BLES12345].iso", iso.name)
        // The Joliet names keep the ";1" file version.
        val listing = sh("isoinfo", "-J", "-f", "-i", iso.path).lines().map { it.removeSuffix(";1") }
        assertTrue(listing.toString(), listing.containsAll(listOf("/PS3_DISC.SFB", "/PS3_GAME/PARAM.SFO", "/PS3_GAME/ICON0.PNG", "/PS3_GAME/USRDIR/EBOOT.BIN")))
        assertArrayEquals(File(game, "PS3_GAME/USRDIR/EBOOT.BIN").readBytes(), isoFile(iso, "/PS3_GAME/USRDIR/EBOOT.BIN").toByteArray(Charsets.ISO_8859_1))
        assertTrue(showInfo(iso).lines().containsAll(listOf("Title: Test Game", "Title ID: BLES12345", "Required firmware: 04.8800")))
    }

    @Test
    fun folderWithoutParamSfoGivesAnIsoThatInfoRejects() {
        val iso = makeIso(gameFolder(withSfo = false))
        assertEquals("PS3_GAME.iso", iso.name)
        assertEquals(DialogHelper.getString2(com.torbera.commons.R.string.ps3_iso_structure_invalid), showInfo(iso))
    }

    @Test
    fun extractWritesTheFolderBack() {
        val game = gameFolder()
        val iso = makeIso(game)
        val out = tmp.newFolder()
        press(UsbR.id.btn_ps3_extract)
        pickFolder(iso.parentFile!!)
        choose(iso.name)
        okDialog(com.torbera.commons.R.string.ps3_select_a_directory)
        pickFolder(out)
        result()
        val extracted = out.listFiles()!!.single()
        val files = game.walkTopDown().filter { it.isFile }.toList()
        assertEquals(files.size, extracted.walkTopDown().count { it.isFile })
        for (file in files) assertArrayEquals(file.path, file.readBytes(), File(extracted, file.relativeTo(game).path).readBytes())
    }

    /** Split (ISO or PKG) with a custom part size of 1 MiB, into [out]. */
    private fun split(button: Int, source: File, out: File) {
        press(button, com.torbera.commons.R.string.ps3_select_a_file)
        pickFile(source)
        val options = dialog("split options") { findSpinner(it.window!!.decorView) != null }
        val root = options.window!!.decorView
        allOf<AppCompatCheckBox>(root).last().isChecked = true
        findSpinner(root)!!.setSelection(3)
        shadowOf(Looper.getMainLooper()).idle()
        allOf<EditText>(root).single().setText("1")
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        okDialog(com.torbera.commons.R.string.ps3_select_a_directory)
        pickFolder(out)
        result()
    }

    private fun findSpinner(view: View): Spinner? = allOf<Spinner>(view).firstOrNull()

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private inline fun <reified T : View> allOf(view: View): List<T> = views(view).filterIsInstance<T>()

    @Test
    fun splitThenJoinGiveTheSameBytes() {
        val source = File(tmp.newFolder(), "game.iso").apply { writeBytes(Random(4).nextBytes(2_621_440)) }
        val parts = tmp.newFolder()
        split(UsbR.id.btn_ps3_split, source, parts)
        assertEquals(listOf("game.iso.0", "game.iso.1", "game.iso.2"), parts.list()!!.sorted())
        assertEquals(1_048_576L, File(parts, "game.iso.0").length())

        val joined = tmp.newFolder()
        press(UsbR.id.btn_ps3_join)
        pickFolder(parts)
        choose("game.iso.0")
        okDialog(com.torbera.commons.R.string.ps3_select_a_directory)
        pickFolder(joined)
        result()
        assertArrayEquals(source.readBytes(), File(joined, "game.iso").readBytes())
    }

    @Test
    fun splitPkgCutsThePackageIntoItsSubfolder() {
        val source = File(tmp.newFolder(), "game.pkg").apply { writeBytes(Random(5).nextBytes(2_200_000)) }
        val out = tmp.newFolder()
        split(UsbR.id.btn_ps3_split_pkg, source, out)
        val parts = File(out, "game").listFiles()!!.sortedBy { it.name }
        assertEquals(listOf("game.pkg.66600", "game.pkg.66601", "game.pkg.66602"), parts.map { it.name })
        assertArrayEquals(source.readBytes(), parts.fold(ByteArray(0)) { all, part -> all + part.readBytes() })
    }

    @Test
    fun patchLowersTheRequiredFirmware() {
        val iso = makeIso(gameFolder())
        press(UsbR.id.btn_ps3_patch)
        pickFolder(iso.parentFile!!)
        choose(iso.name)
        result()
        val sfo = isoFile(iso, "/PS3_GAME/PARAM.SFO")
        assertTrue(sfo.contains("03.5500") && !sfo.contains("04.8800"))
    }

    @Test
    fun modifyNamesTheIsoAfterItsGameAndCopiesSfoAndIcon() {
        val game = gameFolder()
        val made = makeIso(game)
        val iso = File(tmp.newFolder(), "game.iso")
        made.copyTo(iso)
        press(UsbR.id.btn_ps3_modify)
        pickFolder(iso.parentFile!!)
        choose("game.iso")
        result()
        val folder = iso.parentFile!!
        assertArrayEquals(made.readBytes(), File(folder, "Test Game [BLES12345].iso").readBytes())
        assertArrayEquals(File(game, "PS3_GAME/PARAM.SFO").readBytes(), File(folder, "Test Game [BLES12345].SFO").readBytes())
        assertArrayEquals(File(game, "PS3_GAME/ICON0.PNG").readBytes(), File(folder, "Test Game [BLES12345].PNG").readBytes())
    }
}
