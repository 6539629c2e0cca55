package unnamed

// Members that stood in ProtocolConstants' companion and belong to the bundled libraries
// (kotlinx.coroutines, kotlinx.serialization, ktor internals); R8 had merged them with the app's
// helpers. The app calls the real libraries instead. This file stays out of the build (README).
private object ProtocolConstantsForeign {
        @JvmField
        val closedSentinel = Phase("CLOSED", 3)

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
