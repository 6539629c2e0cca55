/*
 * Bundles several unrelated helpers behind one class: a tagged logger with listeners, a
 * strong-and-weak bitmap memory cache, two memoizing serializer lookups, an HTTP statement runner,
 * image decode option building, and a preferences-plus-keystore setup. The constructor chosen sets
 * the kind byte and decides what source and store hold. Each method casts source or store to the
 * type its own constructor stored, so calling it on an instance built another way throws
 * ClassCastException. The companion holds the process-wide minimum level that log reads.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.text.TextUtils
import android.util.Log
import coil.memory.MemoryCache
import kotlinx.serialization.KSerializer
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.reflect.KClass
import kotlin.reflect.KType

class AdLogger : SerializerProvider, ClassResolver, BitmapMemoryCache {

    /**
     * Tag for the constructor used; only toString reads it, where 3 selects the HTTP statement
     * form.
     */
    val kind: Byte
    val source: Any?
    var store: Any?

    constructor(context: Context) {
        kind = 10
        // Opens the preferences file with mode 0 and keeps it in source; store gets a creator
        // holding a GCM, no-padding spec under a fixed alias and a null key.
        source = context.getSharedPreferences("odt_storage", 0)
        val creator = KeyGeneratorSpecCreator()
        creator.key = null
        Logs.debug("%s : create specs", "KeyGeneratorSpecCreator")
        // purposes 3 = encrypt | decrypt
        creator.spec = KeyGenParameterSpec.Builder("dtx_ignite_service_storage", 3)
            .setBlockModes("GCM")
            .setEncryptionPaddings("NoPadding")
            .setRandomizedEncryptionRequired(false)
            .build()
        store = creator
    }

    constructor(name: String) {
        kind = 4
        source = name
        // Listeners for log; a copy-on-write list lets log iterate without locking while listeners
        // are added or removed.
        store = CopyOnWriteArrayList<Any>()
    }

    constructor(source: Any?, store: Any?, kind: Byte) {
        this.kind = kind
        this.source = source
        this.store = store
    }

    constructor() {
        kind = 9
        source = HashMap<Any, Any>()
        store = null
    }

    constructor(loader: LoaderContext, options: DispatcherOptions) {
        kind = 7
        source = options
        val sdk = Build.VERSION.SDK_INT
        // Example: SDK 27 and not blocked gives LimitedHardwareGate, SDK 30 gives
        // HardwareGate(true), SDK 25 or a blocked device gives HardwareGate(false).
        store = if (sdk >= 26 && !DeviceQuirks.hardwareBlocked) {
            if (sdk != 26 && sdk != 27) HardwareGate(true) else LimitedHardwareGate()
        } else {
            HardwareGate(false)
        }
    }

    constructor(request: HttpSession, client: AdSpot) {
        kind = 3
        source = request
        store = client
    }

    constructor(first: RequestSource, second: RequestTarget) {
        kind = 2
        source = first
        store = second
    }

    constructor(maxSize: Int, weakCache: WeakBitmapCache) {
        kind = 6
        source = weakCache
        // Strong cache bounded by maxSize; put sends bitmaps larger than that to weakCache
        // instead.
        store = BitmapLruCache(maxSize, this)
    }

    constructor(factory: (KClass<*>) -> KSerializer<*>?) {
        kind = 0
        source = factory
        // Holds one serializerFor result per Java class.
        store = ConcurrentHashMap<Class<*>, SerializerBox>()
    }

    constructor(factory: (KClass<*>, List<KType>) -> KSerializer<*>?) {
        kind = 1
        source = factory
        // Holds, per Java class, results keyed by the type-argument list, filled by
        // createInstance.
        store = ConcurrentHashMap<Class<*>, TypeArgsCache>()
    }

    /**
     * Does nothing for a null or empty message, or when console output is off and no listener is
     * registered.
     */
    fun log(name: String?, message: String?, level: Int, vararg args: Any?) {
        val listeners = store as CopyOnWriteArrayList<*>
        if (!TextUtils.isEmpty(message)) {
            val minLevel = minLogLevel
            // A minLogLevel of 0 turns console output off whatever the level; otherwise the
            // message passes when the level's priority is at least the minimum's, so the default 4
            // lets level 4 through.
            val loggable = minLevel != 0 && LogPriority.of(minLevel) <= LogPriority.of(level)
            val noListeners = listeners.isEmpty()
            if (loggable || !noListeners) {
                var text = "[$name] $message"
                if (args.isNotEmpty()) {
                    try {
                        // A format failure keeps the unformatted text, so bad arguments never make
                        // log throw.
                        text = String.format(text, *args)
                    } catch (_: Throwable) {
                    }
                }
                if (loggable) {
                    val tag = source as String
                    // Only mapped values 2 and 3 reach Log.e and Log.w; other levels are not
                    // printed, though listeners are still notified.
                    when (LogLevelMapping.table[EnumOrdinals.ordinalOf(level)]) {
                        2 -> Log.e(tag, text)
                        3 -> Log.w(tag, text)
                        else -> {}
                    }
                }
                if (!noListeners) {
                    val iterator = listeners.iterator()
                    if (iterator.hasNext()) {
                        iterator.next()
                        // Notifies through KindDispatcher once when at least one listener exists.
                        KindDispatcher.dispatch()
                    }
                }
            }
        }
    }

    fun logError(name: String?, error: Throwable) {
        // Uses level 4, which equals the default minimum, so errors print unless the minimum is
        // changed.
        log(name, error.toString(), 4)
    }

    override fun put(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>) {
        // Example: with maxSize 1000, a 400-byte bitmap is stored strongly, while a 4000-byte one
        // drops any strong entry under its key and goes to the weak cache.
        val size = BitmapConfigs.allocationSize(bitmap)
        val cache = store as BitmapLruCache
        if (size <= cache.maxSize()) {
            cache.put(key, BitmapEntry(bitmap, extras, size))
            return
        }
        // Too large for the strong cache: hand it over to the weak cache
        cache.remove(key)
        (source as WeakBitmapCache).put(key, bitmap, extras, size)
    }

    override fun get2(key: MemoryCache.Key): PixelBuffer? {
        // Returns null on a miss; the stored size is not passed on.
        val entry = (store as BitmapLruCache).get(key)
        return if (entry != null) PixelBuffer(entry.bitmap, entry.extras) else null
    }

    /**
     * Stores the factory's Result, so a thrown exception is cached and returned again for the same
     * class and type arguments without retrying.
     */
    override fun createInstance(kClass: KClass<*>, kTypes: ArrayList<KType>): Result<KSerializer<*>?> {
        val cache = store as ConcurrentHashMap<Class<*>, TypeArgsCache>
        val entry = cache.getOrPut(kClass.java) { TypeArgsCache() }
        val keys = kTypes.map { TypeKey(it) }
        return entry.serializers.getOrPut(keys) {
            ResultHolder(runCatching {
                (source as (KClass<*>, List<KType>) -> KSerializer<*>?).invoke(kClass, kTypes)
            })
        }.result
    }

    /**
     * Wrapping in SerializerBox lets a null factory result be cached, since ConcurrentHashMap
     * rejects null values.
     */
    override fun serializerFor(kClass: KClass<*>): KSerializer<*>? {
        val cache = store as ConcurrentHashMap<Class<*>, SerializerBox>
        return cache.getOrPut(kClass.java) {
            SerializerBox((source as (KClass<*>) -> KSerializer<*>?).invoke(kClass))
        }.serializer
    }

    /**
     * Runs a copy of the session through the AdSpot, so the stored session stays unchanged;
     * cancellation is rethrown after Cancellations.unwrap.
     */
    suspend fun awaitResult(): ResponseHandle {
        try {
            val builder = HttpSession()
            val original = source as HttpSession
            builder.context = original.context
            builder.copyFrom(original)
            val call = (store as AdSpot).execute(builder)
            val savedCall = CallSaver.save(call)
            val response = savedCall.response()
            invokeSuspendTask(call.response())
            return response
        } catch (e: CancellationException) {
            throw Cancellations.unwrap(e)
        }
    }

    /**
     * Completes the response's job, cancels its content channel while ignoring any error, then
     * waits for the job to finish.
     */
    suspend fun invokeSuspendTask(response: ResponseHandle) {
        val job = response.coroutineContext[CoroutineJobs.KEY]!! as CompletableTask
        (job as CompletableTaskImpl).complete()
        try {
            ChannelUtils.cancel(response.content())
        } catch (_: Throwable) {
        }
        (job as TaskSupport).join()
    }

    /**
     * Keeps a hardware bitmap config only when the request allows hardware and the gate accepts
     * the size; otherwise falls back to ARGB_8888.
     */
    fun createOptions(request: ImageConfig, size: Size2): IntegrityInfoHolder {
        val config =
            if (!BitmapConfigs.isHardware(request.bitmapConfig) ||
                (request.hardwareAllowed && (store as IntegrityInfo).isAllowed(size))
            ) {
                request.bitmapConfig
            } else {
                Bitmap.Config.ARGB_8888
            }
        // Precision is forced to 4 when the dispatcher options are disabled.
        val precision = if ((source as DispatcherOptions).enabled) request.precision else 4
        // ALPHA_8 never gets premultiplied.
        val premultiplied = request.premultiplied && config != Bitmap.Config.ALPHA_8
        val undefined = Dimensions.UNDEFINED
        // Scale mode is replaced by 2 when either dimension is undefined.
        val scaleMode = if (size.width != undefined && size.height != undefined) request.scaleMode else 2
        return IntegrityInfoHolder(
            request.context,
            config,
            size,
            scaleMode,
            Requests.resolve(request),
            premultiplied,
            request.priority,
            request.parameters,
            request.memoryCachePolicy,
            request.diskCachePolicy,
            request.networkCachePolicy,
            precision
        )
    }

    /**
     * Example: at level 40 or more all entries are evicted; at level 15 a cache holding 800 is
     * trimmed to 400; other levels leave it alone.
     */
    override fun trimMemory(level: Int) {
        val cache = store as BitmapLruCache
        if (level >= 40) {
            cache.evictAll()
            return
        }
        if (level in 10 until 20) {
            cache.trimToSize(cache.size() / 2)
        }
    }

    override fun toString(): String {
        return when (kind.toInt()) {
            3 -> "HttpStatement[" + (source as HttpSession).url + "]"
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Shared by every logger instance; 0 turns off console output.
         */
        @JvmField
        var minLogLevel = 4

        @JvmStatic
        fun errorResult(request: ImageConfig, throwable: Throwable): FailedResult {
            // Builds a failure result whose first field is null.
            return FailedResult(null, request, throwable)
        }
    }
}
