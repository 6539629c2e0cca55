package unnamed;

import kotlin.text.StringsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * kotlinx.coroutines, kotlinx.serialization and Kotlin text functions under the names that the
 * decompiled callers use.
 */
public final class IoUtil {
    private IoUtil() {
    }

    public static String bytesToString(byte[] bytes, int start, int end) {
        return StringsKt.decodeToString(bytes, start, end, false);
    }

    public static void checkParallelism(int parallelism) {
        kotlinx.coroutines.internal.LimitedDispatcherKt.checkParallelism(parallelism);
    }

    public static String identityHex(Object o) {
        return kotlinx.coroutines.DebugStringsKt.getHexAddress(o);
    }

    public static Object unboxState(Object state) {
        return kotlinx.coroutines.JobSupportKt.unboxState(state);
    }

    public static Object unwrap(Object state) {
        return kotlinx.coroutines.JobSupportKt.unboxState(state);
    }

    public static SerialDescriptor inlineDescriptor(String name, KSerializer serializer) {
        return kotlinx.serialization.internal.InlineClassDescriptorKt.InlinePrimitiveDescriptor(name, serializer);
    }

    public static SerialDescriptor inlinePrimitiveDescriptor(String name, KSerializer serializer) {
        return kotlinx.serialization.internal.InlineClassDescriptorKt.InlinePrimitiveDescriptor(name, serializer);
    }

    public static SerialDescriptor createInlineDescriptor(String name, KSerializer serializer) {
        return kotlinx.serialization.internal.InlineClassDescriptorKt.InlinePrimitiveDescriptor(name, serializer);
    }
}
