package unnamed

import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.util.Arrays

// The blocks of CISO-family images (CSO: deflate, ZSO: LZ4): index shift, padding, header checks,
// the header writer and the LZ4 block codec. (Moved here from ImageFileUtils, GeneralUtils and
// BlockInflater, where they stood among unrelated classes.)

/** Returns the smallest alignment shift at which a CISO-family index can address the whole image. */
fun minCisoIndexShift(blockCount: Int, dataSize: Long): Int {
    // Each entry stores offset shr shift in 31 bits. Every block may need up to 2^shift - 1 bytes
    // of padding. The space needed is the index ((blockCount + 1) four-byte entries), the data and
    // the 24-byte header. Example: 1000 blocks and 3221225472 data bytes need 3221229500 bytes,
    // which is above Int.MAX_VALUE, so the shift is 1.
    for (shift in 0 until 31) {
        val padding = ((1L shl shift) - 1L) * blockCount
        val required = (blockCount + 1) * 4L + dataSize + 24L
        val reachable = Int.MAX_VALUE.toLong() shl shift
        if (padding + required <= reachable) {
            return shift
        }
    }

    AdapterDispatcher.throwIo("Image is too large to address with a CISO-family index")
    return 0
}

/** Writes zeros from [position] up to the next multiple of 1 shl [blockShift] and returns that offset. */
@Throws(IOException::class)
fun FileChannel.padChannelToAlignment(position: Long, blockShift: Int): Long {
    // A shift of zero or less means no padding.
    val alignment = if (blockShift > 0) {
        val blockSize = 1L shl blockShift
        // Rounds up to the next block boundary. Example: shift 11 (2048-byte blocks) and position
        // 5000 leave rem 904, so the result is 6144. A position that is already aligned is
        // returned unchanged.
        val rem = (blockSize - 1L) and position
        if (rem != 0L) blockSize - rem + position else position
    } else {
        position
    }

    // Zeros are written at the channel's current position, so that position is expected to equal
    // [position].
    var remaining = alignment - position
    if (remaining > 0L) {
        val zeros = ByteBuffer.allocate(minOf(remaining, 65536L).toInt())
        while (remaining > 0L) {
            val toWrite = minOf(remaining, zeros.capacity().toLong()).toInt()
            (zeros as Buffer).clear()
            (zeros as Buffer).limit(toWrite)
            // A single write may take only part of the buffer, so writing repeats until the buffer
            // is drained.
            while (zeros.hasRemaining()) {
                write(zeros)
            }
            remaining -= toWrite
        }
    }
    return alignment
}

/** Checks the header fields of a CISO-family image. */
fun validateCisoHeader(uncompressedSize: Long, blockSize: Int, alignShift: Int, headerSize: Int, version: Int) {
    // Besides 24, a header size of 0 is also accepted.
    if (headerSize != 0 && headerSize != 24) {
        AdapterDispatcher.throwIo("Invalid image: header declares $headerSize bytes, but this container format always uses 24")
        return
    }
    if (version > 1) {
        AdapterDispatcher.throwIo(
            "Unsupported image: this file declares CISO-container version $version, and only version 1 is supported",
        )
        return
    }
    if (uncompressedSize <= 0L) {
        AdapterDispatcher.throwIo("Invalid image: bad uncompressed size ($uncompressedSize)")
        return
    }
    // Accepted block sizes run from 512 to 1048576 inclusive.
    if (blockSize < 512 || blockSize >= 1048577) {
        AdapterDispatcher.throwIo("Invalid image: unsupported block size ($blockSize)")
        return
    }
    if (alignShift < 0 || alignShift >= 31) {
        AdapterDispatcher.throwIo("Invalid image: unsupported alignment shift ($alignShift)")
        return
    }
    // Rounds up. Example: 1000 bytes in 512-byte blocks gives 2 blocks.
    val blockCount = (uncompressedSize + blockSize - 1L) / blockSize
    if (blockCount > 67108864L) {
        AdapterDispatcher.throwIo("Invalid image: implausible block count ($blockCount)")
    }
}

