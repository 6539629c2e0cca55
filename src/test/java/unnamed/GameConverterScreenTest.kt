package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.usbtools.MainActivity
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The converter card from the start: a BIN/CUE folder (what the folder picker hands back) and an
 * output folder, the convert button, and the ISO that ConvertGame writes holds the disc's data.
 */
@RunWith(RobolectricTestRunner::class)
class GameConverterScreenTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun firebase() = startFirebase(org.robolectric.RuntimeEnvironment.getApplication())

    @Test
    fun convertButtonTurnsBinCueIntoIso() {
        val data = ByteArray(2048 * 40) { (it * 7 + it / 2048).toByte() }
        val bin = ByteArray(40 * 2352).also { raw ->
            for (s in 0 until 40) {
                for (i in 1..10) raw[s * 2352 + i] = -1
                raw[s * 2352 + 15] = 1
                System.arraycopy(data, s * 2048, raw, s * 2352 + 16, 2048)
            }
        }
        val source = tmp.newFolder("src")
        File(source, "disc.bin").writeBytes(bin)
        File(source, "disc.cue").writeText("FILE \"disc.bin\" BINARY\n  TRACK 01 MODE1/2352\n    INDEX 01 00:00:00\n")
        val out = tmp.newFolder("out")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = GameConverterFragment()
        // What the menu's card_game_converter does (MainMenuFragment.onClick).
        activity.showFragment(screen)
        loopUntil { screen.isResumed }
        // BIN/CUE -> ISO are the spinners' first entries; the pickers' answers as they come back.
        screen.readDocumentTask(DocumentFile.fromFile(source), 2)
        screen.readDocumentTask(DocumentFile.fromFile(out), 1)
        screen.btnConvert.performClick()
        loopUntil { out.listFiles()!!.isNotEmpty() && GameConverterFragment.importController().loading.value == false }
        assertArrayEquals(data, out.listFiles()!!.single().readBytes())
    }
}
