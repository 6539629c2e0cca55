package unnamed;

import com.explorestack.protobuf.MessageLite;

import java.util.Map;

/**
 * Map entry wrapper over a stored entry. The key comes straight from that entry, value access goes
 * through requireLazyValue, and setValue accepts only MessageLite values.
 */
public final class LazyFieldEntry implements Map.Entry {
    /**
     * Must be set before use, because every method dereferences it.
     */
    public Map.Entry entry;

    @Override
    public final Object getKey() {
        return this.entry.getKey();
    }

    @Override
    public final Object getValue() {
        BufferMessageFormatter.requireLazyValue(this.entry.getValue());
        return null;
    }

    @Override
    public final Object setValue(Object value) {
        if (value instanceof MessageLite) {
            BufferMessageFormatter.requireLazyValue(this.entry.getValue());
            throw null;
        }
        // Non-MessageLite values end here, and so does null, since it fails the instanceof test.
        throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
    }
}
