package unnamed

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
