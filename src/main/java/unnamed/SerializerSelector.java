/*
 * Serializer factory that checks its argument list for null, ignores it and always returns the one
 * wrapped serializer. equals and hashCode depend only on that serializer, so two selectors around
 * equal serializers act as the same key.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;

public final class SerializerSelector extends SerializerFactory {
    public final KSerializer serializer;

    public SerializerSelector(KSerializer kSerializer) {
        super();
        kSerializer.getClass();
        this.serializer = kSerializer;
    }

    @Override // unnamed.SerializerFactory
    public final KSerializer createSerializer(List list) {
        list.getClass();
        return this.serializer;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof SerializerSelector) && Intrinsics.areEqual(((SerializerSelector) obj).serializer, this.serializer);
    }

    @Override
    public final int hashCode() {
        return this.serializer.hashCode();
    }
}
