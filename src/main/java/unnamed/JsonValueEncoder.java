/*
 * Encoder that takes values of type json.b directly and exposes its current JsonCodec.
 */
package unnamed;

import kotlinx.serialization.encoding.Encoder;

public interface JsonValueEncoder extends Encoder, StructureEncoder {
    void encodeJsonValue(kotlinx.serialization.json.b value);

    JsonCodec getCurrentContext();
}
