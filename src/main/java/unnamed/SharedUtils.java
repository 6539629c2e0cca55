package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Xml;

import com.torbera.commons.MyApplication;
import com.torbera.commons.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import org.xmlpull.v1.XmlPullParser;

public abstract class SharedUtils {
    public static ContextHolder sharedState;
    public static final ContextHolder emptyState = new ContextHolder((Object) null, (Object) null, (Object) null);

    public static final Pair pairOf(Object first, Object second) {
        return new Pair(first, second);
    }

    public static final List toUnmodifiableList(ArrayList list) {
        int size = list.size();
        if (size == 0) return EmptyImmutableList.INSTANCE;
        if (size == 1) return Collections.singletonList(CollectionHelpers.single(list));

        ArrayList tempList = new ArrayList<>(list);
        return Collections.unmodifiableList(tempList);
    }

    public static final Map toUnmodifiableMap(Map map) {
        int size = map.size();
        if (size == 0) return EmptyImmutableMap.INSTANCE;
        if (size == 1) {
            Map.Entry onlyEntry = (Map.Entry) CollectionHelpers.first((Iterable) map.entrySet());
            return Collections.singletonMap(onlyEntry.getKey(), onlyEntry.getValue());
        }

        LinkedHashMap linkedMap = new LinkedHashMap<>(map);
        return Collections.unmodifiableMap(linkedMap);
    }

    public static Object runWithContinuation(Function2 function2, Object o10, Continuation continuation) {
        Continuation continuation1;
        function2.getClass();
        continuation.getClass();
        CoroutineContext context = continuation.getContext();
        if (context == EmptyContext.INSTANCE) {
            continuation1 = new CoroutineStateMachine2(continuation);
        } else {
            continuation1 = new CoroutineContinuation(context, continuation);
        }
        kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(function2, 2);
        Object runCode = ((Function2) function2).invoke(o10, continuation1);
        return runCode;
    }

    public static final InstanceRegistry createDefault() {
        return new InstanceRegistry();
    }


    public static final Object collectFlow(Flow flow, Function2 function2, Continuation continuation) {
            int i = ChannelDefaults.DEFAULT_BUFFER_SIZE;
            BlockLambda block = new BlockLambda(function2, null, (byte) 2);
            OverflowMode overflowMode = OverflowMode.SUSPEND;
            EmptyContext emptyContext = EmptyContext.INSTANCE;
            Object rawResult = RuntimeHelpers.bufferFlow(new FlowSource(block, (Flow) flow, (CoroutineContext) emptyContext, -2, overflowMode), 0).collect(NoOpCollector.INSTANCE, continuation);
            Object result = rawResult;
            if (result != SuspendMarker.COROUTINE_SUSPENDED) {
                result = Unit.INSTANCE;
            }
                if (result == SuspendMarker.COROUTINE_SUSPENDED) {
                    return result;
                }
                return Unit.INSTANCE;
        }

    private static SerializeWith getSerializeWithAnnotation(Class<?> cls) {
        return (SerializeWith) cls.getAnnotation(SerializeWith.class);
    }
    private static RetainedAtRuntime getRetainedAtRuntimeAnnotation(Class<?> cls) {
        return (RetainedAtRuntime) cls.getAnnotation(RetainedAtRuntime.class);
    }
    private static SerializableAnnotation getSerializableAnnotation(Class<?> cls) {
        return (SerializableAnnotation) cls.getAnnotation(SerializableAnnotation.class);
    }

