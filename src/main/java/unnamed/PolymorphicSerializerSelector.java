/*
 * Adapts a Function1 into a SerializerFactory: createSerializer passes the given list to mapper
 * and casts the result to KSerializer.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;

public final class PolymorphicSerializerSelector extends SerializerFactory {
    public final Function1 mapper;

    @Override
    public final KSerializer createSerializer(List list) {
        // getClass rejects a null list with NullPointerException before mapper is called.
        list.getClass();
        return (KSerializer) mapper.invoke(list);
    }

    public PolymorphicSerializerSelector(Function1 mapper) {
        this.mapper = mapper;
    }
}