/**
 * Checks that [fileSize] can be addressed at [blockShift] and that the block offsets in [index]
 * never go backwards.
 */
fun validateBlockIndex(index: IntArray, fileSize: Long, blockShift: Int) {
    // At least two entries are required, so an index with one entry fails here too.
    if (index.size < 2) {
        AdapterDispatcher.throwIo("Invalid image: block index is empty")
    } else {
        val maxAddressable = Int.MAX_VALUE.toLong() shl blockShift
        if (fileSize > maxAddressable) {
            AdapterDispatcher.throwIo(
                "Invalid image: the file is $fileSize bytes but its index uses alignment shift $blockShift, " +
                    "which can only address $maxAddressable -- offsets past that point collide with the uncompressed-block flag",
            )
            return
        } else {
            // The high bit is masked off as a flag, and the other 31 bits are scaled by the shift.
            // Example: 0x80000010 with shift 2 gives offset 64. Equal neighbouring offsets are
            // accepted.
            var previous = (index[0] and 0x7FFFFFFF).toLong() shl blockShift
            for (i in 1 until index.size) {
                val entry = index[i]
                val offset = (entry and 0x7FFFFFFF).toLong() shl blockShift
                if (offset < previous) {
                    AdapterDispatcher.throwIo(
                        "Invalid image: block index goes backwards at entry $i " +
                            "($offset follows $previous), so the file is corrupt or was written by an incompatible tool",
                    )
                    return
                }
                previous = offset
            }
        }
    }
}

/**
 * Writes the 24-byte header of a CISO-family image (CSO unless [magic] says ZSO) and its block
 * index at the start of [channel].
 */
@Throws(IOException::class)
fun writeCsoHeader(channel: FileChannel, totalBytes: Long, blockSize: Int, align: Int, offsets: IntArray, magic: Int = 1330858307) {
    channel.position(0L)

    // Запись заголовка
    val headerBuffer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
    headerBuffer.putInt(magic)
    headerBuffer.putInt(24) // Длина (8*3)
    headerBuffer.putLong(totalBytes)
    headerBuffer.putInt(blockSize)
    headerBuffer.put(1.toByte())
    headerBuffer.put(align.toByte())
    headerBuffer.putShort(0.toShort()) // Padding

    (headerBuffer as Buffer).flip()
    // FileChannel.write may write fewer bytes than remain, so it is retried until the
    // buffer is drained.
    while (headerBuffer.hasRemaining()) {
        channel.write(headerBuffer)
    }

    // Offsets are flushed in 64 KiB chunks, which holds 16384 ints per write.
    val offsetsBuffer = ByteBuffer.allocate(65536).order(ByteOrder.LITTLE_ENDIAN)

    for (currentOffset in offsets) {
        if (!offsetsBuffer.hasRemaining()) {
            (offsetsBuffer as Buffer).flip()

            while (offsetsBuffer.hasRemaining()) {
                channel.write(offsetsBuffer)
            }

            (offsetsBuffer as Buffer).clear()
        }
        offsetsBuffer.putInt(currentOffset)
    }

    (offsetsBuffer as Buffer).flip()
    while (offsetsBuffer.hasRemaining()) {
        channel.write(offsetsBuffer)
    }
}

/**
 * Produces token-based blocks. The high nibble of a token is the literal count and the low
 * nibble is the match length minus 4. A nibble of 15 is followed by extension bytes of 255
 * plus a final byte below 255. Offsets are 2 bytes, little-endian. Positions are stored in 15
 * bits and chain is indexed by position, so srcLen must stay within what both can hold.
 * Returns the compressed length, or 0 when dest is too small.
 */
