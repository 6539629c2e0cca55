package unnamed

import java.util.Locale

/** A disc position in minutes, seconds and frames (75 frames a second). */
data class MsfTime(@JvmField val minutes: Int, @JvmField val seconds: Int, @JvmField val frames: Int) {
    fun toFrames(): Int = (minutes * 60 + seconds) * 75 + frames

    companion object {
        /** Reads a CUE sheet's "mm:ss:ff"; anything else fails. */
        @JvmStatic
        fun parse(text: String): MsfTime {
            val parts = text.split(':').map { it.trim().toIntOrNull() }
            require(parts.size == 3 && parts.all { it != null }) { "Malformed CUE time: $text" }
            return MsfTime(parts[0]!!, parts[1]!!, parts[2]!!)
        }
    }
}

/** A TRACK of a CUE sheet: its number, sector mode, INDEX 01 and optional INDEX 00. */
data class TrackEntry2 @JvmOverloads constructor(
    @JvmField val number: Int,
    @JvmField val mode: SectorMode,
    @JvmField var index1: MsfTime,
    @JvmField var index0: MsfTime? = null,
) {
    /** The frame that INDEX 01 names, as the parser read it. */
    @JvmField
    var startFrame: Int = 0
}

/** A track of a VCD's table of contents: number, audio or data, and first sector. */
data class TrackEntry(val number: Int, val isAudio: Boolean, val startSector: Int)

object TrackLayout {
    /**
     * The byte range of each track of [file] in a file of [fileSize] bytes: a track runs from its
     * INDEX 00 (the first from its INDEX 01) to the next track's, at its own sector size, so a pregap
     * belongs to the track after it; the last one runs to the end. The file's
     * bytes begin with its first track: a sheet that ConvertGame's VCD step has rebased onto the disc
     * timeline (first track at 00:02:00) still reads its file from byte 0.
     */
    @JvmStatic
    fun ranges(file: FileEntry, fileSize: Long): List<LongRange> {
        val tracks = file.tracks
        val begins = tracks.mapIndexed { i, track -> (if (i == 0) track.index1 else track.index0 ?: track.index1).toFrames() }
        val starts = LongArray(tracks.size)
        for (i in tracks.indices) {
            starts[i] = if (i == 0) 0L else starts[i - 1] + (begins[i] - begins[i - 1]).toLong() * tracks[i - 1].mode.dataSize
        }
        return tracks.indices.map { i -> starts[i] until (if (i + 1 < tracks.size) starts[i + 1] else fileSize) }
    }
}

object CueSheetWriter {
    /** A CUE sheet for one BIN file [fileName] holding [list]. (CacheHolder.toCueSheet, moved here.) */
    @JvmStatic
    fun build(fileName: String, list: List<CueTrack>): String {
        val builder = StringBuilder()
        // Cue lines end in CRLF and track numbers are padded to two digits.
        builder.append("FILE \"").append(fileName).append("\" BINARY\r\n")
        for (track in list) {
            builder.append("  TRACK ")
                    .append(String.format(Locale.US, "%02d", track.number))
                    .append(' ').append(track.trackType.toString())
                    .append("\r\n")
            // Negative starts are written as 00:00:00; 4500 sectors become 01:00:00 at 75
            // frames per second.
            val absolute = track.startSector.coerceAtLeast(0)
            val frame = absolute % 75
            val sec = (absolute / 75) % 60
            val min = absolute / 75 / 60
            builder.append("    INDEX 01 ")
                    .append(String.format(Locale.US, "%02d:%02d:%02d", min, sec, frame))
                    .append("\r\n")
        }
        return builder.toString()
    }
}

/** The file named [name] beside a cue sheet in this folder (writeSectors' form of CueSheet.findFileByName). */
fun androidx.documentfile.provider.DocumentFile.findFileByName(name: String): androidx.documentfile.provider.DocumentFile? =
    CueSheet.findFileByName(this, name)
