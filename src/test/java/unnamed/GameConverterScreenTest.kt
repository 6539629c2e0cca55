package unnamed

import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MixButton
import com.torbera.usbtools.MainActivity
import com.torbera.usbtools.R
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The converter card from the start: BIN/CUE chosen as the source opens its choice dialog, and a
 * picked BIN/CUE folder (built from a genisoimage ISO, MODE1/2352, and MODE2/2352 with an audio track
 * behind a pregap) converts to the ISO it was built from, to a VCD holding its user data and to a
 * CHD that chdman verifies.
 */
@RunWith(RobolectricTestRunner::class)
class GameConverterScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun firebase() = startFirebase(RuntimeEnvironment.getApplication())

    private fun sh(vararg command: String) =
        assertEquals(0, ProcessBuilder(*command).redirectErrorStream(true).start().run { inputStream.readBytes(); waitFor() })

    /** A folder with NAME.bin (the ISO's sectors as raw [mode] sectors, then an audio track after a pregap) and NAME.cue. */
    private fun binCue(iso: ByteArray, mode: Int, audio: Boolean): File {
        val n = iso.size / 2048
        val raw = ByteArray(n * 2352)
        for (s in 0 until n) {
            val at = s * 2352
            for (i in 1..10) raw[at + i] = -1
            raw[at + 15] = mode.toByte()
            if (mode == 2) for (i in listOf(18, 22)) raw[at + i] = 8
            System.arraycopy(iso, s * 2048, raw, at + if (mode == 1) 16 else 24, 2048)
        }
        val folder = tmp.newFolder()
        var cue = "FILE \"GAME.bin\" BINARY\n  TRACK 01 MODE$mode/2352\n    INDEX 01 00:00:00\n"
        val bin = if (!audio) raw else {
            cue += "  TRACK 02 AUDIO\n    INDEX 00 ${msf(n)}\n    INDEX 01 ${msf(n + 150)}\n"
            raw + ByteArray((150 + 300) * 2352) { if (it < 150 * 2352) 0 else (it * 13).toByte() }
        }
        File(folder, "GAME.bin").writeBytes(bin)
        File(folder, "GAME.cue").writeText(cue)
        return folder
    }

    private fun msf(f: Int) = "%02d:%02d:%02d".format(f / 4500, f / 75 % 60, f % 75)

    /** The folder picker's answer [folder] to the waiting callback. */
    private fun pickFolder(folder: File) {
        loopUntil { DialogHelper.pickDirCallback != null }
        @Suppress("UNCHECKED_CAST")
        val answer = DialogHelper.pickDirCallback as suspend (Outcome) -> Unit
        DialogHelper.pickDirCallback = null
        runLooping { answer(Outcome(ResultStatus.SUCCESS, DocumentFile.fromFile(folder))) }
    }

    /** A click once the button takes one (MixButton lets one through a second). */
    private fun MixButton.press() {
        loopUntil { isEnabled && isClickable }
        performClick()
    }

    @Test
    fun binCueFolderToIsoVcdAndChd() {
        // chdman (Debian's mame-tools) where the app looks for it: its native library folder.
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = tmp.newFolder("lib").path
        java.nio.file.Files.createSymbolicLink(File(app.applicationInfo.nativeLibraryDir, "libgamesutils.so").toPath(), File("/usr/bin/chdman").toPath())
        val root = tmp.newFolder("disc")
        File(root, "DATA.BIN").writeBytes(ByteArray(1_000_000) { (it * 7 + it / 2048).toByte() })
        val isoFile = File(tmp.root, "disc.iso")
        sh("genisoimage", "-quiet", "-o", isoFile.path, root.path)
        val iso = isoFile.readBytes()

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.card_game_converter).performClick()
        var screen: GameConverterFragment? = null
        loopUntil { screen = activity.supportFragmentManager.fragments.lastOrNull() as? GameConverterFragment; screen?.isResumed == true }
        for ((mode, audio) in listOf(1 to false, 2 to true)) {
            DialogHelper.pickDirCallback = null
            // BIN/CUE is the source spinner's first entry: its choice dialog, row 1 (a folder), OK.
            screen!!.btnPickSource.press()
            var choice: AlertDialog? = null
            loopUntil { choice = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.listView != null }; choice != null }
            val list: ListView = choice!!.listView
            list.performItemClick(list, 1, 1)
            choice!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            pickFolder(binCue(iso, mode, audio))
            for (target in 0..2) {
                screen!!.destFormatSpinner.setSelection(target)
                val out = tmp.newFolder()
                screen!!.btnPickDest.press()
                pickFolder(out)
                screen!!.btnConvert.press()
                loopUntil { out.listFiles()!!.isNotEmpty() && GameConverterFragment.importController().loading.value == false }
                val result = out.listFiles()!!.single()
                when (target) {
                    0 -> assertArrayEquals(iso, result.readBytes())
                    // The VCD: a 1 MiB header, then the disc's raw sectors (user data at 24).
                    1 -> result.readBytes().let { vcd ->
                        for (s in 0 until iso.size / 2048) {
                            assertArrayEquals(iso.copyOfRange(s * 2048, s * 2048 + 2048), vcd.copyOfRange(0x100000 + s * 2352 + 24, 0x100000 + s * 2352 + 2072))
                        }
                    }
                    else -> sh("chdman", "verify", "-i", result.path)
                }
            }
        }
    }
}
