package unnamed

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.torbera.commons.R
import java.io.IOException
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.descriptors.SerialDescriptor

// Foreign members of BlockInflater, moved out verbatim: kotlinx.coroutines / kotlinx.serialization /
// Ktor / AndroidX lifecycle internals and kotlin.math rounding that R8 had merged into it. The app calls
// the real libraries. This file stays out of the build.
private object BlockInflaterForeign {

    @JvmField
    val defaultHolder = DefaultHolder(null)

    @JvmField
    val NULL_SENTINEL = Phase("NULL", 3.toByte())

    @JvmField
    val UNINITIALIZED_SENTINEL = Phase("UNINITIALIZED", 3.toByte())

    /**
     * A CancellableJob registers the handler directly. Any other Job goes through
     * invokeOnCompletion, using the handler's own onCancelling choice.
     */
    @OptIn(InternalCoroutinesApi::class)
    fun registerCancelHandler(job: Job, invokeImmediately: Boolean, handler: CancelHandler): DisposableHandle = if (job is CancellableJob) {
        job.registerHandler(invokeImmediately, handler)
    } else {
        job.invokeOnCompletion(handler.onCancelling, invokeImmediately, handler::invoke)
    }

    /**
     * If action throws a different exception, the incoming cause is attached to it as suppressed
     * so it is not lost. Rethrowing the same instance skips this, since a throwable cannot
     * suppress itself.
     */
    suspend fun catchSuspending(collector: FlowEmitter, action: suspend (FlowEmitter, Throwable?) -> Unit, cause: Throwable?) {
        try {
            action(collector, cause)
        } catch (e: Throwable) {
            if (cause != null && cause !== e) {
                e.addSuppressed(cause)
            }
            throw e
        }
    }

    /**
     * A context without a Job counts as active.
     */
    fun isJobActive(context: CoroutineContext): Boolean {
        return context[Job]?.isActive ?: true
    }

    /**
     * The coroutine is created but not started. It runs only when nextStep is resumed, and without
     * a dispatcher, on the resuming thread. MoveResult serves as both receiver and completion.
     */
    fun createScope(function: suspend MoveResult.() -> Unit): MoveResult {
        val iterator = MoveResult()
        iterator.nextStep = function.createCoroutineUnintercepted(iterator, iterator)
        return iterator
    }

    /**
     * Joins in order. A failed job does not make join throw.
     */
    suspend fun joinAll(jobs: Collection<Job>) {
        for (job in jobs) {
            job.join()
        }
    }

    /**
     * Removing the element's own key leaves an empty context; any other key leaves it unchanged.
     */
    fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
        if (element.key == key) EmptyCoroutineContext else element

