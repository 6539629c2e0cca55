package unnamed;

import kotlinx.coroutines.internal.Symbol;

import kotlinx.coroutines.Job;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Static helpers shared across the app; subclasses only have to supply setProgress and may
 * override the no-op onReset.
 */
public abstract class CommonUtils4 {
   public static final Continuation[] EMPTY_CONTINUATIONS = new Continuation[0];
   /**
    * distinctFlow compares key selector and equivalence by identity, so these must stay single
    * shared instances for toStateFlow to avoid rewrapping an already wrapped flow.
    */
   public static final ByteTag DEFAULT_HANDLER = new ByteTag((byte) 0);
   public static final DefaultPolicy DEFAULT_POLICY = new DefaultPolicy((byte) 7);
   public static final Symbol NONE = new Symbol("NONE", (byte) 3);
   public static final Symbol PENDING = new Symbol("PENDING", (byte) 3);

   /**
    * An ExceptionState becomes a Failure carrying its exception; every other value passes through
    * unchanged.
    */
   public static final Object unwrap(Object value) {
      return value instanceof ExceptionState ? toFailure(((ExceptionState) value).exception) : value;
   }

   /**
    * Searches only the root and its direct children, with no recursion. A file root matches when
    * its name equals fileName ignoring case, or whenever fileName is "game.bin", whatever the
    * root's name.
    */
   public static DocumentFile findFileByName(DocumentFile root, String fileName) {
      if (root.isFile() && (StringUtils.textEquals(root.getName(), fileName, true) || fileName.equals("game.bin"))) {
         return root;
      }
      try {
         if (root.isDirectory()) {
            DocumentFile[] files = root.listFiles();
            int length = files.length;
            int index = 0;
            int exactIndex = 0;
            DocumentFile match;
            // Exact name match first
            while (true) {
               if (exactIndex >= length) {
                  match = null;
                  break;
               }
               match = files[exactIndex];
               if (Intrinsics.areEqual(match.getName(), fileName)) {
                  break;
               }
               exactIndex++;
            }
            if (match == null) {
               // Fall back to a case-insensitive match
               int count = files.length;
               for (; index < count; index++) {
                  DocumentFile candidate = files[index];
                  if (StringUtils.textEquals(candidate.getName(), fileName, true)) {
                     return candidate;
                  }
               }
               return null;
            }
            return match;
         }
      } catch (Throwable e) {
         // Unreadable directories yield no match
      }
      return null;
   }

   /**
    * A stored Failure's exception is rethrown unchecked, so checked exceptions escape without a
    * throws clause.
    */
   public static final void throwIfFailed(Object result) {
      if (result instanceof Failure) {
         throw sneakyThrow(((Failure) result).exception);
      }
   }

   /**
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
   }

   /**
    * Writes go through a channel drained by a coroutine on a thread named "file-writer". The
    * channel is closed when that job completes, whether normally or by failure, so writers never
    * block on a dead consumer.
    */
   public static DelegatingHandler createFileSink(File file) {
      kotlinx.coroutines.CoroutineDispatcher defaultSource = CoroutineDefaults.defaultSource;
      kotlinx.coroutines.CoroutineDispatcher ioDispatcher = Dispatchers3.io;
      CoroutineContext context = new ThreadNameContext("file-writer").plus(ioDispatcher);
      CoroutineTaskLambda writer = new CoroutineTaskLambda(file, null, (byte) 7);
      ChannelDelegate channel = new ChannelDelegate();
      DriveTask task = new DriveTask(writer, channel, null, (byte) 0);
      Job job = Coroutines.launch(DispatcherHolder.INSTANCE, context, null, task, 2);
      job.invokeOnCompletion(new ChannelCloser(channel, (byte) 1));
      DispatchSuspendLambda flusher = new DispatchSuspendLambda(job, null, (byte) 1);
      return new DelegatingHandler(channel, flusher);
   }

