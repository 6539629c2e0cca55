/*
 * Base for kotlinx.serialization JSON instances: it pairs a configuration with a serializers
 * module and offers decoding from and encoding to strings. decodeFromString runs a StreamDecoder
 * over a string lexer and requires the whole input to be used up. encodeToString writes into a
 * char array borrowed from a shared pool and hands it back even on failure.
 */
package unnamed;

import kotlinx.serialization.json.ClassDiscriminatorMode;

import kotlinx.serialization.json.internal.WriteMode;

import kotlinx.serialization.json.internal.StringJsonLexer;

import kotlinx.serialization.json.internal.CharArrayPool;

import kotlinx.serialization.SerializationStrategy;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class JsonCodec {

    /**
     * Shared default instance, built once in the static block.
     */
    public static final LayoutItem defaultCodec;
    public final JsonDescriptorPart config;
    public final SerializerModule serializersModule;
    public final OccupancyMap stringPool;

    static {
        LayoutItem jp;
        // The flags are positional; the readable ones are a four-space indent string, "type" as
        // the class discriminator and polymorphic discriminator mode.
        jp = new LayoutItem(
                new JsonDescriptorPart(false, false, false, false, false, true, "    ", "type", true, ClassDiscriminatorMode.POLYMORPHIC),
                Defaults.defaultConfig
        );
        defaultCodec = jp;
    }

    public JsonCodec(JsonDescriptorPart config, SerializerModule serializersModule) {
        this.config = config;
        this.serializersModule = serializersModule;
        this.stringPool = new OccupancyMap((byte) 6);
    }

    public Object decodeFromString(ValueDeserializer deserializer, String jsonString) {
        // getClass on each argument throws NullPointerException before any parsing starts.
        deserializer.getClass();
        jsonString.getClass();
        JsonLexer lex = new StringJsonLexer(jsonString);
        SerialDescriptor serialDesc = deserializer.getDescriptor();
        WriteMode wm = WriteMode.OBJ;
        JsonCodec owner = this;
        StreamDecoder result = new StreamDecoder(owner, wm, lex, serialDesc, null);
        Object obj = result.decodeSerializableValue(deserializer);
        // Trailing text after the value is an error, so "{}x" fails even though "{}" decoded.
        lex.expectEof();
        return obj;
    }

    public String encodeToString(SerializationStrategy strategy, Object value) {
        strategy.getClass();
        IntList sb = new IntList((byte) 2);
        JsonCodec owner = this;
        CharArrayPool pool = CharPools.shared;
        // Takes a 128-char array from the shared pool as the writer's starting buffer.
        sb.buffer = pool.take(128);

        try {
            GeneralUtils.encodeToStream(owner, (IntList) sb, (SerializationStrategy) strategy, value);
            return sb.toString();
        } finally {
            char[] chars = (char[])sb.buffer;
            pool = CharPools.shared;
            pool.getClass();
            chars.getClass();
            pool.recycle(chars);
        }
    }
}
