/*
 * Converts LongArrayValue to and from kotlinx.serialization decoders and encoders, on the fp1 base
 * with element serializer oj2.a; c is the shared instance. Decoding starts from l, an empty array,
 * or from i, an mj2 over an existing array with its count set to the array length. h then appends
 * each decoded long. m encodes the first i longs in order, and e reports the array length.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class nj2 extends fp1 {
    public static final nj2 c = new nj2(oj2.a);

    public nj2(KSerializer kSerializer) {
        super(kSerializer);
    }

    @Override
    public final int e(Object obj) {
        return ((LongArrayValue) obj).values.length;
    }

    @Override
    public final void h(wt compositeDecoder, int i, Object obj) {
        mj2 longArrayBuilder = (mj2) obj;
        long decodeLong = compositeDecoder.decodeInlineElement(this.b, i).decodeLong();
        ArrayBuilder.ensureWritable(longArrayBuilder);
        long[] jArr = longArrayBuilder.a;
        int i2 = longArrayBuilder.b;
        // b is the count of longs stored so far: the value goes into slot b, and b then grows by
        // one.
        longArrayBuilder.b = i2 + 1;
        jArr[i2] = decodeLong;
    }

    @Override
    public final Object i(Object obj) {
        long[] jArr = ((LongArrayValue) obj).values;
        mj2 longArrayBuilder = new mj2();
        longArrayBuilder.a = jArr;
        longArrayBuilder.b = jArr.length;
        longArrayBuilder.b(10);
        return longArrayBuilder;
    }

    @Override
    public final Object l() {
        long[] jArr = new long[0];
        return new LongArrayValue(jArr);
    }

    @Override
    public final void m(xt compositeEncoder, Object obj, int i) {
        long[] jArr = ((LongArrayValue) obj).values;
        for (int i2 = 0; i2 < i; i2++) {
            compositeEncoder.encodeInlineElement(this.b, i2).encodeLong(jArr[i2]);
        }
    }
}