fun lzCompress(src: ByteArray, srcLen: Int, dest: ByteArray, hashTable: IntArray, chain: ShortArray, generation: Int): Int {
    // Entradas demasiado cortas: solo literales
    if (srcLen < 12) {
        return emitLiterals(0, srcLen, 0, src, dest)
    }

    // Only the chain is reset. Stale hashTable entries are ignored because every entry carries
    // the generation it was written under in the bits above 15. Callers must pass a new
    // generation for each input that reuses the same table.
    Arrays.fill(chain, (-1).toShort())

    // The last 12 bytes never start a match, and matches stop extending 5 bytes before the
    // end. Every block therefore ends in literals.
    val end = srcLen - 12
    val mflimit = srcLen - 5
    var pos = 0
    var anchor = 0
    var destPos = 0

    while (pos < end) {
        val sequence = readIntLe24(pos, srcLen, src)
        // Multiplying and keeping the top bits gives an index from 0 to 32767. That range
        // matches the 0x7FFF mask used on hashTable, so the table must hold at least 32768
        // slots.
        val h = ((sequence * -1640531527) ushr 17) and 0x7FFF

        // Lookup principal
        val head = hashTable[h]
        // A head written under another generation counts as empty, the same as -1.
        var refPos = if (head != -1 && (head ushr 15) == generation) head and 0x7FFF else -1
        var attempts = 256
        var matchPos = -1
        var maxLen = 0
        var longMatch = false
        while (refPos != -1 && refPos < pos && attempts > 0) {
            attempts--
            if (pos - refPos <= 65535 && src[refPos + maxLen] == src[pos + maxLen] &&
                src[refPos] == src[pos] && readIntLe24(refPos, srcLen, src) == sequence) {
                var len = 4
                while (pos + len < mflimit && src[refPos + len] == src[pos + len]) len++
                if (len > maxLen) {
                    maxLen = len
                    // Coincidencia larga: se usa sin recorrer el resto de la cadena
                    if (len >= 128) {
                        longMatch = true
                        break
                    }
                    matchPos = refPos
                }
            }
            refPos = chain[refPos].toInt() and 0xFFFF
            if (refPos == 0xFFFF) refPos = -1
        }
        // A long match exits the loop with refPos already on it. Otherwise refPos falls back
        // to the best shorter match found, or -1.
        if (!longMatch) refPos = matchPos

        val previous = hashTable[h]
        // Links this position to the previous same-generation head before becoming the new
        // head. Chains therefore run from newer positions to older ones, and 0xFFFF ends a
        // chain.
        chain[pos] = (if (previous != -1 && (previous ushr 15) == generation) previous and 0x7FFF else -1).toShort()
        val tag = generation shl 15
        hashTable[h] = tag or pos

        // Lazy matching
        if (maxLen >= 4) {
            val p1 = pos + 1
            val sequence2 = readIntLe24(p1, srcLen, src)
            val ref2 = hashTable[((sequence2 * -1640531527) ushr 17) and 0x7FFF]
            var ref2Pos = if (ref2 != -1 && (ref2 ushr 15) == generation) ref2 and 0x7FFF else -1
            var maxLen2 = 0
            var attempts2 = 128
            while (ref2Pos != -1 && ref2Pos < p1) {
                if (attempts2 <= 0) break
                attempts2--
                if (p1 - ref2Pos <= 65535 && src[ref2Pos + maxLen2] == src[p1 + maxLen2] &&
                    readIntLe24(ref2Pos, srcLen, src) == sequence2) {
                    var len = 4
                    while (p1 + len < mflimit && src[ref2Pos + len] == src[p1 + len]) len++
                    if (len > maxLen2) maxLen2 = len
                }
                ref2Pos = chain[ref2Pos].toInt() and 0xFFFF
                if (ref2Pos == 0xFFFF) ref2Pos = -1
            }

            // Lazy step. If pos + 1 matches at least 2 bytes longer, the current byte is left
            // as a literal. For example, maxLen 6 against maxLen2 8 defers the match; maxLen2
            // 7 does not.
            if (maxLen2 > maxLen + 1) {
                pos = p1
                continue
            }
        }

        // Emitir match
        if (maxLen >= 4) {
            val offset = pos - refPos
            if (offset in 1 until 65536) {
                val lit = pos - anchor
                var litRest = lit - 15
                var matchRest = maxLen - 19
                // Counts literal extension bytes, the token, the literals and the 2 offset
                // bytes. With lit 300, litRest is 285, which needs 2 extension bytes (255,
                // then 30). Match extension bytes are added on the next line.
                val needed = (if (litRest < 0) 0 else litRest / 255 + 1) + 1 + lit + 2
                if ((if (matchRest < 0) 0 else matchRest / 255 + 1) + needed + destPos > dest.size) {
                    return 0
                }

                // token
                val tokenPos = destPos
                var p = destPos + 1
                if (lit >= 15) {
                    dest[tokenPos] = (15 shl 4).toByte()
                    while (litRest >= 255) {
                        dest[p++] = 255.toByte()
                        litRest -= 255
                    }
                    dest[p++] = litRest.toByte()
                } else {
                    dest[tokenPos] = (lit shl 4).toByte()
                }

                // literales
                if (lit > 0) {
                    System.arraycopy(src, anchor, dest, p, lit)
                    p += lit
                }

                // offset LE
                dest[p] = (offset and 0xFF).toByte()
                dest[p + 1] = (offset ushr 8).toByte()
                p += 2

                // extensión de match
                val ml = maxLen - 4
                // Stored length is maxLen minus 4. For maxLen 23, ml is 19, so the nibble is
                // 15 and one extension byte holds 4.
                if (ml >= 15) {
                    dest[tokenPos] = (dest[tokenPos].toInt() or 15).toByte()
                    while (matchRest >= 255) {
                        dest[p++] = 255.toByte()
                        matchRest -= 255
                    }
                    dest[p] = matchRest.toByte()
                    destPos = p + 1
                } else {
                    dest[tokenPos] = (ml or dest[tokenPos].toInt()).toByte()
                    destPos = p
                }

                // insertar posiciones intermedias en tabla hash
                for (k in 1 until maxLen) {
                    val q = pos + k
                    if (q < end) {
                        val hk = ((readIntLe24(q, srcLen, src) * -1640531527) ushr 17) and 0x7FFF
                        val entry = hashTable[hk]
                        chain[q] = (if (entry != -1 && (entry ushr 15) == generation) entry and 0x7FFF else -1).toShort()
                        hashTable[hk] = tag or q
                    }
                }

                anchor = pos + maxLen
                pos = anchor
                continue
            }
        }
        pos++
    }

    // Whatever follows the last match is written as a literal-only token. Its 0 result on
    // overflow passes straight through.
    return emitLiterals(anchor, srcLen - anchor, destPos, src, dest)
}

