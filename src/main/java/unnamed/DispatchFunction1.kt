/*
 * Adapts several unrelated one-argument operations to one Function1, picked by the kind byte. Kind
 * 3 reads a FileInputStream into a byte array, 4 rescales a progress value, 5 lists the files of
 * an ISO 9660 directory, 10 formats one byte of a ByteBuffer as hex, and any other kind calls a
 * no-argument function. Kind 5 reads the directory's first 2048-byte sector to learn the
 * directory's size. It then reads the whole directory and walks its records, turning each plain
 * file, or each chain of multi-extent records, into a RawIsoEntry.
 */
package unnamed

import java.io.FileInputStream
import java.nio.ByteBuffer

// Runs one of several small functions, selected by [kind], on [target] and the argument.
class DispatchFunction1(val target: Any?, val kind: Byte) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (kind.toInt()) {
            // Returns the count of bytes read, or -1 at end of stream.
            3 -> (target as FileInputStream).read(value as ByteArray)
            4 -> {
                (target as ProgressCallback).invoke(((value as Float))/100f * 30f + 70f)
                Unit
            }
            5 -> {
                val reader = target as IsoAccessor
                val chunk = value as PathTableEntry
                val list = ArrayList<RawIsoEntry>()
                val header = ByteArray(2048)
                val block = chunk.extentLba
                val path = chunk.name
                // Computed as a Long so large block numbers do not overflow Int; block 20 gives
                // byte offset 40960.
                val offset = block * 2048L
                reader.readAt(offset, header, 2048)
                // Takes the 32-bit data length at offset 10 of the first record, which holds the
                // size of the directory's own extent.
                val size = IsoReader.readInt32(10, header)
                if (size > 0) {
                    var extentTotal = 0L
                    // If the extent falls outside the image, nothing is read and the empty list is
                    // returned.
                    if (offset >= 0L && size + offset <= reader.length) {
                        val records = ByteArray(size)
                        reader.readAt(offset, records, size)
                        // An empty path gives "/", and "/A/B/" gives "/A/B".
                        val dir = if (path.isBlank()) {
                            "/"
                        } else {
                            "/" + path.trim('/')
                        }
                        var pos = 0
                        var pendingStart = 0L
                        var pendingName: String? = null
                        while (pos < size) {
                            val recordLength = records[pos].toInt() and 0xff
                            if (recordLength == 0) {
                                // the rest of this sector is padding; continue at the next one
                                pos = (pos / 2048 + 1) * 2048
                                continue
                            }
                            val next = pos + recordLength
                            // A record shorter than 34 bytes cannot hold the fixed fields and the
                            // name length, so listing stops and returns the entries found so far.
                            if (next > size || recordLength < 34) {
                                return list
                            }
                            val flags = records[pos + 25].toInt()
                            val nameLength = records[pos + 32].toInt() and 0xff
                            // skips directories and the one-byte self/parent entries
                            if (nameLength > 1 && (flags and 2) == 0) {
                                val nameStart = pos + 33
                                val nameEnd = nameLength + nameStart
                                if (nameEnd <= size) {
                                    val rawName = IsoReader.decodeName(records.copyOfRange(nameStart, nameEnd))
                                    if (rawName.endsWith(";1")) {
                                        // Keeps only names with the ";1" suffix and strips it, so
                                        // "GAME.BIN;1" becomes "GAME.BIN".
                                        val name = rawName.dropLast(2)
                                        val extent = IsoReader.readInt32(pos + 2, records)
                                        val length = IsoReader.readInt32(pos + 10, records)
                                        val extentStart = extent.toLong()
                                        // The length is read as unsigned, so raw bits 0xFFFFFFFF
                                        // give 4294967295 rather than -1.
                                        val extentLength = length.toLong() and 0xFFFFFFFFL
                                        // set when the file continues in the following record
                                        val multiExtent = (flags and 0x80) != 0
                                        // Lengths of consecutive same-named records are summed
                                        // into one entry that starts at the first extent; records
                                        // of 1000, 1000 and 500 bytes give one entry of 2500.
                                        if (pendingName != null) {
                                            if (name == pendingName) {
                                                extentTotal += extentLength
                                                if (!multiExtent) {
                                                    list.add(
                                                        RawIsoEntry("$dir/$pendingName".replace("//", "/"), pendingStart, extentTotal)
                                                    )
                                                    pendingName = null
                                                }
                                            } else {
                                                // When a differently named record interrupts a
                                                // chain, neither the pending file nor this record
                                                // produces an entry.
                                                pendingName = null
                                            }
                                        } else if (multiExtent) {
                                            extentTotal = extentLength
                                            pendingName = name
                                            pendingStart = extentStart
                                        } else {
                                            list.add(
                                                RawIsoEntry("$dir/$name".replace("//", "/"), extentStart, extentLength)
                                            )
                                        }
                                    }
                                }
                            }
                            pos = next
                        }
                    }
                }
                list
            }
            // Index 3 holding 0x0a gives "0A"; a negative byte such as -1 is formatted unsigned,
            // giving "FF".
            10 -> String.format("%02X", (target as ByteBuffer).get(value as Int))
            // value is ignored; the result is whatever the function returns.
            // 11 (and any other kind)
            else -> (target as Function0<*>)()
        }
    }
}