   /**
    * Checks cancellation before anything else, so a cancelled coroutine throws here instead of
    * yielding. Without an intercepted continuation it returns Unit without suspending.
    */
   public static final Object yieldCoroutine(CoroutineFrame frame) {
      CoroutineContext context = frame.getContext();
      BlockInflater.ensureContextActive(context);
      Continuation intercepted = CoroutineIntrinsics.interceptContinuation(frame);
      InterceptedContinuation continuation;
      if (intercepted instanceof InterceptedContinuation) {
         continuation = (InterceptedContinuation) intercepted;
      } else {
         continuation = null;
      }
      SuspendMarker suspended = SuspendMarker.COROUTINE_SUSPENDED;
      Unit unit = Unit.INSTANCE;
      Object outcome;
      if (continuation != null) {
         CoroutineDispatcher dispatcher = continuation.dispatcher;
         // A dispatcher that wants to dispatch receives the continuation for a later resume, and
         // the caller suspends.
         if (MathUtils.shouldDispatch(dispatcher, context)) {
            continuation.state = unit;
            continuation.resumeMode = 1;
            dispatcher.dispatchYield(context, continuation);
            outcome = suspended;
         } else {
            // The counter in the context tells us whether the dispatcher took the yield itself or
            // left it to the unconfined event loop on this thread.
            ThreadCounter counter = new ThreadCounter(ThreadCounter.KEY);
            CoroutineContext yieldContext = context.plus(counter);
            continuation.state = unit;
            continuation.resumeMode = 1;
            dispatcher.dispatchYield(yieldContext, continuation);
            if (counter.unconfined) {
               TaskLoop loop = EventLoopHolder.current();
               TaskQueue queue = loop.queue;
               // With nothing else queued on the loop there is nothing to yield to, so execution
               // continues immediately.
               if (queue != null ? queue.isEmpty() : true) {
                  outcome = unit;
               } else if (loop.useCount < 4294967296L) {
                  // Run the continuation and drain the loop on this thread
                  loop.incrementUseCount(true);
                  try {
                     continuation.run();
                     while (loop.processNextTask()) {}
                  } catch (Throwable e) {
                     // If the continuation's own handler throws, the use count is decremented
                     // before rethrowing so the loop's count stays balanced.
                     try {
                        continuation.handleException(e);
                     } catch (Throwable fatal) {
                        loop.decrementUseCount(true);
                        throw fatal;
                     }
                  }
                  loop.decrementUseCount(true);
                  outcome = unit;
               } else {
                  continuation.state = unit;
                  continuation.resumeMode = 1;
                  loop.enqueue(continuation);
                  outcome = suspended;
               }
            } else {
               outcome = suspended;
            }
         }
      } else {
         outcome = unit;
      }
      if (outcome == suspended) {
         return outcome;
      }
      return unit;
   }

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
               }
            }
         }
      }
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
   }

   /**
    * A null value is stored as NULL_SENTINEL, so the state never holds a raw null.
    */
   public static final MutableState2 wrapNullable(Object value) {
      return new MutableState2(value == null ? BlockInflater.NULL_SENTINEL : value);
   }

   public static final void cancelChannel(ByteSource2 channel) {
      channel.cancel(new IOException("Channel was cancelled"));
   }

   /**
    * When target.convert(1, source) is positive the target unit is finer, so we multiply: 2.5 s to
    * ms gives factor 1000 and 2500. A coarser target truncates that factor to 0, so we divide by
    * the source units per target unit instead: 1500 ms to s gives 1500 / 1000 = 1.5.
    */
   public static final double convertDuration(double value, kotlin.time.DurationUnit sourceUnit, kotlin.time.DurationUnit targetUnit) {
      TimeUnit target = kotlin.time.DurationUnitKt.toTimeUnit(targetUnit);
      TimeUnit source = kotlin.time.DurationUnitKt.toTimeUnit(sourceUnit);
      long factor = target.convert(1L, source);
      if (factor > 0L) {
         return value * factor;
      }
      return value / source.convert(1L, target);
   }

   public static final long toMillis(long value, kotlin.time.DurationUnit unit) {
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
         break;
      default:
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
         }
      } else {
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
            }
         }
      }
      return 4611686018427387903L;
   }

   public static final void checkToIndex(int toIndex, int size) {
      // toIndex is an exclusive bound, so toIndex equal to size is accepted.
      if (toIndex <= size) {
         return;
      }
      ArgumentErrors.report(StringBuilderHelper.concat("toIndex (", toIndex, ") is greater than size (", size, ")."));
   }

   public static final SharedImageLoader newImageLoader(Context context) {
      ContextHolder holder = new ContextHolder();
      // Only the application context is kept, so the loader never holds on to an activity.
      holder.context = context.getApplicationContext();
      holder.defaults = ResultChecks.DEFAULT;
      holder.engine = new DiskImageOps((byte) 27);
      Context appContext = (Context) holder.context;
      DefaultsHolder defaults = (DefaultsHolder) holder.defaults;
      ImageCacheFactory memoryCacheFactory = new ImageCacheFactory(holder, (byte) 0);
      Lazy2 memoryCache = new Lazy2(memoryCacheFactory);
      ImageCacheFactory diskCacheFactory = new ImageCacheFactory(holder, (byte) 1);
      Lazy2 diskCache = new Lazy2(diskCacheFactory);
      DefaultInitializer initializer = DefaultInitializer.INSTANCE;
      Lazy2 callFactory = new Lazy2(initializer);
      EmptyItems empty = EmptyItems.INSTANCE;
      RegistrySource registry = new RegistrySource(empty, empty, empty, empty, empty);
      DiskImageOps engine = (DiskImageOps) holder.engine;
      return new SharedImageLoader(appContext, defaults, memoryCache, diskCache, callFactory, registry, engine);
   }

   public static final Failure toFailure(Throwable exception) {
      return new Failure(exception);
   }

   public static final Flow toStateFlow(Flow flow) {
      // A StateFlow already drops repeated equal values, so it is returned as is.
      if (flow instanceof StateFlow) {
         return flow;
      }
      return distinctFlow(flow, DEFAULT_HANDLER, DEFAULT_POLICY);
   }

   public static final DistinctUntilChangedFlow distinctFlow(Flow flow, Function1 keySelector, Function2 areEquivalent) {
      // An existing wrapper with the identical selector and equivalence is reused instead of
      // stacking another one.
      if (flow instanceof DistinctUntilChangedFlow) {
         DistinctUntilChangedFlow distinct = (DistinctUntilChangedFlow) flow;
         if (distinct.keySelector == keySelector && distinct.areEquivalent == areEquivalent) {
            return distinct;
         }
      }
      return new DistinctUntilChangedFlow(flow, keySelector, areEquivalent);
   }

   /**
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
         }
      }
      reader.close();
   }

   public static final KClass annotationKClass(Annotation annotation) {
      Class annotationType = annotation.annotationType();
      KClass kotlinClass = KotlinReflection.factory.getOrCreateKotlinClass(annotationType);
      return kotlinClass;
   }

   public static final Class javaClass(KClass kotlinClass) {
      Class jClass = ((ClassProvider) kotlinClass).getJClass();
      return jClass;
   }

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
         break;
      default:
         break;
      }
      return jClass;
   }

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
      default:
         break;
      }
      return null;
   }

   public static final KClass kotlinClass(Class javaClass) {
      return KotlinReflection.factory.getOrCreateKotlinClass(javaClass);
   }

   /**
    * Returns an empty array when the USB service or device list is unavailable. A device gets one
    * initializer per qualifying interface, so it can contribute several entries or none.
    */
   public static UsbBlockDeviceInitializer[] getUsbMassStorageDevices(Context context) {
      UsbManager usbManager = (UsbManager) context.getSystemService("usb");
      if (usbManager != null) {
         HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
         if (deviceList != null) {
            Collection<UsbDevice> devices = deviceList.values();
            if (devices != null) {
               ArrayList result = new ArrayList<>();
               for (UsbDevice device : devices) {
                  UsbManager manager = (UsbManager) context.getSystemService("usb");
                  IndexRange range = MathUtils.until(0, device.getInterfaceCount());
                  ArrayList interfaces = new ArrayList<>(CollectionUtils.sizeOrDefault(range, 10));
                  IndexIterator rangeIterator = range.iterator();
                  while (rangeIterator.hasNext) {
                     interfaces.add(device.getInterface(rangeIterator.nextInt()));
                  }
                  // Mass storage class, SCSI transparent subclass, bulk-only transport
                  ArrayList massStorage = new ArrayList<>();
                  for (Object candidate : interfaces) {
                     UsbInterface usbInterface = (UsbInterface) candidate;
                     if (usbInterface.getInterfaceClass() == 8 && usbInterface.getInterfaceSubclass() == 6
                           && usbInterface.getInterfaceProtocol() == 80) {
                        massStorage.add(candidate);
                     }
                  }
                  ArrayList initializers = new ArrayList<>();
                  for (UsbInterface usbInterface : (ArrayList<UsbInterface>) massStorage) {
                     int endpointCount = usbInterface.getEndpointCount();
                     UsbEndpoint inEndpoint = null;
                     UsbEndpoint outEndpoint = null;
                     // First bulk IN and first bulk OUT endpoint
                     for (int i = 0; i < endpointCount; i++) {
                        UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                        // Type 2 is a bulk endpoint, and direction 128 is device-to-host (IN).
                        if (endpoint.getType() == 2) {
                           if (endpoint.getDirection() == 128) {
                              if (inEndpoint == null) {
                                 inEndpoint = endpoint;
                              }
                           } else if (outEndpoint == null) {
                              outEndpoint = endpoint;
                           }
                        }
                     }
                     Pair endpoints;
                     // Interfaces lacking either a bulk IN or a bulk OUT endpoint are skipped.
                     if (inEndpoint != null && outEndpoint != null) {
                        endpoints = new Pair(inEndpoint, outEndpoint);
                     } else {
                        endpoints = null;
                     }
                     UsbBlockDeviceInitializer initializer;
                     if (endpoints == null) {
                        initializer = null;
                     } else {
                        initializer = new UsbBlockDeviceInitializer(manager, device, usbInterface,
                              (UsbEndpoint) endpoints.getFirst(), (UsbEndpoint) endpoints.getSecond());
                     }
                     if (initializer != null) {
                        initializers.add(initializer);
                     }
                  }
                  CollectionsAddAll.addAllFromIterable(result, initializers);
               }
               UsbBlockDeviceInitializer[] array = (UsbBlockDeviceInitializer[]) result.toArray(new UsbBlockDeviceInitializer[0]);
               if (array != null) {
                  return array;
               }
            }
         }
      }
      return new UsbBlockDeviceInitializer[0];
   }

   /**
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
         }
      }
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
               }
            }
         }
      } else if (!cacheEntry.responseHeaders.isEmpty()) {
         for (Map.Entry entry : (Set<Map.Entry>) cacheEntry.responseHeaders.entrySet()) {
            if (!headerNames.contains(entry.getKey())) {
               merged.add(new HeaderEntry((String) entry.getKey(), (String) entry.getValue()));
            }
         }
      }
      return new HttpResponse(304, cacheEntry.data, true, networkTimeMs, merged);
   }

   /**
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
         }
      } finally {
         try {
            stream.close();
         } catch (IOException e) {
            ErrorLog.error("Error occurred when closing InputStream");
         }
         pool.returnBuffer(buffer);
         output.close();
      }
   }

   public static final SequenceSource lineSequence(BufferedReader reader) {
      TextSource source = new TextSource(reader, (byte) 2);
      return new CharSequenceLines(source);
   }

   public static String normalizeKey(String input) {
      // With the pattern matched, the key is PREFIX_NUMBER.SUFFIX, e.g. prefix "abcd", number
      // "12345", no suffix gives "ABCD_123.45".
      MatchGroups match = TextRegex.find(ThreadTypes.ID_PATTERN, input);
      if (match != null) {
         String prefix = ((String) ((MatchGroupList) match.groupValues()).get(1)).toUpperCase(Locale.ROOT);
         String number = (String) ((MatchGroupList) match.groupValues()).get(2);
         String suffix = (String) ((MatchGroupList) match.groupValues()).get(3);
         // A five-character number without suffix is split after three characters
         if (suffix.length() == 0 && number.length() == 5) {
            suffix = number.substring(3);
            number = number.substring(0, 3);
         }
         return StringUtils2.concat(prefix, "_", number, ".", suffix);
      }
      // Otherwise it is uppercased, every other character becomes '_', and edge underscores are
      // trimmed: "my game!" gives "MY_GAME".
      String upper = input.toUpperCase(Locale.ROOT);
      Pattern pattern = Pattern.compile("[^A-Z0-9]");
      String replaced = pattern.matcher(upper).replaceAll("_");
      return StringUtils3.trimChar(replaced, '_');
   }

   /**
    * A null or missing file yields an empty sheet. Keywords are matched ignoring case, and
    * unrecognised lines such as PREGAP are ignored.
    */
   public static CueSheet parseCueSheet(Context context, DocumentFile cueFile) throws IOException {
      CueSheet sheet = new CueSheet();
      if (cueFile != null && cueFile.exists()) {
         InputStream inputStream = context.getContentResolver().openInputStream(cueFile.getUri());
         TrackFile pendingTrack = null;
         List entries = sheet.files;
         FileEntry current = null;
         if (inputStream != null) {
            try {
               BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
               try {
                  Iterator lines = ((CharSequenceLines) lineSequence(reader)).iterator();
                  while (lines.hasNext()) {
                     String trimmed = StringUtils3.trim((String) lines.next()).toString();
                     if (trimmed.length() == 0 || StringUtils.startsWith(trimmed, "REM", true)) {
                        continue;
                     }
                     if (StringUtils.startsWith(trimmed, "FILE ", true)) {
                        // A FILE line closes the previous file: its pending track, then the file
                        // itself, is added before the new entry starts.
                        if (pendingTrack != null && current != null) {
                           current.tracks.add(pendingTrack);
                        }
                        if (current != null) {
                           entries.add(current);
                        }
                        int firstQuote = StringUtils3.indexOf(trimmed, '"', 0, 6);
                        int lastQuote = StringUtils3.lastIndexOf(trimmed, '"', 0, 6);
                        String fileName;
                        // The name lies between the first and last quote. Unquoted, it is the
                        // second whitespace token when there are at least three tokens, else
                        // "unknown".
                        if (firstQuote != -1 && lastQuote != firstQuote) {
                           fileName = trimmed.substring(firstQuote + 1, lastQuote);
                        } else {
                           List parts = new TextRegex("\\s+").split(0, trimmed);
                           fileName = parts.size() >= 3 ? (String) parts.get(1) : "unknown";
                        }
                        current = new FileEntry(fileName);
                        pendingTrack = null;
                        continue;
                     }
                     if (StringUtils.startsWith(trimmed, "TRACK ", true)) {
                        // Tracks only reach a file when one is open; a TRACK before any FILE line
                        // is dropped.
                        if (pendingTrack != null && current != null) {
                           current.tracks.add(pendingTrack);
                        }
                        List parts = new TextRegex("\\s+").split(0, trimmed);
                        if (parts.size() < 3) {
                           // Malformed TRACK or INDEX lines abort parsing with
                           // IllegalArgumentException rather than being skipped.
                           throw new IllegalArgumentException("Malformed CUE TRACK line: " + trimmed);
                        }
                        Integer trackNumber = StringUtils.toIntOrNull((String) parts.get(1));
                        if (trackNumber == null) {
                           throw new IllegalArgumentException("Malformed CUE TRACK number: " + trimmed);
                        }
                        SectorMode mode = SectorMode.Companion.parse((String) parts.get(2));
                        if (mode == null) {
                           throw new IllegalArgumentException("Unsupported CUE TRACK type '" + parts.get(2) + "' in: " + trimmed);
                        }
                        pendingTrack = new TrackFile(trackNumber, mode, new MsfTime(0, 0, 0), 24);
                        continue;
                     }
                     if (StringUtils.startsWith(trimmed, "INDEX ", true)) {
                        List parts = new TextRegex("\\s+").split(0, trimmed);
                        if (parts.size() < 3) {
                           throw new IllegalArgumentException("Malformed CUE INDEX line: " + trimmed);
                        }
                        Integer idx = StringUtils.toIntOrNull((String) parts.get(1));
                        if (idx == null) {
                           throw new IllegalArgumentException("Malformed CUE INDEX number: " + trimmed);
                        }
                        MsfTime time = MathUtils.parseMsf((String) parts.get(2));
                        // INDEX lines before any TRACK are ignored. Only indexes 0 and 1 are
                        // stored, and index 1 also sets the start frame.
                        if (pendingTrack != null) {
                           if (idx == 0) {
                              pendingTrack.index0 = time;
                           } else if (idx == 1) {
                              pendingTrack.index1 = time;
                              pendingTrack.startFrame = time.toFrames();
                           }
                        }
                     }
                  }
               } catch (Throwable e) {
                  try {
                     throw e;
                  } finally {
                     CommonUtils3.closeFinally(reader, e);
                  }
               }
               reader.close();
            } catch (Throwable e) {
               try {
                  throw e;
               } finally {
                  CommonUtils3.closeFinally(inputStream, e);
               }
            }
            inputStream.close();
         }
         // The last track and file have no following FILE line to flush them, so they are added
         // here.
         if (pendingTrack != null && current != null) {
            current.tracks.add(pendingTrack);
         }
         if (current != null) {
            entries.add(current);
         }
      }
      return sheet;
   }

   /**
    * Checked I/O exceptions are rethrown unchecked. The stream is closed on both paths.
    */
   public static final byte[] readUrlBytes(URL url) {
      try {
         InputStream stream = url.openStream();
         byte[] bytes;
         try {
            bytes = kotlin.io.ByteStreamsKt.readBytes(stream);
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               CommonUtils3.closeFinally(stream, e);
            }
         }
         CommonUtils3.closeFinally(stream, null);
         return bytes;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static final String readText(Reader reader) throws IOException {
      StringWriter writer = new StringWriter();
      char[] buffer = new char[8192];
      // Reads 8192 characters at a time until read returns a negative count.
      for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
         writer.write(buffer, 0, read);
      }
      return writer.toString();
   }

   /**
    * Default does nothing; subclasses override it to react to a reset.
    */
   public void onReset() {
   }

   public abstract void setProgress(float progress);

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable is thrown unchanged. The return
      // type lets callers write throw sneakyThrow(e) so the compiler sees the path end.
      throw (T) thrown;
   }
}
