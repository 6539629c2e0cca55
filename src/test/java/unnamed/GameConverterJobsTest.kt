package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.MyApplication
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The converter's jobs, each as ConvertGame runs its branch (the converter object is the block):
 * the lossless pairs come back byte for byte, and a source in the wrong format gets the code's error.
 */
@RunWith(RobolectricTestRunner::class)
class GameConverterJobsTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    private val go = CancelCheck({ false }, 0)

    /** 300 sectors, every third one filled (the rest compress). */
    private val data = ByteArray(2048 * 300) { if (it / 2048 % 3 == 0) (it * 31 + it / 7).toByte() else 0 }

    private fun file(name: String, bytes: ByteArray) = DocumentFile.fromFile(File(tmp.root, name).apply { writeBytes(bytes) })
    private fun dir(name: String) = DocumentFile.fromFile(tmp.newFolder(name))
    private fun step(job: suspend CoroutineScope.() -> DocumentFile?) = runLooping(job)!!
    private fun DocumentFile.bytes() = File(uri.path!!).readBytes()
    /** The BIN written beside a written .cue (the host's MimeTypeMap adds ".bin" to every octet-stream name, the cue's too). */
    private fun binBeside(cue: DocumentFile) = File(cue.uri.path!!).parentFile!!.listFiles { f -> f.name.endsWith(".bin") }!!.maxBy { it.length() }.readBytes()

    /** The user data as raw MODE1/2352 sectors (sync, header, data, zeroed EDC/ECC). */
    private fun raw(user: ByteArray) = ByteArray(user.size / 2048 * 2352).also { out ->
        for (s in 0 until user.size / 2048) {
            val at = s * 2352
            for (i in 1..10) out[at + i] = -1
            out[at + 15] = 1
            System.arraycopy(user, s * 2048, out, at + 16, 2048)
        }
    }

    @Test
    fun isoToCsoToIso() {
        val cso = step(IsoToCsoConverter(go, null, file("disc.iso", data), dir("cso"), app, null))
        assertTrue(cso.length() < data.size)
        assertArrayEquals(data, step(CsoToIsoConverter(go, null, cso, dir("iso"), app, null)).bytes())
    }

    @Test
    fun isoToZsoToCsoToIso() {
        val zso = step(ZsoCompressCoroutine(go, null, file("disc.iso", data), dir("zso"), app, null))
        assertArrayEquals(data, step(ZsoToIsoConverter(go, null, zso, dir("iso"), app, null)).bytes())
        val cso = step(ZsoToCsoConverter(go, null, zso, dir("cso"), app, null))
        assertArrayEquals(data, step(CsoToIsoConverter(go, null, cso, dir("iso2"), app, null)).bytes())
    }

    @Test
    fun zsosWhoseNamesDifferAfterTheFirstDotGiveTwoCsos() {
        val zso = step(ZsoCompressCoroutine(go, null, file("disc.iso", data), dir("zso"), app, null)).bytes()
        val out = dir("cso")
        for (name in listOf("game.disc1.zso", "game.disc2.zso")) step(ZsoToCsoConverter(go, null, file(name, zso), out, app, null))
        assertEquals(2, out.listFiles().size)
    }

    @Test
    fun binCueToIso() {
        val bin = file("disc.bin", raw(data))
        val cue = file("disc.cue", "FILE \"disc.bin\" BINARY\n  TRACK 01 MODE1/2352\n    INDEX 01 00:00:00\n".toByteArray())
        assertArrayEquals(data, step(BinCueToIsoConverter(go, null, cue, dir("a"), bin, app, null)).bytes())
        assertArrayEquals(data, step(BinCueToIsoConverter(go, null, bin, dir("b"), null, app, null)).bytes())
    }

    @Test
    fun vcdToIso() {
        val vcd = file("disc.vcd", ByteArray(0x100000) + raw(data))
        val dialog = ProgressDialogFragment()
        assertArrayEquals(data, step(IsoConverter(go, dialog, vcd, dir("iso"), app, null)).bytes())
    }

    @Test
    fun csoToZsoToIso() {
        val cso = step(IsoToCsoConverter(go, null, file("disc.iso", data), dir("cso"), app, null))
        val zso = step(CsoToZsoConverter(go, null, cso, dir("zso"), app, null))
        assertArrayEquals(data, step(ZsoToIsoConverter(go, null, zso, dir("iso"), app, null)).bytes())
    }

    @Test
    fun vcdAndBinCue() {
        val bin = raw(data)
        val source = tmp.newFolder("src")
        File(source, "disc.bin").writeBytes(bin)
        File(source, "disc.cue").writeText("FILE \"disc.bin\" BINARY\n  TRACK 01 MODE2/2352\n    INDEX 01 00:00:00\n")
        val dialog = ProgressDialogFragment()
        val vcd = step(GameConversionTask(DocumentFile.fromFile(source), dir("vcd"), null, app, DiscTocBuilder(false, false), dialog, go, null))
        val cue = step(VcdToBinCueExporter(go, dialog, vcd, dir("bincue"), app, null))
        assertArrayEquals(bin, binBeside(cue))
    }

    @Test
    fun twoFileBinCueToVcdPlacesTheSecondTrackAfterItsPregap() {
        val source = tmp.newFolder("src")
        File(source, "disc 1.bin").writeBytes(raw(data))
        File(source, "disc 2.bin").writeBytes(ByteArray(2352 * 300))
        File(source, "disc.cue").writeText("FILE \"disc 1.bin\" BINARY\n  TRACK 01 MODE2/2352\n    INDEX 01 00:00:00\n" +
            "FILE \"disc 2.bin\" BINARY\n  TRACK 02 AUDIO\n    INDEX 00 00:00:00\n    INDEX 01 00:02:00\n")
        val dialog = ProgressDialogFragment()
        val vcd = step(GameConversionTask(DocumentFile.fromFile(source), dir("vcd"), null, app, DiscTocBuilder(false, false), dialog, go, null))
        val cue = File(step(VcdToBinCueExporter(go, dialog, vcd, dir("bincue"), app, null)).uri.path!!).readText()
        // Track 2's file follows track 1's 300 sectors; its INDEX 01 is 150 frames into that file.
        assertTrue(cue, cue.contains("TRACK 02 AUDIO\r\n    INDEX 01 00:06:00"))
    }

    /** chdman (Debian's mame-tools) where the app looks for it: its native library folder. */
    private fun chdman() {
        val libs = tmp.newFolder("lib")
        java.nio.file.Files.createSymbolicLink(File(libs, "libgamesutils.so").toPath(), File("/usr/bin/chdman").toPath())
        app.applicationInfo.nativeLibraryDir = libs.path
    }

    private fun chdmanInfo(chd: DocumentFile) =
        assertEquals(0, ProcessBuilder("chdman", "info", "-i", chd.uri.path!!).redirectErrorStream(true).start().run { inputStream.readBytes(); waitFor() })

    @Test
    fun isoToChdToIso() {
        chdman()
        val dialog = ProgressDialogFragment()
        val chd = step { ImageConversionCoroutine(go, dialog, file("disc.iso", data), dir("chd"), app, null).invoke(this) as DocumentFile? }
        chdmanInfo(chd)
        assertArrayEquals(data, step(ChdToIsoConverter(go, dialog, chd, dir("iso"), app, null)).bytes())
    }

    @Test
    fun binCueToChdToBinCue() {
        chdman()
        val bin = raw(data)
        val source = tmp.newFolder("src")
        File(source, "disc.bin").writeBytes(bin)
        File(source, "disc.cue").writeText("FILE \"disc.bin\" BINARY\n  TRACK 01 MODE1/2352\n    INDEX 01 00:00:00\n")
        val dialog = ProgressDialogFragment()
        val chd = step(DiscToChdTask(go, dialog, DocumentFile.fromFile(source), null, dir("chd"), app, null))
        chdmanInfo(chd)
        @Suppress("UNCHECKED_CAST")
        val job = ChdToBinConverter(go, dialog, chd, dir("bincue"), app, null) as suspend CoroutineScope.() -> Any?
        val cue = step { job() as DocumentFile? }
        assertArrayEquals(bin, binBeside(cue))
    }

    @Test
    fun wrongSourceFormat() {
        val out = dir("iso")
        val error = runCatching { step(CsoToIsoConverter(go, null, file("disc.cso", data), out, app, null)) }.exceptionOrNull()
        assertTrue(error is IOException)
        assertEquals("Invalid CSO Magic Header", error!!.message)
        assertEquals(0, out.listFiles().size)
    }
}
