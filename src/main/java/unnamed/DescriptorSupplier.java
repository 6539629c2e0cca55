/*
 * Supplies a value on demand, computed by the path the constructor chose. Kind 0 builds an array
 * of serial descriptors named after a base name and entries of typeParamsDesc.e. Kind 1 forwards
 * the connection, the int and the header list to the static Http2Connection.a.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;

import okhttp3.internal.http2.Http2Connection;

public final class DescriptorSupplier implements Function0 {
    public final byte kind;
    public final int count;
    public final Object owner;
    public final Object extra;

    // 1. Constructor: kind = 0
    public DescriptorSupplier(int i, String descriptorName, ya0 typeParamsDesc) {
        this.kind = 0;
        // Number of descriptors built on each invoke; it must not exceed the length of
        // typeParamsDesc.e, or indexing throws ArrayIndexOutOfBoundsException.
        this.count = i;
        this.owner = descriptorName;
        this.extra = typeParamsDesc;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte kind = this.kind;
        Object extra = this.extra;
        int i = this.count;
        Object obj = this.owner;
        switch (kind) {
            case 0:
                String descriptorName = (String) obj;
                yn1 typeParamsDesc = (ya0) extra;
                // A fresh array is built on every call; with count 0 the result is an empty array.
                SerialDescriptor[] desc = new SerialDescriptor[i];
                for (int i2 = 0; i2 < i; i2++) {
                    // Each element is named base plus '.' plus the matching entry of e; for
                    // example base "Color" with e[0] = "RED" gives "Color.RED", and each is built
                    // with no child descriptors.
                    desc[i2] = CommonUtils3.buildDescriptorOfKindNoBuilder(new StringBuilder(descriptorName).append('.').append(typeParamsDesc.e[i2]).toString(), SingletonType.INSTANCE, new SerialDescriptor[0]);
                }
                return desc;
            default:
                // Every kind other than 0 reaches this branch.
                return Http2Connection.a((Http2Connection)obj, i, (List)extra);
        }
    }

    // 2. Constructor: kind = 1
    public DescriptorSupplier(Http2Connection http2Connection, int i, List responseHeaders) {
        this.kind = 1;
        this.owner = http2Connection;
        this.count = i;
        this.extra = responseHeaders;
    }
}
