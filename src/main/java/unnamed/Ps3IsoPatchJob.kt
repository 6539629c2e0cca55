package unnamed

import androidx.documentfile.provider.DocumentFile
import com.torbera.commons.R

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
