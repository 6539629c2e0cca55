package unnamed;

public abstract class FeatureFlags {
    public static final Lazy2 firstLazy;
    public static final Lazy2 enabledFlag;
    public static final Lazy2 thirdLazy;

    static {
        firstLazy = new Lazy2(new LazyValueSupplier2((byte) 15));
        enabledFlag = new Lazy2(new LazyValueSupplier2((byte) 16));
        thirdLazy = new Lazy2(new LazyValueSupplier2((byte) 17));
        new Lazy2(new LazyValueSupplier2((byte) 18));
    }

    public static boolean isEnabled() {
        // Unboxing throws if enabledFlag yields null or a non-Boolean.
        return ((Boolean) enabledFlag.getValue()).booleanValue();
    }
}