/**
 * Returns the number of bytes written, which can be less than destLen if the source runs out
 * first. Overruns of dest throw IOException. A truncated stream, a zero offset or an offset
 * reaching before the start is reported through ErrorLog.raise, and then 0 is returned.
 */
fun lzDecompress(src: ByteArray, srcLen: Int, destLen: Int, dest: ByteArray): Int {
    val MIN_MATCH = 4
    var sPos = 0
    var dPos = 0

    while (sPos < srcLen && dPos < destLen) {
        // token
        val token = src[sPos++].toInt() and 0xFF
        val litLen0 = token ushr 4
        val litLen = if (litLen0 == 0x0F) {
            var l = litLen0
            while (true) {
                if (sPos >= srcLen) { ErrorLog.raise("Source stream truncated"); return 0 }
                val b = src[sPos++].toInt() and 0xFF
                l += b
                if (b != 0xFF) break
            }
            l
        } else {
            litLen0
        }

        // ─── GUARDA CONTRA OVERFLOW EN DESTINO ────────────────────────
        if (dPos + litLen > destLen) throw IOException("Literal overflow: dPos=$dPos, litLen=$litLen, destLen=$destLen")

        // Si nos pasamos de la fuente (truncado), cortamos lo que se pueda
        val availSrc = srcLen - sPos
        // If the source is truncated, the literals that are present are still copied. The loop
        // then ends on the check below.
        val canCopy = if (litLen > availSrc) availSrc else litLen
        if (canCopy > 0) {
            System.arraycopy(src, sPos, dest, dPos, canCopy)
            sPos += canCopy
            dPos += canCopy
        }
        // The last token of a block carries only literals, so decoding stops here once either
        // buffer is used up, before any offset is read.
        if (dPos >= destLen || sPos >= srcLen) break

        // offset
        if (sPos + 2 > srcLen) { ErrorLog.raise("Offset truncated"); return 0 }
        val offset = (src[sPos++].toInt() and 0xFF) or ((src[sPos++].toInt() and 0xFF) shl 8)
        if (offset == 0) { ErrorLog.raise("Invalid offset"); return 0 }

        // match length
        val matchLen0 = token and 0x0F
        val matchLen = if (matchLen0 == 0x0F) {
            var l = matchLen0
            while (true) {
                if (sPos >= srcLen) { ErrorLog.raise("Source stream truncated"); return 0 }
                val b = src[sPos++].toInt() and 0xFF
                l += b
                if (b != 0xFF) break
            }
            l
        } else {
            matchLen0
        }
        val totalMatchLen = matchLen + MIN_MATCH

        // ─── GUARDA CONTRA OVERFLOW EN MATCH ───────────────────────────
        if (dPos + totalMatchLen > destLen) throw IOException("Decompression overflow: dPos=$dPos, matchLen=$totalMatchLen, destLen=$destLen")

        // Copiar desde referencia
        val matchDPos = dPos - offset
        if (matchDPos < 0) { ErrorLog.raise("Negative match offset logic error: dPos=$dPos, offset=$offset"); return 0 }
        // Matches are copied one byte at a time because the source may overlap the bytes being
        // written. With offset 1 and length 8, the previous byte is repeated eight times. A
        // block copy would read bytes that have not been written yet.
        for (k in 0 until totalMatchLen) {
            dest[dPos] = dest[matchDPos + k]
            dPos++
        }
    }

    return dPos
}

