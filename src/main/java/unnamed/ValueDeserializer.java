/*
 * Reads one value from a kotlinx Decoder and exposes the SerialDescriptor that
 * JsonCodec.decodeFromString uses to set up its decoder.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;

public interface ValueDeserializer {
    Object deserialize(Decoder decoder);
    SerialDescriptor getDescriptor();
}
