/*
 * Zero-argument supplier in which kind picks the computation run on the stored list. Kind 2 passes
 * the list to MraidAdView.b.
 */
package unnamed;

import io.bidmachine.iab.mraid.MraidAdView;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

import okhttp3.Handshake;

public final class SwitchingSupplier implements Function0 {
    public final byte kind;
    public final List items;

    public SwitchingSupplier(List list, byte b) {
        this.kind = b;
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((Handshake.Companion) null).b(this.items);
            case 1:
                return ((Handshake.Companion) null).a(this.items);
            case 2:
                return MraidAdView.b(this.items);
            case 3:
                // Reads element 0, so an empty list throws IndexOutOfBoundsException. Kind 3 and
                // every higher kind take this path.
                return ((KType) this.items.get(0)).getClassifier();
            default:
                return ((KType) this.items.get(0)).getClassifier();
        }
    }
}
