package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R
import java.util.Locale

/** The part sizes the split dialog offers: labels, sizes in bytes (-1 for custom) and the preselected index. */
class PartSizeOptions(
    @JvmField val labels: ArrayList<String>,
    @JvmField val values: ArrayList<Long>,
    @JvmField val defaultIndex: Int,
)

/** The PARAM.SFO fields that the info dialog shows. */
class Ps3GameInfo(
    @JvmField val title: String,
    @JvmField val titleId: String?,
    @JvmField val category: String?,
    @JvmField val appVersion: String?,
    @JvmField val version: String?,
    @JvmField val parentalLevel: Int?,
    @JvmField val resolution: Int?,
    @JvmField val requiredFirmware: String?,
)

/** How modify names the ISO: "[ID]" after the title, the [auto] and [online] tags, and whether PARAM.SFO and ICON0.PNG are copied beside it. */
class NameOptions(
    @JvmField val includeTitleId: Boolean,
    @JvmField val markAuto: Boolean,
    @JvmField val markOnline: Boolean,
    @JvmField val extractFiles: Boolean,
)

/** The names of the parts of a split file. */
enum class PartNamer(private val prefix: String, private val digits: Int) {
    /** "Game.iso.0", "Game.iso.1"..., the parts that join and the other PS3 tools read. */
    ISO(".", 1),

    /** "Game.pkg.66600", "Game.pkg.66601"..., the split package files of the PS3. */
    PKG(".666", 2);

    fun maxParts(): Long = 100

    fun partName(index: Int, sourceName: String): String = sourceName + prefix + index.toString().padStart(digits, '0')

    fun matches(sourceName: String, fileName: String): Boolean {
        val number = fileName.removePrefix(sourceName + prefix)
        return number != fileName && number.length >= digits && number.all { it.isDigit() }
    }
}

/**
 * What SplitIsoJob splits and how: the accepted name endings, the size of each part, the part
 * names, whether parts are written as "name.part" until complete, and whether their sizes must add
 * up to the source.
 */
class SplitConfig(
    @JvmField val suffixes: List<String>,
    @JvmField val caseSensitive: Boolean,
    @JvmField val partSize: Long,
    @JvmField val namer: PartNamer,
    @JvmField val usePartSuffix: Boolean,
    @JvmField val verifyTotal: Boolean,
)

/** Which picked files the PS3 tools take: ISO images, whole or as the first part of a split one. */
object PatchVersionRules {
    /** The firmware that patch sets as the one a game requires, when the game asks for a newer one. */
    const val TARGET_SYSTEM_VER = "03.5500"

    @JvmStatic
    fun isValid(name: String): Boolean {
        val lower = name.lowercase(Locale.ROOT)
        return lower.endsWith(".iso") || lower.endsWith(".iso.0")
    }

    @JvmStatic
    fun isSupported(name: String): Boolean = isValid(name)
}

/**
 * Patch: in every PARAM.SFO of the ISO (its parts from [folder] when it is split), lowers
 * PS3_SYSTEM_VER, the firmware the game requires, to [PatchVersionRules.TARGET_SYSTEM_VER]. The
 * image is written in place.
 */
class Ps3IsoPatchJob(
    private val device: UriBlockDevice,
    private val isoName: String,
    private val folder: DocumentFile,
    private val progress: ProgressCallback,
    private val isCancelled: ReviewPromptAction,
) {
    fun run(): DialogState {
        val accessor = IsoAccessor.openSplitParts(device, folder, true)
            ?: return DialogState(false, DialogHelper.getString2(R.string.services_ps3_patch_split_parts_missing), null)
        accessor.use {
            @Suppress("UNCHECKED_CAST")
            val sfoFiles = (IsoReader.readIsoEntries(accessor) as List<RawIsoEntry>)
                .filter { BlockInflater.normalizePath(it.path).endsWith("/PARAM.SFO") }
            if (sfoFiles.isEmpty()) return DialogState(false, DialogHelper.getString2(R.string.ps3_iso_structure_invalid), null)
            sfoFiles.forEachIndexed { index, entry ->
                if (isCancelled() == true) throw CancelledException2()
                patchSystemVersion(accessor, entry)
                progress((index + 1) * 100f / sfoFiles.size)
            }
        }
        return DialogState(true, "", isoName)
    }

    private fun patchSystemVersion(accessor: IsoAccessor, entry: RawIsoEntry) {
        val offset = entry.lba * 2048L
        val sfo = ByteArray(entry.size.toInt())
        accessor.readAt(offset, sfo, sfo.size)
        if (sfo.size < 20 || String(sfo, 0, 4, Charsets.US_ASCII) != "\u0000PSF") return
        val keyTable = IsoReader.readInt32(8, sfo)
        val dataTable = IsoReader.readInt32(12, sfo)
        for (i in 0 until IsoReader.readInt32(16, sfo)) {
            val base = 20 + i * 16
            if (base + 16 > sfo.size) break
            val keyStart = keyTable + ((sfo[base].toInt() and 0xff) or ((sfo[base + 1].toInt() and 0xff) shl 8))
            var keyEnd = keyStart
            while (keyEnd < sfo.size && sfo[keyEnd].toInt() != 0) keyEnd++
            if (String(sfo, keyStart, keyEnd - keyStart, Charsets.US_ASCII) != "PS3_SYSTEM_VER") continue
            val dataStart = dataTable + IsoReader.readInt32(base + 12, sfo)
            val dataMax = IsoReader.readInt32(base + 8, sfo)
            val current = String(sfo, dataStart, IsoReader.readInt32(base + 4, sfo), Charsets.US_ASCII).trimEnd('\u0000')
            if (current > PatchVersionRules.TARGET_SYSTEM_VER && PatchVersionRules.TARGET_SYSTEM_VER.length < dataMax) {
                val value = PatchVersionRules.TARGET_SYSTEM_VER.toByteArray(Charsets.US_ASCII).copyOf(dataMax)
                accessor.writeAt(offset + dataStart, value, value.size)
            }
        }
    }
}
