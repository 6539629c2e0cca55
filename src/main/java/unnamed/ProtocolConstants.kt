/*
 * Gathers stateless helpers in one companion object: unwrapping nested CancellationExceptions,
 * clamping a Context's font scale, a memory-pressure factor, packing and unpacking 3-byte CHS
 * addresses, trimming NUL-terminated ASCII, scanning a buffer for 64-byte records, blocking
 * coroutine runners and a TCP reachability probe. The helpers share no state; each one reads only
 * its arguments, the buffer it is given or the runtime. Instances of the abstract class get a
 * toString and hashCode built from the class's simple name, because kind is fixed at SIMPLE.
 */
package unnamed

import kotlinx.coroutines.CoroutineStart

import android.content.Context
import android.content.res.Configuration
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

abstract class ProtocolConstants {
    val kind: Byte = SIMPLE


    /**
     * Since kind is always SIMPLE, all instances of one subclass share a hash code, taken from
     * their simple class name.
     */
    override fun hashCode() = when (kind) {
        ProtocolConstants.SIMPLE -> toString().hashCode()
        else -> super.hashCode()
    }
    override fun toString() = when (kind) {
        ProtocolConstants.SIMPLE -> this::class.simpleName!!
        else -> super.toString()
    }
    companion object {
        const val SIMPLE: Byte = 0x10

        @JvmField
        val emptySerializers: Array<KSerializer<*>> = emptyArray()


        /**
         * Follows the cause chain past every CancellationException and returns the first cause of
         * another type. For example, a CancellationException caused by an IOException yields the
         * IOException. If the chain ends in null, or an exception names itself as its cause, the
         * original e is returned.
         */
        fun unwrapCancellationException(e: Throwable): Throwable {
            var exception: Throwable? = e
            while (exception is CancellationException) {
                if (exception == exception.cause) return e
                exception = exception.cause
            }
            return exception ?: e
        }

        /**
         * The message reads input[index], so an index outside the string throws
         * StringIndexOutOfBoundsException instead of this exception.
         */
        fun throwUnexpectedChar(index: Int, input: String, expected: String): Nothing {
            throw IllegalArgumentException("Expected $expected at index $index, but was '${input[index]}'")
        }

        /**
         * Clamps fontScale to the range 0.85 to 1.1, and a NaN scale becomes 1.0. For example, 1.3
         * becomes 1.1 and yields a new configuration context, while 0.9 returns the same context.
         * Any exception also returns the original context.
         */
        fun withClampedFontScale(context: Context?): Context? {
            if (context == null) return null
            return try {
                val config = context.resources.configuration
                val raw = config.fontScale
                val clamped = when {
                    raw.isNaN() -> 1.0f
                    raw < 0.85f -> 0.85f
                    raw > 1.1f -> 1.1f
                    else -> raw
                }
                // avoid recreating context unless we actually changed something
                if (kotlin.math.abs(config.fontScale - clamped) < 0.001f) return context

                // Only fontScale is set on the configuration passed to createConfigurationContext.
                val newConfig = Configuration().apply {
                    fontScale = clamped
                }
                context.createConfigurationContext(newConfig)
            } catch (e: Throwable) {
                context
            }
        }


        /**
         * Free memory is measured as a percentage of maxMemory. Example: max 512 MB and used 400
         * MB gives 78 percent used and 22 percent free, which is under 30, so the result is 0.1
         * for I/O and 2.0 otherwise. A max of 0 gives -1, which maps to 1.0.
         */
        fun getMemoryPressureFactor(isIOOperation: Boolean): Float {
            val max = Runtime.getRuntime().maxMemory()
            val used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
            val freePercent = if (max != 0L) 100 - (used * 100f / max).toInt() else -1
            return when {
                freePercent < 0 -> 1.0f
                freePercent < 30 -> if (isIOOperation) 0.1f else 2.0f
                freePercent < 60 -> if (isIOOperation) 0.5f else 1.5f
                else -> 1.0f
            }
        }


        /**
         * Consumes 3 bytes at the buffer's position and expects a 24-character bit string from
         * them. Bits 0-7 are the head, 8-9 the top two cylinder bits, 10-15 the sector and 16-23
         * the low cylinder bits. Example: 00000001 01000001 00000010 gives head 1, sector 1 and
         * cylinder 0b0100000010, which is 258. On a wrong length it logs and returns null.
         */
        fun readChsAddress(buffer: ByteBuffer): ChsGeometry? {
            val chsBytes = ByteArray(3)
            buffer.get(chsBytes)
            val chsBin = ArrayUtils.formatBytes(chsBytes, "", ByteSwitchFunction(0x11.toByte()), 30)

            if (chsBin.length != 24) {
                ErrorLog.log("Error CHS LENGTH")
                return null
            }

            val headBinaryDic = StringUtils3.take(8, chsBin)
            val secBinaryDic = chsBin.slice(10..15)
            val cylBinaryDic = chsBin.substring(8, 10) + chsBin.substring(16, 24)

            if (headBinaryDic.length != 8) {
                ErrorLog.log("Error CHS head LENGTH")
                return null
            }

            if (secBinaryDic.length != 6) {
                ErrorLog.log("Error CHS sector LENGTH")
                return null
            }

            if (cylBinaryDic.length != 10) {
                ErrorLog.log("Error CHS cylinder LENGTH")
                return null
            }

            return ChsGeometry(
                cylBinaryDic.toInt(2),
                headBinaryDic.toInt(2),
                secBinaryDic.toInt(2)
            )
        }


        /**
         * Cuts the bytes at the first zero byte, or keeps them all when the index is -1. It then
         * decodes the result as US-ASCII and trims it.
         */
        fun bytesToTrimmedAscii(bytes: ByteArray): String {
            val nullIndex = ArrayUtils.indexOfByte(bytes, 0)
            val actualBytes = ArrayUtils.copyRange(0, if (nullIndex != -1) nullIndex else bytes.size, bytes)
            return StringUtils3.trim(String(actualBytes, StandardCharsets.US_ASCII)).toString()
        }


        /**
         * A range counts as empty only when start exceeds endInclusive, so 5..3 is empty but 3..3
         * is not.
         */
        fun <T: Comparable<T>> isEmptyRange(range: ClosedRange<T>): Boolean {
            return range.start.compareTo(range.endInclusive) > 0
        }

        /**
         * A record is accepted when it has "ul." at bytes 32-34, 0x08 at byte 53, a non-zero byte
         * 47 and 0x12 or 0x14 at byte 48. Its model text (bytes 0-31) must be non-blank and at
         * most 31 characters long, and its name (bytes 35-45) must be non-blank. Accepted records
         * are concatenated in scan order. For example, hits at offsets 10 and 100 give a 128-byte
         * result.
         */
        fun filterUlRecords(input: ByteArray): ByteArray? {
            val recordSize = 64

            if (input.size < recordSize) {
                android.util.Log.e("UlConfiguration", "normalizeUlCfgBytes: Input too small (${input.size} < $recordSize)")
                return null
            }

            // The full list of all candidates found across the ENTIRE buffer
            val allFound = mutableListOf<ByteArray>()

            // Sliding window: we step by one byte, and skip 16 bytes past each accepted record,
            // scanning the ENTIRE range from 0 to (size - 64).
            var offset = 0
            while (offset <= input.size - recordSize) {
                if (offset >= 0 && offset + recordSize <= input.size) {
                    // 1. Header check
                    val hasHeader = input[offset + 32] == 'u'.code.toByte() &&
                            input[offset + 33] == 'l'.code.toByte() &&
                            input[offset + 34] == '.'.code.toByte() &&
                            input[offset + 53] == 0x08.toByte() &&
                            (input[offset + 47].toInt() and 0xFF) > 0 &&
                            (input[offset + 48] == 0x14.toByte() || input[offset + 48] == 0x12.toByte())

                    if (hasHeader) {
                        // 2. Data Sanity
                        val model = bytesToTrimmedAscii(ArrayUtils.copyRange(offset, offset + 32, input))
                        if (!StringUtils3.isBlank(model) && model.length <= 31) {
                            val name = bytesToTrimmedAscii(ArrayUtils.copyRange(offset + 35, offset + 46, input))
                            if (!StringUtils3.isBlank(name) && name.length <= 11) {
                                allFound.add(input.copyOfRange(offset, offset + recordSize))
                                // Moving only 16 bytes past an accepted record lets the next
                                // candidate overlap it. A hit at offset 10 resumes the scan at 26.
                                offset += 16
                                continue
                            }
                        }
                    }
                }
                offset++
            }

            if (allFound.isEmpty()) {
                android.util.Log.e("UlConfiguration", "normalizeUlCfgBytes: No valid records found in the entire file")
                return null
            }

            val output = ByteArray(recordSize * allFound.size)
            for (i in allFound.indices) {
                System.arraycopy(allFound[i], 0, output, i * recordSize, recordSize)
            }
            return output
        }


        /**
         * This is the inverse of readChsAddress and writes 3 bytes at the buffer's position. The
         * fields fit their widths only when head is at most 255, sector at most 63 and cylinder at
         * most 1023. Example: cylinder 258, head 1 and sector 1 give bytes 0x01, 0x41 and 0x02.
         */
        fun writeChsAddress(buffer: ByteBuffer, to1: ChsGeometry) {
            val headBinary = Integer.toBinaryString(to1.head).padStart(8, '0')
            val secBinary = Integer.toBinaryString(to1.sector).padStart(6, '0')
            val cylBinary = Integer.toBinaryString(to1.cylinder).padStart(10, '0')
            val chsBinary = headBinary + 
                StringUtils3.take(2, cylBinary) + 
                secBinary + 
                cylBinary.substring(2, 10)
            val byteArr = ByteArray(3)
            for (i in 0..2) {
                byteArr[i] = chsBinary.slice(i * 8 until 8 + i * 8).toInt(2).toByte()
            }
            buffer.put(byteArr)
        }



        /** kotlinx's runBlocking with a context (its internals stood here). */
        @JvmStatic
        fun runBlockingScoped(context: CoroutineContext, scope: suspend CoroutineScope.() -> Any?): Any? =
            kotlinx.coroutines.runBlocking(context, scope)

        /**
         * Blocks the calling thread until scope finishes and returns its result.
         */
        @JvmStatic
        fun runBlocking(scope: suspend CoroutineScope.() -> Any?): Any? = kotlinx.coroutines.runBlocking(block = scope)

        /** One reachability probe (NetworkReachability): a TCP connection to the host's port 443 within 3 s. */
        @JvmStatic
        fun checkHost(host: String): Boolean = try {
            // use closes the socket in every case. An unresolvable host, a refused connection or
            // the 3000 ms timeout each raise an exception, and the method then returns false.
            java.net.Socket().use { it.connect(java.net.InetSocketAddress(host, 443), 3000) }
            true
        } catch (e: Exception) {
            false
        }
    }
}
