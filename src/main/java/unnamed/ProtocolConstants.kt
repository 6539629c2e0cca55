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
    /**
     * kind is fixed at SIMPLE, so hashCode and toString below always take their first branch.
     */
    val kind: Byte = 0x10


    /**
     * All instances of one class share a hash, derived from the simple class name.
     */
    override fun hashCode() = when (kind) {
        ProtocolConstants.SIMPLE -> toString().hashCode()
        else -> super.hashCode()
    }
    override fun toString() = when (kind) {
        // An anonymous subclass has no simpleName, so the !! throws for it.
        ProtocolConstants.SIMPLE -> this::class.simpleName!!
        else -> super.toString()
    }
    companion object {
        const val SIMPLE: Byte = 0x10

        @JvmField
        val closedSentinel = Phase("CLOSED", 3)
        @JvmField
        val emptySerializers: Array<KSerializer<*>> = emptyArray()

        /**
         * Returns the first non-whitespace index in [startIndex, endIndex), or endIndex when that
         * range is empty or all whitespace.
         */
        fun skipWhitespaceForward(startIndex: Int, endIndex: Int, s: String): Int {
            var startIndex = startIndex
            while (startIndex < endIndex && MiscUtils.isWhitespaceChar(s[startIndex])) {
                ++startIndex
            }
            return startIndex
        }

        /**
         * Follows the cause chain past CancellationExceptions to the first other cause. Returns e
         * itself when the chain ends in null, or when a CancellationException is its own cause,
         * which would otherwise loop forever.
         */
        fun unwrapCancellationException(e: Throwable): Throwable {
            var exception: Throwable? = e
            while (exception is CancellationException) {
                if (exception == exception.cause) return e
                exception = exception.cause
            }
            return exception ?: e
        }

        fun throwUnexpectedChar(index: Int, input: String, expected: String): Nothing {
            // index must lie inside input; at input.length the lookup throws
            // StringIndexOutOfBoundsException before this message is built.
            throw IllegalArgumentException("Expected $expected at index $index, but was '${input[index]}'")
        }

        /**
         * Keeps fontScale within [0.85, 1.1], and NaN becomes 1.0: 1.3 gives 1.1, 0.7 gives 0.85.
         * A null context stays null, and any failure returns the context unchanged.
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

                val newConfig = Configuration().apply {
                    fontScale = clamped
                }
                context.createConfigurationContext(newConfig)
            } catch (e: Throwable) {
                context
            }
        }

        fun Job(): NonCancellingChildJob {
            return NonCancellingChildJob(null)
        }

        /**
         * Parses query[valueEnd, valueEnd1) as one pair; keyEnd is the index of its first '=', or
         * -1. Without '=', the trimmed text becomes a key with no values. With '=', key and value
         * are trimmed, a blank key drops the pair and the value may be empty. For " a = b=c " the
         * key is "a" and the value "b=c".
         */
        fun parseQueryPair(ternaryValue: PlainMemoryAccessor, query: String, valueEnd: Int, keyEnd: Int, valueEnd1: Int) {
            if (keyEnd == -1) {
                val keyStart = skipWhitespaceForward(valueEnd, valueEnd1, query)
                val valueEnd2 = skipTrailingWhitespace(keyStart, valueEnd1, query)
                if (valueEnd2 > keyStart) {
                    val key = query.substring(keyStart, valueEnd2)
                    ternaryValue.putValues(key, emptyList<String>())
                }
            } else {
                val keyStart = skipWhitespaceForward(valueEnd, keyEnd, query)
                val keyEnd2 = skipTrailingWhitespace(keyStart, keyEnd, query)
                if (keyEnd2 > keyStart) {
                    val key = query.substring(keyStart, keyEnd2)
                    val valueStart2 = skipWhitespaceForward(keyEnd + 1, valueEnd1, query)
                    val valueEnd2 = skipTrailingWhitespace(valueStart2, valueEnd1, query)
                    val value = query.substring(valueStart2, valueEnd2)
                    ternaryValue.put(key, value)
                }
            }
        }

        fun asJsonDecoder(decoder: Decoder): JsonStreamDecoder {
            return decoder as? JsonStreamDecoder
                ?: error("This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got ${decoder::class}")
        }

        fun asJsonEncoder(encoder: Encoder): JsonValueEncoder {
            return encoder as? JsonValueEncoder
                ?: error("This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got ${encoder::class}")
        }

        fun Request.getContentLength(): Long? {
            // An absent header gives null; a non-numeric value throws NumberFormatException.
            return headers.get("Content-Length")?.toLong()
        }

        fun HttpMessage.getContentType(): MediaType? {
            return headers.getFirst("Content-Type")?.let { CommonUtils.parseMediaType(it) }
        }

        fun RequestBuilder.setContentType(contentType: MediaType) {
            val headerValues = headers
            val value = contentType.toString()
            // Validation runs before the list is touched, so a rejected value leaves the old
            // header in place.
            headerValues.validateValue(value)
            val values = headerValues.ensureListForKey("Content-Type")
            // Earlier Content-Type values are all replaced by exactly one.
            values.clear()
            values.add(value)
        }

        /**
         * Emits result, then always throws SentinelException carrying value; it never returns
         * normally.
         */
        suspend fun emitSuspending(collector: FlowCollector<Any?>, result: Any?, value: Any?): Nothing {
            collector.emit(result)
            throw SentinelException(value)
        }

        /**
         * Tries the serializer registered under serial name s first, then the base class's default
         * provider called with s. Throws when neither gives one.
         */
        fun findSerializer(io: PolymorphicKey, wt1: DecodingContext, s: String): SerialDecodingStrategy {
            val serializersModule = wt1.serializersModule as SerializersModuleData
            val baseClass = io.kClass
            val registered = (serializersModule.polymorphicProviders[baseClass] as Map<*, *>?)?.get(s) as? KSerializer<*>
            val found = if (registered != null) {
                registered as SerialDecodingStrategy
            } else {
                val default = serializersModule.polymorphicDefaults[baseClass]
                (if (default is Function1<*, *>) default as Function1<String, *> else null)?.invoke(s) as SerialDecodingStrategy?
            }
            return found ?: throwSubclassNotRegistered(s, baseClass)
        }

        /**
         * The lookup keys on the exact runtime class of o, not its supertypes, then falls back to
         * the default provider. Throws when o is not an instance of the base class or nothing
         * matches.
         */
        fun findEncodingSerializer(io: PolymorphicKey, encoder: Encoder, o: Any): SerialEncodingStrategy {
            val serializersModule = encoder.serializersModule as SerializersModuleData
            val baseClass = io.kClass
            var actualSerializer: SerialEncodingStrategy? = null
            if (baseClass.isInstance(o)) {
                val registered = (serializersModule.classProviders[baseClass] as Map<*, *>?)?.get(o::class) as KSerializer<*>?
                actualSerializer = registered as? SerialEncodingStrategy
                if (actualSerializer == null) {
                    val default = serializersModule.classDefaults[baseClass]
                    actualSerializer = (if (default is Function1<*, *>) default as Function1<Any, *> else null)?.invoke(o) as SerialEncodingStrategy?
                }
            }
            if (actualSerializer == null) {
                val actualClass = o::class
                val actualClassName: String = actualClass.simpleName ?: actualClass.toString()
                throwSubclassNotRegistered(actualClassName, baseClass)
            }
            return actualSerializer
        }

        /**
         * Lock-free walk of a singly linked segment list. Returns the first segment that has id >=
         * id and is not removed, appending segments as needed, or closedSentinel once a closed
         * link is reached.
         */
        fun FlowEmitter.findSegment(id: Long, emitSegment: (Long, FlowEmitter) -> FlowEmitter): Any {
            // Start from the given segment and move forward until we find a live segment with `segment.id >= id`
            var start = this
            while (true) {
                var curSegment = start
                while (true) {
                    // Check whether we found the needed one
                    if (curSegment.id >= id && !curSegment.isRemoved()) return curSegment
                    val next = LocalFlowMemory.unsafe.getObjectVolatile(curSegment, LinkedNode.nextOffset)
                    // If next segment is closed, return it
                    if (next === closedSentinel) return closedSentinel
                    if (next != null) {
                        start = next as FlowEmitter
                        break
                    }
                    // Try to add a new segment
                    val newSegment = emitSegment(curSegment.id + 1L, curSegment)
                    do {
                        if (LocalFlowMemory.unsafe.compareAndSwapObject(curSegment, LinkedNode.nextOffset, null, newSegment)) {
                            // A segment marked removed while it was the tail gets remove() again
                            // now that it has a successor.
                            if (curSegment.isRemoved()) curSegment.remove()
                            curSegment = newSegment
                            break
                        }
                    } while (LocalFlowMemory.unsafe.getObjectVolatile(curSegment, LinkedNode.nextOffset) == null)
                }
            }
        }

        /**
         * Free space is measured against the maximum heap. Example: max 512 MB with 400 MB used is
         * 78% used, 22% free, giving 0.1 for IO and 2.0 otherwise. A maximum of 0 gives 1.0.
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
         * Encodes bytes 7 - left down to 8 - num of buffer (byte 0 being the least significant),
         * num - left bytes in all. Each becomes two table bytes, high byte first, written from
         * destination[rightIncl]. With left 0 and num 8, all eight bytes go out most significant
         * first, filling 16 bytes. Nothing is written when 8 - num > 7 - left.
         */
        fun writeEncodedChunk(buffer: Long, rightIncl: Int, left: Int, num: Int, destination: ByteArray) {
            var rightIncl = rightIncl
            var bufferIndex = 7 - left
            val end = 8 - num
            if (end <= bufferIndex) {
                // Walk the bytes of the long from the highest selected one down to `end`
                while (true) {
                    val symbolIndex = (buffer shr (bufferIndex shl 3) and 0xFFL).toInt()
                    val res = EncodingTable.table[symbolIndex]
                    destination[rightIncl++] = (res shr 8).toByte()
                    destination[rightIncl++] = res.toByte()
                    if (bufferIndex == end) return
                    bufferIndex--
                }
            }
        }

        /**
         * Always consumes three bytes from buffer, even when it then returns null. The
         * 24-character bit string is split as head = bits 0-7, sector = bits 10-15, and cylinder =
         * bits 8-9 followed by bits 16-23, giving 8, 6 and 10 bits.
         */
        fun readChsAddress(buffer: ByteBuffer): ChsGeometry? {
            val chsBytes = ByteArray(3)
            buffer.get(chsBytes)
            val chsBin = ArrayUtils.formatBytes(chsBytes, "", ByteSwitchFunction(0x11.toByte()), 30)

            if (chsBin.length != 24) {
                CastChecker.reportError("Error CHS LENGTH")
                return null
            }

            val headBinaryDic = StringUtils3.take(8, chsBin)
            val secBinaryDic = chsBin.slice(10..15)
            val cylBinaryDic = chsBin.substring(8, 10) + chsBin.substring(16, 24)

            if (headBinaryDic.length != 8) {
                CastChecker.reportError("Error CHS head LENGTH")
                return null
            }

            if (secBinaryDic.length != 6) {
                CastChecker.reportError("Error CHS sector LENGTH")
                return null
            }

            if (cylBinaryDic.length != 10) {
                CastChecker.reportError("Error CHS cylinder LENGTH")
                return null
            }

            return ChsGeometry(
                cylBinaryDic.toInt(2),
                headBinaryDic.toInt(2),
                secBinaryDic.toInt(2)
            )
        }

        /**
         * A non-reusable continuation gets a fresh instance in mode 1. Otherwise the reusable
         * state slot is claimed: null leads to a fresh instance in mode 2, while a held instance
         * is taken by CAS and reused.
         */
        fun claimCancellable(uCont: Continuation<*>): CancellableContinuation3? {
            if (uCont !is ClaimableContinuation) return CancellableContinuation3(1, uCont)
            val claimedMarker = Logger1.claimedMarker
            val offset = ClaimableContinuation.reusableStateOffset
            val unsafe = LocalFlowMemory.unsafe
            // Claim the state of this continuation
            var claimed: CancellableContinuation3? = null
            loop@ while (true) {
                val state = unsafe.getObjectVolatile(uCont, offset)
                if (state == null) {
                    unsafe.putObjectVolatile(uCont, offset, claimedMarker)
                    claimed = null
                    break@loop
                }
                if (state is CancellableContinuation3) {
                    do {
                        if (unsafe.compareAndSwapObject(uCont, offset, state, claimedMarker)) {
                            claimed = state
                            break@loop
                        }
                    } while (unsafe.getObjectVolatile(uCont, offset) === state)
                    continue@loop
                }
                // Spin while the state is claimed or holds an exception
                if (state !== claimedMarker && state !is Throwable) {
                    // Any other value in the slot is rejected with IllegalStateException.
                    error("Inconsistent state $state")
                }
            }
            if (claimed != null) {
                val stateOffset = CancellableContinuation3.stateOffset
                val state = unsafe.getObjectVolatile(claimed, stateOffset)
                // An instance already completed with a resume token is not reset; it is detached
                // and a fresh instance is created instead.
                if (state is CompletedState && state.resumeToken != null) {
                    claimed.detachChild()
                } else {
                    // Reset the claimed instance so it can be reused
                    unsafe.putIntVolatile(claimed, CancellableContinuation3.decisionOffset, 536870911)
                    unsafe.putObjectVolatile(claimed, stateOffset, ContinuationStates.active)
                    return claimed
                }
            }
            return CancellableContinuation3(2, uCont)
        }

        /**
         * Cuts at the first zero byte, decodes as US-ASCII and trims: "ab " followed by 0 and
         * "xyz" gives "ab".
         */
        fun bytesToTrimmedAscii(bytes: ByteArray): String {
            val nullIndex = ArrayUtils.indexOfByte(bytes, 0)
            val actualBytes = ArrayUtils.copyRange(0, if (nullIndex != -1) nullIndex else bytes.size, bytes)
            return StringUtils3.trim(String(actualBytes, StandardCharsets.US_ASCII)).toString()
        }

        /**
         * Every registered handler runs. A handler that throws is reported to the current thread's
         * uncaught handler, wrapped unless it threw e itself, and the remaining handlers still
         * run. At the end, e always reaches the current thread's uncaught handler.
         */
        fun handleUncaughtException(context: CoroutineContext, e: Throwable) {
            for (handler in ServiceRegistry.providers as Collection<ExceptionHandlerService>) {
                try {
                    handler.handleException(context, e)
                } catch (t: Throwable) {
                    val se = if (e === t) {
                        e
                    } else {
                        RuntimeException("Exception while trying to handle coroutine exception", t).also {
                            Logger1.addSuppressed(it, e)
                        }
                    }
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler.uncaughtException(thread, se)
                }
            }
            // Attach the coroutine context as diagnostic information
            try {
                // A failure to attach the diagnostic is swallowed so that e is still reported.
                Logger1.addSuppressed(e, DiagnosticException(context))
            } catch (ignored: Throwable) {
            }
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, e)
        }

        /**
         * A range whose start equals endInclusive holds one value and is not empty.
         */
        fun <T: Comparable<T>> isEmptyRange(range: ClosedRange<T>): Boolean {
            return range.start.compareTo(range.endInclusive) > 0
        }

        /**
         * Record layout: bytes 0-31 model text, 32-34 "ul.", 35-45 name text, byte 47 nonzero,
         * byte 48 0x14 or 0x12, byte 53 0x08. Accepted records are copied back to back. Returns
         * null when the input is shorter than one record or nothing matches.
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
                        // A model that fills all 32 bytes with no surrounding spaces fails the
                        // 31-character limit.
                        if (!StringUtils3.isBlank(model) && model.length <= 31) {
                            val name = bytesToTrimmedAscii(ArrayUtils.copyRange(offset + 35, offset + 46, input))
                            if (!StringUtils3.isBlank(name) && name.length <= 11) {
                                allFound.add(input.copyOfRange(offset, offset + recordSize))
                                // The jump is shorter than a record, so accepted records may
                                // overlap by up to 48 bytes, and the shared bytes are copied into
                                // each.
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
         * Splits on '&' and on the first '=' of each pair. At most 1000 pairs are parsed: after
         * the 1000th '&' the rest of the string, including a final pair, is ignored. "a=1&b&=x"
         * gives a = "1", b with no values, and drops "=x" for its blank key.
         */
        fun String.parseQueryString(): QueryParser {
            if (isEmpty()) {
                return EmptyQuery.instance
            }
            val named = PlainMemoryAccessor()
            var pairStart = 0
            var segmentNumber = 0
            var prevByteChar = -1 // index of the first '=' in the current pair
            for (i in indices) {
                if (segmentNumber == 1000) {
                    break
                }
                val byteChar = this[i]
                when (byteChar) {
                    '&' -> {
                        parseQueryPair(named, this, pairStart, prevByteChar, i)
                        segmentNumber++
                        pairStart = i + 1
                        prevByteChar = -1
                    }

                    '=' -> {
                        if (prevByteChar == -1) prevByteChar = i
                    }
                }
            }
            if (segmentNumber != 1000) {
                parseQueryPair(named, this, pairStart, prevByteChar, length)
            }
            return ParsedQuery(named.map)
        }

        /**
         * Inverse of readChsAddress. Head must fit 8 bits, sector 6 and cylinder 10; a wider or
         * negative value makes a longer binary string and shifts every later field. Head 254,
         * sector 63, cylinder 1023 gives 11111110 11 111111 11111111, so bytes 0xFE 0xFF 0xFF.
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

        /**
         * Blocks the calling thread until the coroutine completes, running the event loop between
         * parks.
         */
        fun runBlockingScoped(context: CoroutineContext, scope: suspend CoroutineScope.() -> Any?): Any? {
            val currentThread = Thread.currentThread()
            val interceptorKey = Companions.continuationInterceptor
            val contextInterceptor = context[interceptorKey]
            val eventLoop: BlockingEventLoop?
            var newContext: CoroutineContext
            if (contextInterceptor == null) {
                // create or use private event loop if no dispatcher is specified
                eventLoop = EventLoopHolder.currentEventLoop()
                newContext = ContextCombiner.foldCopies(EmptyContexts.empty, context + eventLoop, true)
            } else {
                // take an existing thread-local event loop if present, but don't create one
                eventLoop = EventLoopHolder.threadLocal.get() as BlockingEventLoop?
                newContext = ContextCombiner.foldCopies(EmptyContexts.empty, context, true)
            }
            val defaultDispatcher = DefaultDispatchers.default
            if (newContext !== defaultDispatcher && newContext[interceptorKey] == null) {
                newContext = newContext + defaultDispatcher
            }
            val coroutine = ThreadUnparkingEventLoop(newContext, currentThread, eventLoop)
            coroutine.startCoroutine(CoroutineStart.DEFAULT, coroutine, scope)
            val loop = coroutine.eventLoop
            // The use count stays raised for the whole wait and is lowered in finally, even when
            // the wait throws.
            loop?.incrementUseCount(false)
            try {
                while (true) {
                    // Without an event loop the thread parks with no timeout until something
                    // unparks it.
                    val parkNanos = loop?.processNextEvent() ?: Long.MAX_VALUE
                    if (coroutine.isCompleted) break
                    LockSupport.parkNanos(coroutine, parkNanos)
                    // Interruption cancels the coroutine but does not end the wait; the loop runs
                    // until the coroutine completes.
                    if (Thread.interrupted()) {
                        coroutine.cancelCoroutine(InterruptedException())
                    }
                }
            } finally {
                loop?.decrementUseCount(false)
            }
            // A failed coroutine rethrows its exception here instead of returning.
            return CommonUtils.unboxState(coroutine.awaitState()).also { state -> (state as? ExceptionState)?.let { throw it.exception } }
        }

        fun runBlocking(scope: suspend CoroutineScope.() -> Any?): Any? {
            return runBlockingScoped(EmptyContexts.empty, scope)
        }

        fun <T> runInScope(block: suspend CoroutineScope.() -> T, parentContext: ScopeContinuation): Any? {
            val scopeCoroutine = ScopedCoroutine(parentContext.context, parentContext)
            return Coroutines.runUndispatched(scopeCoroutine, true, scopeCoroutine, block)
        }

        /**
         * A null s means the class discriminator was absent; both cases throw
         * ArgumentFailureException.
         */
        fun throwSubclassNotRegistered(s: String?, kc: KClass<*>): Nothing {
            val locator: String = when {
                s == null -> {
                    "Class discriminator was missing and no default serializers were registered in the polymorphic scope of '${kc.simpleName}'."
                }
                else -> {
                    "Serializer for subclass '$s' is not found in the polymorphic scope of '${kc.simpleName}'.\n" +
                            "Check if class with serial name '${s}' exists and serializer is registered in a corresponding SerializersModule.\n" +
                            "To be registered automatically, class '${s}' has to be '@Serializable', and the base class '${kc.simpleName}' has to be sealed and '@Serializable'."
                }
            }
            throw ArgumentFailureException(locator)
        }

        /**
         * Returns an exclusive end pulled back over trailing whitespace, never below startIndex.
         */
        fun skipTrailingWhitespace(startIndex: Int, endIndex: Int, s: String): Int {
            var endIndex = endIndex

            while (endIndex > startIndex && MiscUtils.isWhitespaceChar(s[endIndex - 1])) {
                endIndex--
            }

            return endIndex
        }

    }
}
