package unnamed;

import androidx.activity.compose.LocalActivityKt;
import androidx.compose.runtime.CompositionLocalAccessorScope;
import androidx.compose.runtime.snapshots.GlobalSnapshot;
import androidx.compose.ui.text.MultiParagraphKt;
import androidx.compose.ui.text.ParagraphInfo;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceResult;
import androidx.tracing.Pool;
import androidx.tracing.ProtoPool;
import com.yandex.div.internal.parser.JsonParser;
import com.yandex.div.internal.parser.JsonParsers;
import java.util.Map;
import java.util.Objects;
import kotlin.Unit;

// Foreign cases of ByteSwitchFunction, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class ByteSwitchFunctionForeign {
    // ByteSwitchFunction, first commit lines 46-101
        Unit unit = null;
        Unit unit2 = Unit.INSTANCE;
        // Kinds 0 to 28 have their own case. Any other value falls to the default branch, which
        // expects an IsoEntry2.
        switch (kindHash) {
            case 0:
                return FontFamilyResolverImpl.b((TypefaceResult.Immutable) object);
            case 1:
                return FontListFontFamilyTypefaceAdapter.a((TypefaceRequest) object);
            case 2:
                return GlobalSnapshot.a(object);
            case 3:
                ConfigScope configScope = (ConfigScope) object;
                Intrinsics.checkNotNullParameter(configScope, "$this$config");
                PendingQueues pendingQueues = (PendingQueues) configScope.value;
                List pendingCopy = ListUtils.copyList(pendingQueues.pending);
                List completedCopy = ListUtils.copyList(pendingQueues.completed);
                boolean active = pendingQueues.active;
                // The same completedCopy list is handed to both CatchHandlerLambda registrations
                // below.
                configScope.add(DriveUtils.nineKind, new ProbeAction(active, null));
                configScope.add(CacheHolder.mainKey, new ListAction(pendingCopy, null, (byte) 4));
                configScope.add(DriveUtils.eightKind, new CatchHandlerLambda(completedCopy, null, (byte) 0));
                configScope.add(DiskImageOps.variant7, new CatchHandlerLambda(completedCopy, null, (byte) 1));
                return unit2;
            case 4:
                FlowConfig flowConfig = (FlowConfig) object;
                Intrinsics.checkNotNullParameter(flowConfig, "$this$config");
                Logger3 logger3 = KtorDefaults.DEFAULT_TRANSFORMERS;
                flowConfig.settings.addInterceptor(EventKeys.startEvent, new EventHandlerLambda(3, null, (byte) 0));
                InterceptorPipeline interceptorPipeline = flowConfig.pipeline;
                Phase phase = EventKeys.stopEvent;
                // Both interceptors go on the same stopEvent phase and are registered in this
                // order.
                interceptorPipeline.addInterceptor(phase, new InterceptorLambda(flowConfig, null));
                interceptorPipeline.addInterceptor(phase, new EventHandlerLambda(3, null, (byte) 1));
                return unit2;
            case 5:
                Intrinsics.checkNotNullParameter(object, "it");
                return unit2;
            case 6:
                Intrinsics.checkNotNullParameter((PayloadHolder) object, "$this$writeActor");
                return unit2;
            case 7:
                ConfigScope configScope2 = (ConfigScope) object;
                Intrinsics.checkNotNullParameter(configScope2, "$this$config");
                CharsetConfig charsetConfig = (CharsetConfig) configScope2.value;
                List<Pair> sortedWeighted = ListUtils.sortWith((Iterable) MapUtils.entries(charsetConfig.weights), new ByteComparator((byte) 7));
                Charset defaultCharset = charsetConfig.defaultCharset;
                Iterable allCharsets = charsetConfig.charsets;
                // charsets that have no explicit weight
                ArrayList unweightedCharsets = new ArrayList<>();
                for (Object item : allCharsets) {
                    Charset candidate = (Charset) item;
                    if (!charsetConfig.weights.containsKey(candidate)) {
                        unweightedCharsets.add(item);
    // ByteSwitchFunction, first commit lines 158-246
                configScope2.add(CacheHolder.resultKey, new HeaderValueLambda(lambda, charset3, null));
                CharsetLambda charsetLambda = new CharsetLambda(defaultCharset, null);
                configScope2.add(DiskImageOps.variant10, charsetLambda);
                return unit2;
            case 8:
                ConfigScope configScope3 = (ConfigScope) object;
                Intrinsics.checkNotNullParameter(configScope3, "$this$config");
                Objects.requireNonNull((EventConfig) configScope3.value);
                configScope3.add(CacheHolder.mainKey, new ListAction(configScope3, null, (byte) 6));
                return unit2;
            case 9:
                ConfigScope configScope4 = (ConfigScope) object;
                Intrinsics.checkNotNullParameter(configScope4, "$this$config");
                configScope4.add(DiskImageOps.variant9, new DirectoryPickCoroutine(configScope4, null, (byte) 0));
                return unit2;
            case 10:
                ConfigScope configScope5 = (ConfigScope) object;
                Intrinsics.checkNotNullParameter(configScope5, "$this$config");
                RetryConfig retryConfig = (RetryConfig) configScope5.value;
                // shouldRetry, shouldRetryOnException and delayMillis must be set before this
                // runs. A null one goes to throwUninitialized with its field name. delayLambda and
                // block are passed on unchecked.
                RetryCondition shouldRetry = retryConfig.shouldRetry;
                if (shouldRetry == null) {
                    ImageFileUtils.throwUninitialized("shouldRetry");
                    throw null;
                }
                ExceptionRetryCondition shouldRetryOnException = retryConfig.shouldRetryOnException;
                if (shouldRetryOnException == null) {
                    ImageFileUtils.throwUninitialized("shouldRetryOnException");
                    throw null;
                }
                DelayMillisProvider delayMillis = retryConfig.delayMillis;
                if (delayMillis == null) {
                    ImageFileUtils.throwUninitialized("delayMillis");
                    throw null;
                }
                DelayLambda delayLambda = retryConfig.delayLambda;
                byte mode = retryConfig.mode;
                Function2 function2 = retryConfig.block;
                configScope5.add(CacheHolder.mainKey, new RetryLambda(shouldRetry, shouldRetryOnException, mode, delayMillis, function2, configScope5, delayLambda, null));
                return unit2;
            case 11:
                ConfigScope configScope6 = (ConfigScope) object;
                Intrinsics.checkNotNullParameter(configScope6, "$this$config");
                ConstructedValue timeout2 = (ConstructedValue) configScope6.value;
                // The three timeouts are boxed Longs and are passed on as they are, nulls
                // included.
                Long firstTimeout = timeout2.firstTimeoutMillis;
                Long secondTimeout = timeout2.secondTimeoutMillis;
                Long thirdTimeout = timeout2.thirdTimeoutMillis;
                configScope6.add(CacheHolder.mainKey, new ApplyTimeoutsLambda(firstTimeout, secondTimeout, thirdTimeout, null));
                return unit2;
            case 12:
                ClassSerialDescriptorBuilder buildSerialDescriptor = (ClassSerialDescriptorBuilder) object;
                Intrinsics.checkNotNullParameter(buildSerialDescriptor, "$this$buildSerialDescriptor");
                // Elements are added in this order, so each one's element index follows its
                // position here: JsonPrimitive is 0 and JsonArray is 4.
                DefaultValueProvider defaultValueProvider = new DefaultValueProvider((byte) 25);
                ClassSerialDescriptorBuilder.addElement(buildSerialDescriptor, "JsonPrimitive", new DescriptorLambda(defaultValueProvider));
                DefaultValueProvider defaultValueProvider2 = new DefaultValueProvider((byte) 26);
                ClassSerialDescriptorBuilder.addElement(buildSerialDescriptor, "JsonNull", new DescriptorLambda(defaultValueProvider2));
                DefaultValueProvider defaultValueProvider3 = new DefaultValueProvider((byte) 27);
                ClassSerialDescriptorBuilder.addElement(buildSerialDescriptor, "JsonLiteral", new DescriptorLambda(defaultValueProvider3));
                DefaultValueProvider defaultValueProvider4 = new DefaultValueProvider((byte) 28);
                ClassSerialDescriptorBuilder.addElement(buildSerialDescriptor, "JsonObject", new DescriptorLambda(defaultValueProvider4));
                DefaultValueProvider defaultValueProvider5 = new DefaultValueProvider((byte) 29);
                ClassSerialDescriptorBuilder.addElement(buildSerialDescriptor, "JsonArray", new DescriptorLambda(defaultValueProvider5));
                return unit2;
            case 13:
                Map.Entry entry = (Map.Entry) object;
                Intrinsics.checkNotNullParameter(entry, "entry");
                String key = (String) entry.getKey();
                kotlinx.serialization.json.JsonElement value = (kotlinx.serialization.json.JsonElement) entry.getValue();
                // Renders one map entry as its key through appendQuoted, then a colon, then the
                // element's own string form.
                StringBuilder sb = new StringBuilder();
                StringLiteralEscaper.appendQuoted(key, sb);
                sb.append(':');
                sb.append((Object) value);
                String result = sb.toString();
                Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
                return result;
            case 14:
                return JsonParser.a(object);
            case 15:
                return JsonParsers.b(object);
            case 16:
                return LocalActivityKt.a((CompositionLocalAccessorScope) object);
    // ByteSwitchFunction, first commit lines 258-274
            case 18:
                return MultiParagraphKt.a((ParagraphInfo) object);
            case 19:
                // The cause can be null at the end of a chain. Unlike the cases below, this one
                // does not null-check its argument.
                return ((Throwable) object).getCause();
            case 20:
                Intrinsics.checkNotNullParameter((Throwable) object, "it");
                return ((Throwable) object).getCause();
            case 21:
                Intrinsics.checkNotNullParameter((Throwable) object, "it");
                return ((Throwable) object).getCause();
            case 22:
                return ProtoPool.a((Pool) object);
            case 23:
                Intrinsics.checkNotNullParameter((Throwable) object, "it");
                return ((Throwable) object).getCause();
    // ByteSwitchFunction, first commit lines 292-293
                Intrinsics.checkNotNullParameter((IsoEntry2) object, "it");
                String lambda2 = CommonUtils3.normalizePath(((IsoEntry2) object).path);
}
