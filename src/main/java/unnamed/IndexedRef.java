/*
 * Pairs a RequestConfigBuilder with an int index; both are set once.
 */
package unnamed;

public final class IndexedRef {
    public final RequestConfigBuilder value;
    public final int index;

    public IndexedRef(RequestConfigBuilder requestConfigBuilder, int i) {
        this.value = requestConfigBuilder;
        this.index = i;
    }
}