    /**
     * Adding to an empty context returns the element itself without folding.
     */
    fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
        if (context === EmptyCoroutineContext) {
            return element
        }
        return context.fold(element as CoroutineContext, FoldCombiner(3.toByte()))
    }

    /**
     * Clamps to the Int range, so infinities hit the bounds. Halves round up: 2.5 gives 3 and -2.5
     * gives -2.
     */
    fun roundDoubleToInt(value: Double): Int {
        if (value.isNaN()) {
            ArrayChecks.fail("Cannot round NaN value.")
            return 0
        }
        if (value > Int.MAX_VALUE) {
            return Int.MAX_VALUE
        }
        if (value < Int.MIN_VALUE) {
            return Int.MIN_VALUE
        }
        return Math.round(value).toInt()
    }

    /**
     * Math.round on a Float already saturates at the Int bounds.
     */
    fun roundFloatToInt(value: Float): Int {
        if (value.isNaN()) {
            ArrayChecks.fail("Cannot round NaN value.")
            return 0
        }
        return java.lang.Math.round(value)
    }

    /**
     * Math.round on a Double already saturates at the Long bounds.
     */
    fun roundDoubleToLong(value: Double): Long {
        if (value.isNaN()) {
            ArrayChecks.fail("Cannot round NaN value.")
            return 0L
        }
        return Math.round(value)
    }

    /**
     * Maps JVM class names, primitives included, to Kotlin simple names. Companion classes map to
     * "Companion", and anything unlisted returns null.
     */
    fun toKotlinSimpleName(className: String): String? = when (className) {
        "kotlin.jvm.internal.DoubleCompanionObject" -> "Companion"
        "java.lang.Integer" -> "Int"
        "java.lang.Cloneable" -> "Cloneable"
        "java.lang.annotation.Annotation" -> "Annotation"
        "java.lang.Comparable" -> "Comparable"
        "java.util.Map" -> "Map"
        "java.util.Set" -> "Set"
        "double" -> "Double"
        "kotlin.jvm.internal.ByteCompanionObject" -> "Companion"
        "java.lang.CharSequence" -> "CharSequence"
        "java.util.Collection" -> "Collection"
        "java.lang.Float" -> "Float"
        "java.lang.Short" -> "Short"
        "kotlin.jvm.internal.CharCompanionObject" -> "Companion"
        "kotlin.jvm.internal.LongCompanionObject" -> "Companion"
        "java.util.Map\$Entry" -> "Entry"
        "int" -> "Int"
        "byte" -> "Byte"
        "char" -> "Char"
        "long" -> "Long"
        "boolean" -> "Boolean"
        "java.util.List" -> "List"
        "kotlin.jvm.internal.ShortCompanionObject" -> "Companion"
        "float" -> "Float"
        "short" -> "Short"
        "java.lang.Character" -> "Char"
        "kotlin.jvm.internal.EnumCompanionObject" -> "Companion"
        "java.lang.Boolean" -> "Boolean"
        "java.lang.Byte" -> "Byte"
        "java.lang.Enum" -> "Enum"
        "java.lang.Long" -> "Long"
        "kotlin.jvm.internal.FloatCompanionObject" -> "Companion"
        "java.util.Iterator" -> "Iterator"
        "java.util.ListIterator" -> "ListIterator"
        "kotlin.jvm.internal.StringCompanionObject" -> "Companion"
        "java.lang.Double" -> "Double"
        "java.lang.Number" -> "Number"
        "java.lang.Object" -> "Any"
        "java.lang.String" -> "String"
        "java.lang.Iterable" -> "Iterable"
        "kotlin.jvm.internal.BooleanCompanionObject" -> "Companion"
        "java.lang.Throwable" -> "Throwable"
        "kotlin.jvm.internal.IntCompanionObject" -> "Companion"
        "kotlin.jvm.functions.Function0" -> "Function0"
        "kotlin.jvm.functions.Function1" -> "Function1"
        "kotlin.jvm.functions.Function2" -> "Function2"
        "kotlin.jvm.functions.Function3" -> "Function3"
        "kotlin.jvm.functions.Function4" -> "Function4"
        "kotlin.jvm.functions.Function5" -> "Function5"
        "kotlin.jvm.functions.Function6" -> "Function6"
        "kotlin.jvm.functions.Function7" -> "Function7"
        "kotlin.jvm.functions.Function8" -> "Function8"
        "kotlin.jvm.functions.Function9" -> "Function9"
        "kotlin.jvm.functions.Function10" -> "Function10"
        "kotlin.jvm.functions.Function11" -> "Function11"
        "kotlin.jvm.functions.Function12" -> "Function12"
        "kotlin.jvm.functions.Function13" -> "Function13"
        "kotlin.jvm.functions.Function14" -> "Function14"
        "kotlin.jvm.functions.Function15" -> "Function15"
        "kotlin.jvm.functions.Function16" -> "Function16"
        "kotlin.jvm.functions.Function17" -> "Function17"
        "kotlin.jvm.functions.Function18" -> "Function18"
        "kotlin.jvm.functions.Function19" -> "Function19"
        "kotlin.jvm.functions.Function20" -> "Function20"
        "kotlin.jvm.functions.Function21" -> "Function21"
        "kotlin.jvm.functions.Function22" -> "Function22"
        else -> null
    }

    fun copyUrlFrom(target: LinkBuilder, source: LinkBuilder) {
        target.protocol = source.protocol
        target.host = source.host
        target.port = source.port
        target.pathSegments = source.pathSegments
        target.user = source.user
        target.password = source.password
        val parameters = ParameterMap()
        ArrayUtils.appendAll(parameters, source.parameters)
        target.parameters = parameters
        target.decodedParameters = DecodedParameters(parameters)
        target.fragment = source.fragment
        target.trailingQuery = source.trailingQuery
    }

    fun createJob(): MemoryAccessor = MemoryAccessor(null)

    /**
     * With REPORT, unencodable input such as a lone surrogate throws CharacterCodingException
     * instead of being replaced. The encoder's array is returned without copying only when it fits
     * exactly.
     */
    fun encodeToBytes(text: String, charset: Charset): ByteArray {
        if (charset == Charsets.UTF_8) {
            val length = text.length
            val buffer = Charsets.UTF_8.newEncoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .encode(CharBuffer.wrap(text, 0, length))
            if (buffer.hasArray() && buffer.arrayOffset() == 0) {
                val remaining = buffer.remaining()
                if (remaining == buffer.array().size) {
                    return buffer.array()
                }
            }
            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
            return bytes
        }
        return EncoderUtils.encode(charset.newEncoder(), text, 0, text.length)
    }

    fun describeDescriptor(descriptor: SerialDescriptor): String =
        (0 until descriptor.elementsCount).joinToString(", ", descriptor.serialName + "(", ")") {
            "${descriptor.getElementName(it)}: ${descriptor.getElementDescriptor(it).serialName}"
        }

    /**
     * An empty collection returns an empty list without suspending.
     */
    suspend fun awaitAll(deferreds: Collection<Deferred<*>>): Any? {
        if (deferreds.isEmpty()) return emptyList<Any?>()
        return DeferredAwaiter(deferreds.toTypedArray()).await()
    }

    /**
     * Returns at once when already STARTED or RESUMED. The finally block removes the observer on
     * resume, cancellation or failure.
     */
    suspend fun awaitStarted(lifecycle: Lifecycle) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }

        var observer: LifecycleObserver? = null
        try {
            suspendCancellableCoroutine<Unit> { continuation ->
                val startObserver = LifecycleObserverImpl(continuation)
                observer = startObserver
                lifecycle.addObserver(startObserver)
            }
        } finally {
            observer?.let { lifecycle.removeObserver(it) }
        }
    }

    fun cancelJob(context: CoroutineContext, cause: CancellationException?) {
        context[Job]?.cancel(cause)
    }

    fun cancelWithMessage(job: Job, message: String, cause: Throwable?) {
        job.cancel(kotlinx.coroutines.CancellationException(message, cause))
    }

    /**
     * join waits until cancellation has finished, including finally blocks.
     */
    suspend fun cancelJobAndJoin(job: Job) {
        job.cancel(null)
        job.join()
    }

    /**
     * Only the children are cancelled; the job itself stays active.
     */
    fun cancelChildren(context: CoroutineContext) {
        val job = context[Job] ?: return
        for (child in job.children) {
            child.cancel(null)
        }
    }

    /**
     * Same keys as toKotlinSimpleName, but returns fully qualified Kotlin names.
     */
    fun mapToKotlinName(className: String): String? = when (className) {
        "kotlin.jvm.internal.DoubleCompanionObject" -> "kotlin.Double.Companion"
        "java.lang.Integer" -> "kotlin.Int"
        "java.lang.Cloneable" -> "kotlin.Cloneable"
        "java.lang.annotation.Annotation" -> "kotlin.Annotation"
        "java.lang.Comparable" -> "kotlin.Comparable"
        "java.util.Map" -> "kotlin.collections.Map"
        "java.util.Set" -> "kotlin.collections.Set"
        "double" -> "kotlin.Double"
        "kotlin.jvm.internal.ByteCompanionObject" -> "kotlin.Byte.Companion"
        "java.lang.CharSequence" -> "kotlin.CharSequence"
        "java.util.Collection" -> "kotlin.collections.Collection"
        "java.lang.Float" -> "kotlin.Float"
        "java.lang.Short" -> "kotlin.Short"
        "kotlin.jvm.internal.CharCompanionObject" -> "kotlin.Char.Companion"
        "kotlin.jvm.internal.LongCompanionObject" -> "kotlin.Long.Companion"
        "java.util.Map\$Entry" -> "kotlin.collections.Map.Entry"
        "int" -> "kotlin.Int"
        "byte" -> "kotlin.Byte"
        "char" -> "kotlin.Char"
        "long" -> "kotlin.Long"
        "boolean" -> "kotlin.Boolean"
        "java.util.List" -> "kotlin.collections.List"
        "kotlin.jvm.internal.ShortCompanionObject" -> "kotlin.Short.Companion"
        "float" -> "kotlin.Float"
        "short" -> "kotlin.Short"
        "java.lang.Character" -> "kotlin.Char"
        "kotlin.jvm.internal.EnumCompanionObject" -> "kotlin.Enum.Companion"
        "java.lang.Boolean" -> "kotlin.Boolean"
        "java.lang.Byte" -> "kotlin.Byte"
        "java.lang.Enum" -> "kotlin.Enum"
        "java.lang.Long" -> "kotlin.Long"
        "kotlin.jvm.internal.FloatCompanionObject" -> "kotlin.Float.Companion"
        "java.util.Iterator" -> "kotlin.collections.Iterator"
        "java.util.ListIterator" -> "kotlin.collections.ListIterator"
        "kotlin.jvm.internal.StringCompanionObject" -> "kotlin.String.Companion"
        "java.lang.Double" -> "kotlin.Double"
        "java.lang.Number" -> "kotlin.Number"
        "java.lang.Object" -> "kotlin.Any"
        "java.lang.String" -> "kotlin.String"
        "java.lang.Iterable" -> "kotlin.collections.Iterable"
        "kotlin.jvm.internal.BooleanCompanionObject" -> "kotlin.Boolean.Companion"
        "java.lang.Throwable" -> "kotlin.Throwable"
        "kotlin.jvm.internal.IntCompanionObject" -> "kotlin.Int.Companion"
        "kotlin.jvm.functions.Function0" -> "kotlin.Function0"
        "kotlin.jvm.functions.Function1" -> "kotlin.Function1"
        "kotlin.jvm.functions.Function2" -> "kotlin.Function2"
        "kotlin.jvm.functions.Function3" -> "kotlin.Function3"
        "kotlin.jvm.functions.Function4" -> "kotlin.Function4"
        "kotlin.jvm.functions.Function5" -> "kotlin.Function5"
        "kotlin.jvm.functions.Function6" -> "kotlin.Function6"
        "kotlin.jvm.functions.Function7" -> "kotlin.Function7"
        "kotlin.jvm.functions.Function8" -> "kotlin.Function8"
        "kotlin.jvm.functions.Function9" -> "kotlin.Function9"
        "kotlin.jvm.functions.Function10" -> "kotlin.Function10"
        "kotlin.jvm.functions.Function11" -> "kotlin.Function11"
        "kotlin.jvm.functions.Function12" -> "kotlin.Function12"
        "kotlin.jvm.functions.Function13" -> "kotlin.Function13"
        "kotlin.jvm.functions.Function14" -> "kotlin.Function14"
        "kotlin.jvm.functions.Function15" -> "kotlin.Function15"
        "kotlin.jvm.functions.Function16" -> "kotlin.Function16"
        "kotlin.jvm.functions.Function17" -> "kotlin.Function17"
        "kotlin.jvm.functions.Function18" -> "kotlin.Function18"
        "kotlin.jvm.functions.Function19" -> "kotlin.Function19"
        "kotlin.jvm.functions.Function20" -> "kotlin.Function20"
        "kotlin.jvm.functions.Function21" -> "kotlin.Function21"
        "kotlin.jvm.functions.Function22" -> "kotlin.Function22"
        else -> null
    }

    @OptIn(InternalCoroutinesApi::class)
    fun ensureContextActive(context: CoroutineContext) {
        val job = context[Job]
        if (job != null && !job.isActive) {
            throw job.getCancellationException()
        }
    }

    /**
     * Runs the request under a new MemoryAccessor job parented to request.parentJob. The caller's
     * own job is linked in separately, so cancelling the caller cancels it too.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend fun runWithScope(scope: AppScope, request: FatTableRequest): Any? {
        val job = MemoryAccessor(request.parentJob)
        // Later elements replace earlier ones with the same key, so this job and
        // Dispatchers.Default override the scope's own.
        val context = scope.coroutineContext + job + Dispatchers.Default
        coroutineContext[Job]?.let { outer ->
            val handle = outer.invokeOnCompletion(onCancelling = true, invokeImmediately = true) { cause ->
                job.cancel(cause as? CancellationException)
            }
            // Disposes the handle once the job completes, so the caller's job no longer holds the
            // handler.
            job.onCompletion { handle.dispose() }
        }
        val deferred = scope.async(context + ContextWrapper2(context), block = ScopedBlock(scope, request, null, 19.toByte()))
        return deferred.await()
    }

    /**
     * A closed channel rethrows its close cause. Otherwise it flushes only once 1048576 bytes (1
     * MiB) are buffered.
     */
    suspend fun flushIfNeeded(channel: WriteChannel) {
        val cause = channel.closedCause
        if (cause != null) {
            throw cause
        }
        if (channel.writeBuffer.size.toInt() >= 1048576) {
            channel.flush()
        }
    }

    fun <R> foldElement(element: CoroutineContext.Element, initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(initial, element)

    /**
     * A single element answers only its own key.
     */
    fun getElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? =
        if (element.key == key) element else null

    /**
     * Element names are not hashed, only element serial names and kinds in order. Descriptors that
     * differ only in element names hash alike.
     */
    fun hashDescriptor(descriptor: SerialDescriptor, typeParams: Array<SerialDescriptor>): Int {
        val hash = descriptor.serialName.hashCode() * 31 + typeParams.contentHashCode()
        var namesHash = 1
        var remaining = descriptor.elementsCount
        while (remaining > 0) {
            val element = descriptor.getElementDescriptor(descriptor.elementsCount - remaining)
            remaining--
            namesHash = namesHash * 31 + element.serialName.hashCode()
        }
        var kindsHash = 1
        remaining = descriptor.elementsCount
        while (remaining > 0) {
            val element = descriptor.getElementDescriptor(descriptor.elementsCount - remaining)
            remaining--
            kindsHash = kindsHash * 31 + element.kind.hashCode()
        }
        return (hash * 31 + namesHash) * 31 + kindsHash
    }

    // lost first-commit lines of BlockInflater, recovered (foreign blocks)
    // BlockInflater, first commit lines 224-224
     * the first call that returns 0 or less, and any shortfall throws DataAccessException.
    // BlockInflater, first commit lines 235-235
            if (n != length) throw DataAccessException("failed reading ISO at offset $offset")
    // BlockInflater, first commit lines 260-260
        val requested = ArrayUtils.allocateChecked(length, "PS3 ISO range at $offset")
    // BlockInflater, first commit lines 269-269
            if (n != requested.size) throw DataAccessException("failed reading ISO at offset $offset")
    // BlockInflater, first commit lines 294-294
     * one. A real name conflict throws ConflictException before any attempt.
    // BlockInflater, first commit lines 306-306
            throw ConflictException()
    // BlockInflater, first commit lines 427-427
    fun readIsoFileEntries(device: UriBlockDevice): List<IsoFileEntry> {
    // BlockInflater, first commit lines 440-440
        val pathTable = ArrayUtils.allocateChecked(pathTableSize.toLong(), "PS3 ISO path table at $pathTableLba")
    // BlockInflater, first commit lines 493-495
        val out = ArrayList<IsoFileEntry>()
        for (dir in resolved) {
            val dirRecs = ArrayList<IsoFileEntry>()
    // BlockInflater, first commit lines 503-503
                val dirBytes = ArrayUtils.allocateChecked(dirSize.toLong(), "PS3 ISO directory at ${dir.extentLba}")
    // BlockInflater, first commit lines 533-533
                                dirRecs.add(IsoFileEntry(fullPath, lba, size))
    // BlockInflater, first commit lines 629-630
        val stamp = SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date(record.startedAt))
        val serialPart = record.sessionId.replace("-", "").take(8)
    // BlockInflater, first commit lines 633-633
        for (ch in record.drive.model) {
    // BlockInflater, first commit lines 701-701
        )
    // BlockInflater, first commit lines 1101-1101
     * reaching before the start is reported through ErrorLog2.raise, and then 0 is returned.
    // BlockInflater, first commit lines 1115-1115
                    if (sPos >= srcLen) { ErrorLog2.raise("Source stream truncated"); return 0 }
    // BlockInflater, first commit lines 1143-1145
            if (sPos + 2 > srcLen) { ErrorLog2.raise("Offset truncated"); return 0 }
            val offset = (src[sPos++].toInt() and 0xFF) or ((src[sPos++].toInt() and 0xFF) shl 8)
            if (offset == 0) { ErrorLog2.raise("Invalid offset"); return 0 }
    // BlockInflater, first commit lines 1152-1152
                    if (sPos >= srcLen) { ErrorLog2.raise("Source stream truncated"); return 0 }
    // BlockInflater, first commit lines 1168-1168
            if (matchDPos < 0) { ErrorLog2.raise("Negative match offset logic error: dPos=$dPos, offset=$offset"); return 0 }
    // BlockInflater, first commit lines 1266-1268
                return Outcome(OutcomeStatus.CANCELED, null, outcome.message, false)
            } catch (e: AbortException) {
                return Outcome(OutcomeStatus.CANCELED, null, null, false)
    // BlockInflater, first commit lines 1282-1282
                return Outcome(OutcomeStatus.CANCELED, null, null, false)
    // BlockInflater, first commit lines 1331-1331
     * cancellation, removing the partial copy. Throws ConflictException or RenameException before
    // BlockInflater, first commit lines 1339-1339
            throw ConflictException()
    // BlockInflater, first commit lines 1347-1347
            throw RenameException(spaceIssue)
    // BlockInflater, first commit lines 1379-1379
                        while (Poller.isPaused() && !isCancelled()) {
}
