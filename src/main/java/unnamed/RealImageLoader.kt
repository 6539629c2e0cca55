/*
 * An image loader that builds its request engine, component registry and interceptor chain once,
 * in init. execute copies a request with the loader's defaults and ties the request's lifecycle to
 * the caller's job. It waits for the lifecycle to start when asked, then runs the work on the
 * request's dispatcher. Any failure other than cancellation becomes an error result.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.coroutineContext

import okhttp3.HttpUrl

class RealImageLoader(
    @JvmField val context: Context,
    @JvmField val defaults: RequestDefaults,
    @JvmField val memoryCache: LazyValue,
    cacheLazy: LazyValue,
    clientLazy: LazyValue,
    registry: ComponentRegistry,
    options: LoaderOptions
) {
    @JvmField val engine: RequestService
    @JvmField val bitmapPool: LazyValue
    @JvmField val components: ComponentRegistry
    @JvmField val interceptors: ArrayList<*>

    init {
        val supervisorJob = JobFactory.supervisorJob()
        val defaultDispatcher = DispatcherHolder.dispatcher
        // The scope pairs a supervisor job, so one failing child does not cancel the others, with
        // the immediate main dispatcher and an exception handler bound to this loader.
        ScopeFactory.createScope(
            CoroutineUtils.combine(supervisorJob, MainDispatcherHolder.INSTANCE.immediate)
                .plus(LoaderExceptionHandler(this))
        )
        val systemCallbacks = SystemCallbacks(this, context)
        engine = RequestService(this, systemCallbacks)
        // bitmapPool refers to the same LazyValue as memoryCache, not to a separate cache.
        bitmapPool = memoryCache

        // Start from the given registry and register the built-in mappers, keyers, fetchers and decoders.
        val builder = ComponentRegistryBuilder(registry)
        // Uri receives several mappers and fetchers. Each TypeMapper, TypeKeyer and
        // TypeFetcherFactory is distinguished only by its byte. Keyers are appended directly to
        // the builder's list, so their registration order is their list order.
        builder.addMapper(TypeMapper(2.toByte()), HttpUrl::class.java)
        builder.addMapper(TypeMapper(5.toByte()), String::class.java)
        builder.addMapper(TypeMapper(1.toByte()), Uri::class.java)
        builder.addMapper(TypeMapper(4.toByte()), Uri::class.java)
        builder.addMapper(TypeMapper(3.toByte()), Int::class.javaObjectType)
        builder.addMapper(TypeMapper(0.toByte()), ByteArray::class.java)
        val uriKeyer = TypeKeyer(1.toByte())
        val uriKeyerEntry = Pair(uriKeyer, Uri::class.java)
        val keyers = builder.keyers
        keyers.add(uriKeyerEntry)
        val fileKeyer = TypeKeyer(0.toByte())
        keyers.add(Pair(fileKeyer, File::class.java))
        builder.addFetcher(UriFetcherFactory(clientLazy, cacheLazy), Uri::class.java)
        builder.addFetcher(TypeFetcherFactory(5.toByte()), File::class.java)
        builder.addFetcher(TypeFetcherFactory(0.toByte()), Uri::class.java)
        builder.addFetcher(TypeFetcherFactory(3.toByte()), Uri::class.java)
        builder.addFetcher(TypeFetcherFactory(6.toByte()), Uri::class.java)
        builder.addFetcher(TypeFetcherFactory(4.toByte()), Drawable::class.java)
        builder.addFetcher(TypeFetcherFactory(1.toByte()), Bitmap::class.java)
        builder.addFetcher(TypeFetcherFactory(2.toByte()), ByteBuffer::class.java)
        val decoderFactory = DecoderFactory()
        val decoderFactories = builder.decoderFactories
        decoderFactories.add(decoderFactory)
        val interceptorList = ListUtils.immutableCopy(builder.interceptors)
        components = ComponentRegistry(
            interceptorList,
            ListUtils.immutableCopy(builder.mappers),
            ListUtils.immutableCopy(keyers),
            ListUtils.immutableCopy(builder.fetcherFactories),
            ListUtils.immutableCopy(decoderFactories)
        )
        // The chain combines the registry's interceptors with one EngineInterceptor bound to this
        // loader and its engine.
        interceptors = CollectionUtils.plusElement(EngineInterceptor(this, engine), interceptorList)
        AtomicBoolean(false)
        // Registering with the context sends the platform's component callbacks, such as
        // low-memory and configuration-change events, to systemCallbacks.
        context.registerComponentCallbacks(systemCallbacks)
    }

    suspend fun execute(request: ImageRequest, type: Int): ImageResult {
        val job = CoroutineUtils.jobOf(coroutineContext)
        val lifecycle = request.lifecycle
        // The delegate links the request's lifecycle to the caller's job. It is added as an
        // observer inside try and removed in finally, whether the call succeeds, fails or is
        // cancelled.
        val delegate = RequestDelegate(lifecycle, job)
        val builder = ImageRequest.newBuilder(request)
        builder.defaults = this.defaults
        builder.mode = 0
        val resolvedRequest = builder.build()
        val listener = RequestEventListener.NONE
        try {
            // Null data throws inside the try. The catch then turns it into an error result from
            // RequestService.errorResult and passes that to onError, instead of letting the
            // exception escape.
            if (resolvedRequest.data.equals(LoaderOptions.NULL_DATA)) {
                throw NullRequestDataException("The request's data is null.")
            }
            lifecycle.addObserver(delegate)
            // Only type 0 waits until the request's lifecycle has started; any other type proceeds
            // at once.
            if (type == 0) {
                CoroutineUtils.awaitStarted(resolvedRequest.lifecycle)
            }
            // Reading the value forces the lazily created cache to initialize.
            bitmapPool.value
            val fallbackDefaults = RequestDefaultsHolder.defaults
            resolvedRequest.target?.onStart(null)
            val size = resolvedRequest.sizeResolver.size()
            val placeholderBitmap: Bitmap? = null
            val dispatcher = resolvedRequest.dispatcher
            // The block's value is cast to ImageResult, so the work run on the request's
            // dispatcher must produce one.
            val result = ContextSwitch.withContext(
                dispatcher,
                RequestExecutionBlock(resolvedRequest, this, size, listener, placeholderBitmap, null)
            ) as ImageResult
            if (result is ErrorResult) {
                onError(result, resolvedRequest.target, listener)
            }
            return result
        } catch (throwable: Throwable) {
            // Cancellation is rethrown rather than converted, so it keeps propagating through the
            // caller's coroutine.
            if (throwable is CancellationException) {
                throw throwable
            }
            val result = RequestService.errorResult(resolvedRequest, throwable)
            onError(result, resolvedRequest.target, listener)
            return result
        } finally {
            delegate.lifecycle.removeObserver(delegate)
        }
    }

    companion object {
        @JvmStatic
        fun onError(result: ErrorResult, target: ImageTarget?, listener: RequestEventListener) {
        }
    }
}
