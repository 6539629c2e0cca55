/*
 * Memory-based settings, each computed lazily on first use from the VM's maximum heap size.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class FeatureFlags {
    public static final Lazy<Long> maxMemory;
    public static final Lazy<Boolean> smallHeap;
    public static final Lazy<Integer> bufferSize;

    static {
        maxMemory = LazyKt.lazy(() -> Runtime.getRuntime().maxMemory());
        // 134217728 bytes is 128 MiB.
        smallHeap = LazyKt.lazy(() -> maxMemory.getValue() < 134217728L);
        // The heap size divided by 256 and clamped to 128–512 KiB; for example, a 64 MiB heap
        // gives 262144 bytes (256 KiB).
        bufferSize = LazyKt.lazy(() -> (int) Math.min(Math.max(maxMemory.getValue() / 256L, 131072L), 524288L));
        LazyKt.lazy(() -> (int) Math.min(Math.max(bufferSize.getValue() * 2L, 131072L), 1048576L));
    }

    public static boolean isSmallHeap() {
        // Unboxing throws if smallHeap yields null or a non-Boolean.
        return smallHeap.getValue().booleanValue();
    }
}
