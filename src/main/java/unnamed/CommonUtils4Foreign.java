package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KClass;
import kotlin.time.DurationUnit;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

// Foreign cases of CommonUtils4, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class CommonUtils4Foreign {
    // CommonUtils4, first commit lines 58-66
   public static final Continuation[] EMPTY_CONTINUATIONS = new Continuation[0];
   /**
    * distinctFlow compares key selector and equivalence by identity, so these must stay single
    * shared instances for toStateFlow to avoid rewrapping an already wrapped flow.
    */
   public static final ByteTag DEFAULT_HANDLER = new ByteTag((byte) 0);
   public static final DefaultPolicy DEFAULT_POLICY = new DefaultPolicy((byte) 7);
   public static final Symbol NONE = new Symbol("NONE", (byte) 3);
   public static final Symbol PENDING = new Symbol("PENDING", (byte) 3);
    // CommonUtils4, first commit lines 69-73
    * An ExceptionState becomes a Failure carrying its exception; every other value passes through
    * unchanged.
    */
   public static final Object unwrap(Object value) {
      return value instanceof ExceptionState ? toFailure(((ExceptionState) value).exception) : value;
    // CommonUtils4, first commit lines 99-99
               if (ImageFileUtils.areEqual(match.getName(), fileName)) {
    // CommonUtils4, first commit lines 117-117
      } catch (Throwable e) {
    // CommonUtils4, first commit lines 124-125
    * A stored Failure's exception is rethrown unchecked, so checked exceptions escape without a
    * throws clause.
    // CommonUtils4, first commit lines 128-129
      if (result instanceof Failure) {
         throw sneakyThrow(((Failure) result).exception);
    // CommonUtils4, first commit lines 134-144
    * The result is discarded. Only when process returns a CancelledState is the work redone
    * through a blocking call on the default context.
    */
   public static final void awaitAndDiscard(ResultProcessor processor, Object value) {
      Object result = processor.process(value);
      if (!(result instanceof CancelledState)) {
         Unit unit = (Unit) result;
         return;
      }
      CoroutineTaskLambda task = new CoroutineTaskLambda(processor, value, null, (byte) 1);
      Object ignored = ((ResultHolder) ProtocolConstants.runBlocking(ContextDefaults.DEFAULT, task)).value;
    // CommonUtils4, first commit lines 148-162
    * Writes go through a channel drained by a coroutine on a thread named "file-writer". The
    * channel is closed when that job completes, whether normally or by failure, so writers never
    * block on a dead consumer.
    */
   public static DelegatingHandler createFileSink(File file) {
      DefaultDispatcher defaultSource = CoroutineDefaults.defaultSource;
      Dispatchers3 ioDispatcher = Dispatchers3.INSTANCE;
      CoroutineContext context = new ThreadNameContext("file-writer").plus(ioDispatcher);
      CoroutineTaskLambda writer = new CoroutineTaskLambda(file, null, (byte) 7);
      ChannelDelegate channel = new ChannelDelegate();
      DriveTask task = new DriveTask(writer, channel, null, (byte) 0);
      CancellableJob job = Coroutines.launchCoroutine(DispatcherHolder.INSTANCE, context, null, task, 2);
      job.invokeOnCompletion(new ChannelCloser(channel, (byte) 1));
      DispatchSuspendLambda flusher = new DispatchSuspendLambda(job, null, (byte) 1);
      return new DelegatingHandler(channel, flusher);
    // CommonUtils4, first commit lines 222-228
                  loop.decrementUseCount(true);
                  outcome = unit;
               } else {
                  continuation.state = unit;
                  continuation.resumeMode = 1;
                  loop.enqueue(continuation);
                  outcome = suspended;
    // CommonUtils4, first commit lines 231-231
               outcome = suspended;
    // CommonUtils4, first commit lines 235-240
         outcome = unit;
      }
      if (outcome == suspended) {
         return outcome;
      }
      return unit;
    // CommonUtils4, first commit lines 243-276
   public static final void AsyncImage(Object model, Modifier modifier, ContentScale contentScale, Composer composer, int changed, int defaults) {
      Composer restartComposer = composer.startRestartGroup(-941517612);
      Alignment center = Alignment.Companion_2.getCenter();
      ContentScale scale;
      // Bit 0x40 of defaults means the caller omitted contentScale, so Fit is used.
      if ((defaults & 0x40) != 0) {
         scale = ContentScale.Companion_2.getFit();
      } else {
         scale = contentScale;
      }
      int filterQuality = DrawScope.Companion_2.getDefaultFilterQuality_f_v9h1I();
      int maskedChanged = changed & 0x8fffe3ff;
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-941517612, maskedChanged, -1, "coil.compose.AsyncImage (SingletonAsyncImage.kt:99)");
      }
      ProvidableCompositionLocal local = ImageLoaderLocal.LOCAL;
      // This trace section covers only the image loader lookup and is closed by the first
      // traceEventEnd. The second one closes the section opened for AsyncImage.
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-617597678, 6, -1, "coil.compose.ImageLoaderProvidableCompositionLocal.<get-current> (LocalImageLoader.kt:49)");
      }
      SharedImageLoader imageLoader = (SharedImageLoader) restartComposer.consume(local);
      // With no loader in the composition, a process-wide loader is created once. The field is
      // read again under the lock so two compositions racing here still share one instance.
      if (imageLoader == null) {
         Context context = restartComposer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
         imageLoader = DiskImageOps.imageLoader;
         if (imageLoader == null) {
            synchronized (DiskImageOps.lock) {
               imageLoader = DiskImageOps.imageLoader;
               if (imageLoader == null) {
                  context.getApplicationContext();
                  imageLoader = newImageLoader(context);
                  DiskImageOps.imageLoader = imageLoader;
    // CommonUtils4, first commit lines 281-297
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }
      int shifted = maskedChanged << 3;
      IoUtil.AsyncImage(model, imageLoader, modifier, center, scale, filterQuality, restartComposer,
            changed & 0x70 | 0x208 | shifted & 0x1c00 | 0x70000 & shifted | 0x380000 & shifted | 0x1c00000 & shifted | 0xe000000 & shifted
            | shifted & 0x70000000, 0);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }
      // A null scope means nothing can restart this group. Otherwise the update lambda re-invokes
      // with the same arguments and the resolved scale.
      ScopeUpdateScope scope = restartComposer.endRestartGroup();
      if (scope == null) {
         return;
      }
      scope.updateScope(new AsyncImageUpdate(model, modifier, center, scale, filterQuality, changed, defaults));
    // CommonUtils4, first commit lines 307-308
   public static final void cancelChannel(ByteSource2 channel) {
      channel.cancel(new IOException("Channel was cancelled"));
    // CommonUtils4, first commit lines 312-323
    * When target.convert(1, source) is positive the target unit is finer, so we multiply: 2.5 s to
    * ms gives factor 1000 and 2500. A coarser target truncates that factor to 0, so we divide by
    * the source units per target unit instead: 1500 ms to s gives 1500 / 1000 = 1.5.
    */
   public static final double convertDuration(double value, DurationUnit sourceUnit, DurationUnit targetUnit) {
      TimeUnit target = targetUnit.timeUnit;
      TimeUnit source = sourceUnit.timeUnit;
      long factor = target.convert(1L, source);
      if (factor > 0L) {
         return value * factor;
      }
      return value / source.convert(1L, target);
    // CommonUtils4, first commit lines 326-344
   public static final long toMillis(long value, DurationUnit unit) {
      long multiplier;
      switch (TimeUnitsWhenMappings.$EnumSwitchMapping$0[unit.ordinal()]) {
      case 1:
         // The multipliers are milliseconds per day, hour, minute, second and millisecond, in the
         // order of the switch mapping.
         multiplier = 86400000L;
         break;
      case 2:
         multiplier = 3600000L;
         break;
      case 3:
         multiplier = 60000L;
         break;
      case 4:
         multiplier = 1000L;
         break;
      case 5:
         multiplier = 1L;
    // CommonUtils4, first commit lines 347-360
         ErrorUtils.fail(unit, "Wrong unit for millisMultiplier: ");
         return 0L;
      }
      if (value == 0L) {
         return 0L;
      }
      // Saturate at 4611686018427387903 when the product would overflow
      if (value == 1L) {
         if (multiplier <= 4611686018427387903L) {
            return multiplier;
         }
      } else if (multiplier == 1L) {
         if (value <= 4611686018427387903L) {
            return value;
    // CommonUtils4, first commit lines 363-373
         // The product's bit length is this sum or one less. Below 63 it is under 2^62 and fits
         // the cap. At exactly 63 it still fits a long but must be checked against the cap.
         // Example: 3 (2 bits) times 86400000 (27 bits) gives 29 bits, returned as 259200000.
         int bits = 128 - Long.numberOfLeadingZeros(value) - Long.numberOfLeadingZeros(multiplier);
         if (bits < 63) {
            return value * multiplier;
         }
         if (bits <= 63) {
            long product = value * multiplier;
            if (product <= 4611686018427387903L) {
               return product;
    // CommonUtils4, first commit lines 377-377
      return 4611686018427387903L;
    // CommonUtils4, first commit lines 380-385
   public static final void checkToIndex(int toIndex, int size) {
      // toIndex is an exclusive bound, so toIndex equal to size is accepted.
      if (toIndex <= size) {
         return;
      }
      ArgumentErrors.report(StringBuilderHelper.concat("toIndex (", toIndex, ") is greater than size (", size, ")."));
    // CommonUtils4, first commit lines 388-405
   public static final SharedImageLoader newImageLoader(Context context) {
      ContextHolder holder = new ContextHolder();
      // Only the application context is kept, so the loader never holds on to an activity.
      holder.context = context.getApplicationContext();
      holder.defaults = ResultChecks.DEFAULT;
      holder.engine = new DiskImageOps((byte) 27);
      Context appContext = (Context) holder.context;
      DefaultsHolder defaults = (DefaultsHolder) holder.defaults;
      ImageCacheFactory memoryCacheFactory = new ImageCacheFactory(holder, (byte) 0);
      Lazy memoryCache = LazyKt.lazy(memoryCacheFactory);
      ImageCacheFactory diskCacheFactory = new ImageCacheFactory(holder, (byte) 1);
      Lazy diskCache = LazyKt.lazy(diskCacheFactory);
      DefaultInitializer initializer = DefaultInitializer.INSTANCE;
      Lazy callFactory = LazyKt.lazy(initializer);
      EmptyItems empty = EmptyItems.INSTANCE;
      RegistrySource registry = new RegistrySource(empty, empty, empty, empty, empty);
      DiskImageOps engine = (DiskImageOps) holder.engine;
      return new SharedImageLoader(appContext, defaults, memoryCache, diskCache, callFactory, registry, engine);
    // CommonUtils4, first commit lines 408-409
   public static final Failure toFailure(Throwable exception) {
      return new Failure(exception);
    // CommonUtils4, first commit lines 412-417
   public static final Flow toStateFlow(Flow flow) {
      // A StateFlow already drops repeated equal values, so it is returned as is.
      if (flow instanceof StateFlow) {
         return flow;
      }
      return distinctFlow(flow, DEFAULT_HANDLER, DEFAULT_POLICY);
    // CommonUtils4, first commit lines 420-426
   public static final DistinctUntilChangedFlow distinctFlow(Flow flow, Function1 keySelector, Function2 areEquivalent) {
      // An existing wrapper with the identical selector and equivalence is reused instead of
      // stacking another one.
      if (flow instanceof DistinctUntilChangedFlow) {
         DistinctUntilChangedFlow distinct = (DistinctUntilChangedFlow) flow;
         if (distinct.keySelector == keySelector && distinct.areEquivalent == areEquivalent) {
            return distinct;
    // CommonUtils4, first commit lines 429-429
      return new DistinctUntilChangedFlow(flow, keySelector, areEquivalent);
    // CommonUtils4, first commit lines 433-446
    * The reader is closed on both paths. On failure, closeFinally receives the original exception
    * so it is not replaced by a close error.
    */
   public static final void forEachLine(BufferedReader reader, Function1 action) throws IOException {
      try {
         for (Iterator iterator = ((CharSequenceLines) lineSequence(reader)).iterator(); iterator.hasNext();) {
            Object line = iterator.next();
            action.invoke(line);
         }
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            CommonUtils3.closeFinally(reader, e);
    // CommonUtils4, first commit lines 449-449
      reader.close();
    // CommonUtils4, first commit lines 452-455
   public static final KClass annotationKClass(Annotation annotation) {
      Class annotationType = annotation.annotationType();
      KClass kotlinClass = KotlinReflection.factory.getOrCreateKotlinClass(annotationType);
      return kotlinClass;
    // CommonUtils4, first commit lines 458-460
   public static final Class javaClass(KClass kotlinClass) {
      Class jClass = ((ClassProvider) kotlinClass).getJClass();
      return jClass;
    // CommonUtils4, first commit lines 463-496
   public static final Class javaObjectType(KClass kotlinClass) {
      Class jClass = ((ClassProvider) kotlinClass).getJClass();
      if (!jClass.isPrimitive()) {
         return jClass;
      }
      // Primitive classes are mapped to their boxed types, and void maps to Void. Non-primitive
      // classes are returned unchanged.
      switch (jClass.getName()) {
      case "double":
         jClass = Double.class;
         break;
      case "int":
         jClass = Integer.class;
         break;
      case "byte":
         jClass = Byte.class;
         break;
      case "char":
         jClass = Character.class;
         break;
      case "long":
         jClass = Long.class;
         break;
      case "void":
         jClass = Void.class;
         break;
      case "boolean":
         jClass = Boolean.class;
         break;
      case "float":
         jClass = Float.class;
         break;
      case "short":
         jClass = Short.class;
    // CommonUtils4, first commit lines 501-501
      return jClass;
    // CommonUtils4, first commit lines 504-528
   public static final Class javaPrimitiveType(KClass kotlinClass) {
      Class jClass = ((ClassProvider) kotlinClass).getJClass();
      if (jClass.isPrimitive()) {
         return jClass;
      }
      // Returns null for any class that is neither primitive nor a wrapper type.
      switch (jClass.getName()) {
      case "java.lang.Integer":
         return int.class;
      case "java.lang.Float":
         return float.class;
      case "java.lang.Short":
         return short.class;
      case "java.lang.Character":
         return char.class;
      case "java.lang.Boolean":
         return boolean.class;
      case "java.lang.Byte":
         return byte.class;
      case "java.lang.Long":
         return long.class;
      case "java.lang.Void":
         return void.class;
      case "java.lang.Double":
         return double.class;
    // CommonUtils4, first commit lines 535-536
   public static final KClass kotlinClass(Class javaClass) {
      return KotlinReflection.factory.getOrCreateKotlinClass(javaClass);
    // CommonUtils4, first commit lines 553-556
                  IndexRange range = MathUtils.until(0, device.getInterfaceCount());
                  ArrayList interfaces = new ArrayList<>(CollectionUtils.sizeOrDefault(range, 10));
                  IndexIterator rangeIterator = range.iterator();
                  while (rangeIterator.hasNext) {
    // CommonUtils4, first commit lines 605-605
                  CollectionsAddAll.addAllFromIterable(result, initializers);
    // CommonUtils4, first commit lines 618-631
    * Builds a 304 response. Without a cache entry it has no body and only the network headers.
    * Otherwise the cached body is reused.
    */
   public static HttpResponse buildNotModifiedResponse(CacheRequest request, long networkTimeMs, List responseHeaders) {
      CacheEntry cacheEntry = request.getCacheEntry();
      if (cacheEntry == null) {
         return new HttpResponse(304, null, true, networkTimeMs, responseHeaders);
      }
      // Header names are compared ignoring case, so a network "content-type" replaces a cached
      // "Content-Type". Network headers stay first in the merged list.
      TreeSet<String> headerNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
      if (!responseHeaders.isEmpty()) {
         for (HeaderEntry header : (List<HeaderEntry>) responseHeaders) {
            headerNames.add(header.name);
    // CommonUtils4, first commit lines 634-643
      // Add cached headers that the new response does not override
      ArrayList merged = new ArrayList<>(responseHeaders);
      // The full header list is preferred because it can hold repeated names; the map is used only
      // when that list is null.
      List allHeaders = cacheEntry.allResponseHeaders;
      if (allHeaders != null) {
         if (!allHeaders.isEmpty()) {
            for (HeaderEntry header : (List<HeaderEntry>) cacheEntry.allResponseHeaders) {
               if (!headerNames.contains(header.name)) {
                  merged.add(header);
    // CommonUtils4, first commit lines 647-650
      } else if (!cacheEntry.responseHeaders.isEmpty()) {
         for (Map.Entry entry : (Set<Map.Entry>) cacheEntry.responseHeaders.entrySet()) {
            if (!headerNames.contains(entry.getKey())) {
               merged.add(new HeaderEntry((String) entry.getKey(), (String) entry.getValue()));
    // CommonUtils4, first commit lines 654-654
      return new HttpResponse(304, cacheEntry.data, true, networkTimeMs, merged);
    // CommonUtils4, first commit lines 658-671
    * size only sets the output's initial capacity. The pooled buffer is returned and the stream
    * closed on every path. A failed close is logged, not thrown.
    */
   public static byte[] readStreamToByteArray(InputStream stream, int size, ByteArrayPool pool) throws IOException {
      PooledByteArrayOutputStream output = new PooledByteArrayOutputStream(pool, size);
      byte[] buffer = null;
      try {
         buffer = pool.getBuffer(1024);
         while (true) {
            int read = stream.read(buffer);
            if (read == -1) {
               return output.toByteArray();
            }
            output.write(buffer, 0, read);
    // CommonUtils4, first commit lines 675-680
            stream.close();
         } catch (IOException e) {
            ErrorLog.error("Error occurred when closing InputStream");
         }
         pool.returnBuffer(buffer);
         output.close();
    // CommonUtils4, first commit lines 684-686
   public static final SequenceSource lineSequence(BufferedReader reader) {
      TextSource source = new TextSource(reader, (byte) 2);
      return new CharSequenceLines(source);
    // CommonUtils4, first commit lines 692-696
      MatchGroups match = TextRegex.find(GameIds.ID_PATTERN, input);
      if (match != null) {
         String prefix = ((String) ((MatchGroupList) match.groupValues()).get(1)).toUpperCase(Locale.ROOT);
         String number = (String) ((MatchGroupList) match.groupValues()).get(2);
         String suffix = (String) ((MatchGroupList) match.groupValues()).get(3);
    // CommonUtils4, first commit lines 720-721
         TrackFile pendingTrack = null;
         List entries = sheet.files;
    // CommonUtils4, first commit lines 727-727
                  Iterator lines = ((CharSequenceLines) lineSequence(reader)).iterator();
    // CommonUtils4, first commit lines 731-731
                        continue;
    // CommonUtils4, first commit lines 751-751
                           List parts = new TextRegex("\\s+").split(0, trimmed);
    // CommonUtils4, first commit lines 756-756
                        continue;
    // CommonUtils4, first commit lines 764-764
                        List parts = new TextRegex("\\s+").split(0, trimmed);
    // CommonUtils4, first commit lines 774-774
                        SectorMode mode = SectorMode.Companion.parse((String) parts.get(2));
    // CommonUtils4, first commit lines 778-779
                        pendingTrack = new TrackFile(trackNumber, mode, new MsfTime(0, 0, 0), 24);
                        continue;
    // CommonUtils4, first commit lines 782-782
                        List parts = new TextRegex("\\s+").split(0, trimmed);
    // CommonUtils4, first commit lines 790-790
                        MsfTime time = MathUtils.parseMsf((String) parts.get(2));
    // CommonUtils4, first commit lines 803-807
               } catch (Throwable e) {
                  try {
                     throw e;
                  } finally {
                     CommonUtils3.closeFinally(reader, e);
    // CommonUtils4, first commit lines 810-815
               reader.close();
            } catch (Throwable e) {
               try {
                  throw e;
               } finally {
                  CommonUtils3.closeFinally(inputStream, e);
    // CommonUtils4, first commit lines 833-845
    * Checked I/O exceptions are rethrown unchecked. The stream is closed on both paths.
    */
   public static final byte[] readUrlBytes(URL url) {
      try {
         InputStream stream = url.openStream();
         byte[] bytes;
         try {
            bytes = ImageFileUtils.readBytes(stream);
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               CommonUtils3.closeFinally(stream, e);
    // CommonUtils4, first commit lines 848-851
         CommonUtils3.closeFinally(stream, null);
         return bytes;
      } catch (Throwable e) {
         throw sneakyThrow(e);
    // CommonUtils4, first commit lines 855-862
   public static final String readText(Reader reader) throws IOException {
      StringWriter writer = new StringWriter();
      char[] buffer = new char[8192];
      // Reads 8192 characters at a time until read returns a negative count.
      for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
         writer.write(buffer, 0, read);
      }
      return writer.toString();
    // CommonUtils4, first commit lines 873-877
   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable is thrown unchanged. The return
      // type lets callers write throw sneakyThrow(e) so the compiler sees the path end.
      throw (T) thrown;
}
