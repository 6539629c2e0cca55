package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class FeatureFlags {
    public static final Lazy<Long> firstLazy;
    public static final Lazy<Boolean> enabledFlag;
    public static final Lazy<Integer> thirdLazy;

    static {
        firstLazy = LazyKt.lazy(() -> Runtime.getRuntime().maxMemory());
        // 134217728 bytes is 128 MiB; any smaller heap makes this return true.
        enabledFlag = LazyKt.lazy(() -> firstLazy.getValue() < 134217728L);
        // This is one 256th of the heap, kept between 128 KiB and 512 KiB. For example, a 256
        // MiB heap gives 1 MiB, which is clamped to 512 KiB.
        thirdLazy = LazyKt.lazy(() -> (int) Math.min(Math.max(firstLazy.getValue() / 256L, 131072L), 524288L));
        // This is twice the base size, kept between 128 KiB and 1 MiB. Multiplying by 2L works
        // in long, so a large base cannot overflow int before clamping.
        LazyKt.lazy(() -> (int) Math.min(Math.max(thirdLazy.getValue() * 2L, 131072L), 1048576L));
    }

    public static boolean isEnabled() {
        // Unboxing throws if enabledFlag yields null or a non-Boolean.
        return enabledFlag.getValue().booleanValue();
    }
}
