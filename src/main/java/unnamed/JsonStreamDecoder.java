/*
 * Kotlin serialization decoder that is also a composite decoder and exposes its DecoderState and
 * json.b instance.
 */
package unnamed;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.encoding.Decoder;

public interface JsonStreamDecoder extends Decoder, CompositeDecoder {
    DecoderState getDecoderState();

    kotlinx.serialization.json.b getJson();
}