/**
 * Writes a token with a zero match nibble followed by the literals. Returns the end position,
 * or 0 if it would not fit. With lit 20 the token is 0xF0 and one extension byte 5 follows, so
 * the result is destStart + 22.
 */
fun emitLiterals(anchor: Int, lit: Int, destStart: Int, src: ByteArray, dest: ByteArray): Int {
    // Escribir literales restantes
    var destPos = destStart + 1
    var lLen = lit - 15
    // No cabe en el destino
    if ((if (lLen < 0) 0 else lLen / 255 + 1) + destPos + lit > dest.size) {
        return 0
    }

    // token final
    if (lit >= 0x0F) {
        dest[destStart] = (15 shl 4).toByte()
        while (lLen >= 0xFF) {
            dest[destPos++] = 0xFF.toByte()
            lLen -= 0xFF
        }
        dest[destPos++] = lLen.toByte()
    } else {
        dest[destStart] = (lit shl 4).toByte()
    }
    if (lit > 0) {
        System.arraycopy(src, anchor, dest, destPos, lit)
    }
    return destPos + lit
}

/**
 * Reads four bytes little-endian. Returns 0 unless bytes offset to offset + 3 all lie below
 * limit. Bytes 01 02 03 04 give 0x04030201.
 */
fun readIntLe24(offset: Int, limit: Int, data: ByteArray): Int {
    if (offset + 3 >= limit) {
        return 0
    }

    return (data[offset].toInt() and 0xff) or
            ((data[offset + 1].toInt() and 0xff) shl 8) or
            ((data[offset + 2].toInt() and 0xff) shl 16) or
            ((data[offset + 3].toInt() and 0xff) shl 24)
}
