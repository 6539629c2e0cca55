/*
 * kotlinx.serialization serializer that reads a string and parses it into a URL through
 * UrlBuilder, and writes a ServerEndpoint as its address string. Its descriptor declares a STRING
 * primitive named io.ktor.http.Url.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class UrlSerializer implements KSerializer {
    public static final UrlSerializer INSTANCE = new UrlSerializer();
    public static final PrimitiveDescriptor descriptor = CommonUtils3.buildPrimitiveDescriptor("io.ktor.http.Url", UnitKind.STRING);

    @Override
    public final Object deserialize(Decoder decoder) {
        decoder.getClass();
        String urlString = decoder.decodeString();
        // A null decoded string throws NullPointerException before any parsing starts.
        urlString.getClass();
        UrlBuilder builder = new UrlBuilder();
        UrlParsing.parseInto(builder, urlString);
        return builder.build();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object serverEndpoint) {
        // The value is cast to ServerEndpoint, so any other type throws ClassCastException.
        ServerEndpoint value = (ServerEndpoint) serverEndpoint;
        value.getClass();
        encoder.encodeString(value.address);
    }
}