    private static Object getDeclaredField(Class<?> cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static final KSerializer findSerializer(KClass kClass, KSerializer... kSerializerArr) {
        try {
            Class<?> cls = JvmExtensions.javaClass(kClass);
            KSerializer[] kSerializerArrCopy = Arrays.copyOf(kSerializerArr, kSerializerArr.length);
            if (cls.isEnum() && getSerializeWithAnnotation(cls) == null && getRetainedAtRuntimeAnnotation(cls) == null) {
                Object[] enumConstants = cls.getEnumConstants();
                String canonicalName = cls.getCanonicalName();
                canonicalName.getClass();
                enumConstants.getClass();
                return new EnumMapHolder(canonicalName, (Enum[]) enumConstants);
            }
            KSerializer[] kSerializerArrCopy2 = Arrays.copyOf(kSerializerArrCopy, kSerializerArrCopy.length);
            Object companionObj = getDeclaredField(cls, "Companion");
            KSerializer result = companionObj == null ? null : invokeSerializerMethod(companionObj, Arrays.copyOf(kSerializerArrCopy2, kSerializerArrCopy2.length));

            if (result != null) return result;

            String canonicalName = cls.getCanonicalName();
            if (canonicalName != null && !StringMatching.startsWith(canonicalName, "java.", false) && !StringMatching.startsWith(canonicalName, "kotlin.", false)) {
                Field[] fields = cls.getDeclaredFields();
                fields.getClass();
                Field instanceField = null;
                boolean foundInstance = false;
                for (int i = 0, length = fields.length; i < length; i++) {
                    Field field = fields[i];
                    if (RuntimeHelpers.areEqual(field.getName(), "INSTANCE") && RuntimeHelpers.areEqual(field.getType(), cls) && Modifier.isStatic(field.getModifiers())) {
                        if (foundInstance) {
                            instanceField = null;
                            foundInstance = false;
                            break;
                        }
                        foundInstance = true;
                        instanceField = field;
                    }
                }
                if (instanceField != null) {
                    Object instance = instanceField.get(null);
                    Method[] methods = cls.getMethods();
                    methods.getClass();
                    Method serializerMethod = null;
                    boolean foundSerializer = false;
                    for (int i = 0, length = methods.length; i < length; i++) {
                        Method method = methods[i];
                        if (RuntimeHelpers.areEqual(method.getName(), "serializer")) {
                            Class<?>[] parameterTypes = method.getParameterTypes();
                            parameterTypes.getClass();
                            if (parameterTypes.length == 0 && RuntimeHelpers.areEqual(method.getReturnType(), KSerializer.class)) {
                                if (foundSerializer) {
                                    serializerMethod = null;
                                    foundSerializer = false;
                                    break;
                                }
                                foundSerializer = true;
                                serializerMethod = method;
                            }
                        }
                    }
                    if (serializerMethod != null) {
                        Object serializerInstance = serializerMethod.invoke(instance, (Object[]) null);
                        if (serializerInstance instanceof KSerializer) {
                            result = (KSerializer) serializerInstance;
                        }
                    }
                }
            }

            if (result != null) return result;

            KSerializer[] kSerializerArrCopy3 = Arrays.copyOf(kSerializerArrCopy, kSerializerArrCopy.length);
            Class<?> annotatedClass = null;

            for (Class<?> nestedClass : cls.getDeclaredClasses()) {
                if (getSerializableAnnotation(nestedClass) != null) {
                    annotatedClass = nestedClass;
                    break;
                }
            }

            Object companionInstance = annotatedClass != null ? getDeclaredField(cls, annotatedClass.getSimpleName()) : null;
            if (companionInstance != null) {
                 result = invokeSerializerMethod(companionInstance, Arrays.copyOf(kSerializerArrCopy3, kSerializerArrCopy3.length));
            }

            if (result != null) return result;

            try {
                Class<?> serializerClass = null;
                boolean foundNested = false;
                for (Class<?> nestedClass : cls.getDeclaredClasses()) {
                    if (nestedClass.getSimpleName().equals("$serializer")) {
                        if (foundNested) {
                            serializerClass = null;
                            break;
                        }
                        foundNested = true;
                        serializerClass = nestedClass;
                    }
                }

                Field instanceField;
                Object serializerInstance;
                if (serializerClass != null && (instanceField = serializerClass.getField("INSTANCE")) != null) {
                    serializerInstance = instanceField.get(null);
                } else {
                    serializerInstance = null;
                }
                result = serializerInstance instanceof KSerializer ? (KSerializer) serializerInstance : null;
            } catch (NoSuchFieldException e) {
                result = null;
            }

            if (result != null) return result;

            ClassSerializer finalSerializer = null;
            if (getRetainedAtRuntimeAnnotation(cls) != null) {
                KClass<?> kotlinClass = KotlinReflection.factory.getOrCreateKotlinClass(cls);
                finalSerializer = new ClassSerializer(kotlinClass);
            } else {
                SerializeWith serializeWith = getSerializeWithAnnotation(cls);
                if (serializeWith != null) {
                    Class<?> withClass = serializeWith.with();
                    ReflectionProvider factory = KotlinReflection.factory;
                    if (RuntimeHelpers.areEqual(factory.getOrCreateKotlinClass(withClass), factory.getOrCreateKotlinClass(ClassSerializer.class))) {
                        KClass<?> kotlinClass = KotlinReflection.factory.getOrCreateKotlinClass(cls);
                        finalSerializer = new ClassSerializer(kotlinClass);
                    }
                }
            }

            return finalSerializer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

        public static Continuation createCoroutine(Continuation cont, Continuation probeCont, Function2 block) {
            if (block instanceof CreatableFunction) {
                return ((CreatableFunction) block).create(cont, probeCont);
            }
            CoroutineContext ctx = probeCont.getContext();

            if (ctx == EmptyContext.INSTANCE) {
                return new DirectSuspendLambda(probeCont, cont, block);
            }
            return new ContextualSuspendLambda(probeCont, ctx, block, cont);
        }

    public static void forEachEntry(StringMap stringMap, Function2 function2) {
        Set<Map.Entry<String, List<String>>> entries = stringMap.entries();

        for (Map.Entry<String, List<String>> entry : entries) {
            function2.invoke(entry.getKey(), entry.getValue());
        }
    }

    public static final KClass getDescriptorClass(SerialDescriptor serialDescriptor) {
        serialDescriptor.getClass();
        if (serialDescriptor instanceof ClassDescriptor) {
            return ((ClassDescriptor) serialDescriptor).kClass;
        } else if (serialDescriptor instanceof WrappedDescriptor) {
            return getDescriptorClass((SerialDescriptor)((WrappedDescriptor)serialDescriptor).original);
        } else {
            return null;
        }
    }

    public static final long getBufferSize(BufferedInput bufferedInput) {
        bufferedInput.getClass();
        return bufferedInput.getBuffer().size;
    }

    public static final int indexOfByte(ByteSlice segment, byte b, int i, int i10) {
        if (i < 0 || i >= segment.size()) {
            Preconditions2.throwIllegalArgument(String.valueOf(i));
            return 0;
        } else if (i > i10 || i10 > segment.size()) {
            Preconditions2.throwIllegalArgument(String.valueOf(i10));
            return 0;
        } else {
            int i11 = segment.pos;
            byte[] bArr = segment.data;
            while (i < i10) {
                if (bArr[i11 + i] == b) {
                    return i;
                }
                i++;
            }
            return -1;
        }
    }

    public static Continuation interceptContinuation(Continuation continuation) {
        kotlin.coroutines.jvm.internal.ContinuationImpl continuation1;
        continuation.getClass();
        if (continuation instanceof kotlin.coroutines.jvm.internal.ContinuationImpl) {
            continuation1 = (kotlin.coroutines.jvm.internal.ContinuationImpl) continuation;
        } else {
            continuation1 = null;
        }
        if (continuation1 != null) {
            Continuation intercepted = continuation1.intercepted();
            if (intercepted != null) {
                return intercepted;
            }
        }
        return continuation;
    }

    public static final KSerializer invokeSerializerMethod(Object obj, KSerializer... kSerializerArr) {
        try {
            try {
                int length = kSerializerArr.length;
                Class[] clsArr = new Class[length];
                for (int i = 0; i < length; i++) {
                    clsArr[i] = KSerializer.class;
                }
                Method declaredMethod = obj.getClass().getDeclaredMethod("serializer", (Class<?>[])Arrays.copyOf(clsArr, clsArr.length));
                Object result = declaredMethod.invoke(obj, (Object[]) Arrays.copyOf(kSerializerArr, kSerializerArr.length));
                return result instanceof KSerializer ? (KSerializer) result : null;
            } catch (NoSuchMethodException e) {
                return null;
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw new InvocationTargetException(cause, cause.getMessage() == null ? e.getMessage() : cause.getMessage());
                } else {
                    throw e;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final Action launchCollection(Flow flow, CoroutineScope coroutineScope) {
        return Coroutines.launch(coroutineScope,  null, null, new ReadEvent(flow, null, (byte) 11), 3);
    }

    public boolean isBothAliveAboveThreshold(Size2 size2) {
        BlockInflater blockInflater = size2.width;
        int width = (blockInflater instanceof FixedDimension) ? ((FixedDimension)blockInflater).value : Integer.MAX_VALUE;
        BlockInflater blockInflater2 = size2.height;
        int height = (blockInflater2 instanceof FixedDimension) ? ((FixedDimension)blockInflater2).value : Integer.MAX_VALUE;
        return width > 100 && height > 100;
    }

    // Rechecks the directory at most every 30 calls or 30 seconds.
    public boolean isFileCountBelowLimit() {
        boolean belowLimit;
        synchronized (FileCountCache.lock) {
            if (FileCountCache.checks++ >= 30 || SystemClock.uptimeMillis() > FileCountCache.lastCheck + 30000L) {
                FileCountCache.checks = 0;
                FileCountCache.lastCheck = SystemClock.uptimeMillis();
                String[] names = FileCountCache.dir.list();
                FileCountCache.cached = (names == null ? new String[0] : names).length < 800;
            }
            belowLimit = FileCountCache.cached;
        }
        return belowLimit;
    }

    public static final void logSlf4j(String str) {
        System.err.println("SLF4J: ".concat(str));
    }

    public static final void printReportedException(String str, Throwable th2) {
        System.err.println(str);
        System.err.println("Reported exception:");
        th2.printStackTrace();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
  }
