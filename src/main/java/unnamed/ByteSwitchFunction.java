package unnamed;

import kotlinx.serialization.json.JsonLiteral;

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

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * One Function1 whose behaviour is picked by the kind byte fixed at construction. Each case casts
 * the argument to the type it expects, so an argument of the wrong type throws ClassCastException.
 */
public final class ByteSwitchFunction implements Function1 {
    public final byte kind;

    public ByteSwitchFunction(byte kindHash) {
        this.kind = kindHash;
    }

    @Override
    public final Object invoke(Object object) {
        byte kindHash = this.kind;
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
                    }
                }
                List<Charset> otherCharsets = ListUtils.sortWith(unweightedCharsets, new ByteComparator((byte) 6));
                // Builds a charset list such as "UTF-8,ISO-8859-1;q=0.5". Charsets without a
                // weight come first, unweighted and comma separated. Weighted ones follow with a q
                // value, in the order set by ByteComparator.
                StringBuilder headerValue = new StringBuilder();
                for (Charset charset : otherCharsets) {
                    if (headerValue.length() > 0) {
                        headerValue.append(",");
                    }
                    String charsetName = charset.name();
                    Intrinsics.checkNotNullExpressionValue(charsetName, "name(...)");
                    headerValue.append(charsetName);
                }
                for (Pair pair : sortedWeighted) {
                    Charset charset2 = (Charset) pair.getFirst();
                    float weight = ((Number) pair.getSecond()).floatValue();
                    if (headerValue.length() > 0) {
                        headerValue.append(",");
                    }
                    // A weight outside 0..1 calls Logger2.fail and ends the case with null instead
                    // of Unit.
                    if (!(0.0d <= weight && weight <= 1.0d)) {
                        Logger2.fail("Check failed.".toString());
                        return unit;
                    }
                    // The weight is scaled by 100, rounded and divided back, so q keeps at most
                    // two decimals. For example, 0.5 gives 50, then 0.5, appended as "0.5".
                    double roundToInt = (double) kotlin.math.MathKt.roundToInt(weight * 100.0f);
                    double weight3 = roundToInt / 100.0d;
                    String charsetName2 = charset2.name();
                    headerValue.append(new StringBuilder(Objects.requireNonNull(charsetName2)).append(";q=").append(weight3).toString());
                }
                // With no charsets and no weights, the list is just the default charset's name.
                if (headerValue.length() == 0) {
                    String charsetName3 = defaultCharset.name();
                    Intrinsics.checkNotNullExpressionValue(charsetName3, "name(...)");
                    headerValue.append(charsetName3);
                }
                String lambda = headerValue.toString();
                Intrinsics.checkNotNullExpressionValue(lambda, "toString(...)");
                // The charset passed on is the first unweighted one, else the first sorted
                // weighted one, else CharsetDefaults.fallback.
                Charset charset3 = (Charset) ListUtils.firstOrNull(otherCharsets);
                if (charset3 == null) {
                    Pair pair2 = (Pair) ListUtils.firstOrNull(sortedWeighted);
                    if (pair2 != null) {
                        charset3 = (Charset) pair2.getFirst();
                    } else {
                        charset3 = null;
                    }
                    if (charset3 == null) {
                        charset3 = CharsetDefaults.fallback;
                    }
                }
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
                    Intrinsics.throwUninitializedPropertyAccessException("shouldRetry");
                    throw null;
                }
                ExceptionRetryCondition shouldRetryOnException = retryConfig.shouldRetryOnException;
                if (shouldRetryOnException == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("shouldRetryOnException");
                    throw null;
                }
                DelayMillisProvider delayMillis = retryConfig.delayMillis;
                if (delayMillis == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("delayMillis");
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
            case 17:
                Intrinsics.checkNotNullParameter((Byte) object, "it");
                // Masking with 255 drops sign extension, so (byte) -1 becomes 255 and gives
                // "11111111". A value of 5 gives "101", which is padded to width 8 with spaces and
                // then becomes "00000101".
                Object[] formatArgs = {Integer.toBinaryString(((Byte) object).byteValue() & 255)};
                String format = String.format("%8s", Arrays.copyOf(formatArgs, formatArgs.length));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                String replace = format.replace(' ', '0');
                Intrinsics.checkNotNullExpressionValue(replace, "replace(...)");
                return replace;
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
            case 24:
                return PatchVersionRules.isValid((String) object);
            case 25:
                return PatchVersionRules.isValid((String) object);
            case 26:
                return PatchVersionRules.isValid((String) object);
            case 27:
                // Lowercasing uses Locale.ROOT so the suffix test does not depend on the device
                // locale.
                return PatchVersionRules.isValid((String) object) && !StringUtils.endsWith(((String) object).toLowerCase(Locale.ROOT), ".iso.0", false);
            case 28:
                String lowerCase = ((String) object).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                // Only the ".iso.0" suffix test, with no validity check. Case 27 requires validity
                // and the absence of this suffix.
                return Boolean.valueOf(StringUtils.endsWith(lowerCase, ".iso.0", false));
            default:
                Intrinsics.checkNotNullParameter((IsoEntry2) object, "it");
                String lambda2 = CommonUtils3.normalizePath(((IsoEntry2) object).path);
                // The path is normalized before matching. "/PARAM.SFO" and "/EBOOT.BIN" carry a
                // leading slash, so they match only whole file names. ".SPRX" and ".SELF" match as
                // extensions.
                return Boolean.valueOf(StringUtils.endsWith(lambda2, "/PARAM.SFO", false) || StringUtils.endsWith(lambda2, ".SPRX", false) || StringUtils.endsWith(lambda2, ".SELF", false) || StringUtils.endsWith(lambda2, "/EBOOT.BIN", false));
        }
    }
}
