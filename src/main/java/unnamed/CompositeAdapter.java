/*
 * Serves as one small adapter for three unrelated callback interfaces, with the kind byte choosing
 * behaviour where it matters. As a lazy value, get maps kinds 1 to 17 to specific
 * AdaptiveRenderingParams factories and every other kind to b. As a billing listener, kind 20
 * forwards updates to Ah.b and any other kind to Ah.a. As a Tink primitive constructor it ignores
 * kind and builds a chunked AES-CMAC. The static helpers hand out platform blend modes and cast or
 * name autofill types.
 */
package unnamed;

import android.view.autofill.AutofillManager;
import android.view.autofill.AutofillValue;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl;
import com.inmobi.media.Ah;

import io.bidmachine.ads.networks.adaptiverendering.AdaptiveRenderingParams;

public final class CompositeAdapter implements io.bidmachine.utils.lazy.LazyValue, PrimitiveConstructor.PrimitiveConstructionFunction, PurchasesUpdatedListener {
    public final byte kind;

    public CompositeAdapter(byte kind) {
        this.kind = kind;
    }

    /**
     * android.graphics.BlendMode exists only from API level 29, so callers must guard both
     * blend-mode helpers on older devices.
     */
    public static android.graphics.BlendMode clearBlendMode() {
        return android.graphics.BlendMode.CLEAR;
    }

    /**
     * Plain cast: a non-AutofillManager argument throws ClassCastException, and null passes
     * through as null.
     */
    public static AutofillManager toAutofillManager(Object value) {
        return (AutofillManager) value;
    }

    public static AutofillValue toAutofillValue(Object value) {
        return (AutofillValue) value;
    }

    public static Class autofillManagerClass() {
        return AutofillManager.class;
    }

    public static android.graphics.BlendMode colorBurnBlendMode() {
        return android.graphics.BlendMode.COLOR_BURN;
    }

    @Override
    public Object get() {
        // Kind 0 and every kind above 17, including 20 used for billing, fall to the default b
        // factory.
        switch (kind) {
            case 1: return AdaptiveRenderingParams.f();
            case 2: return AdaptiveRenderingParams.a();
            case 3: return AdaptiveRenderingParams.e();
            case 4: return AdaptiveRenderingParams.d();
            case 5: return AdaptiveRenderingParams.i();
            case 6: return AdaptiveRenderingParams.p();
            case 7: return AdaptiveRenderingParams.s();
            case 8: return AdaptiveRenderingParams.j();
            case 9: return AdaptiveRenderingParams.m();
            case 10: return AdaptiveRenderingParams.n();
            case 11: return AdaptiveRenderingParams.r();
            case 12: return AdaptiveRenderingParams.g();
            case 13: return AdaptiveRenderingParams.o();
            case 14: return AdaptiveRenderingParams.q();
            case 15: return AdaptiveRenderingParams.h();
            case 16: return AdaptiveRenderingParams.c();
            case 17: return AdaptiveRenderingParams.k();
            default: return AdaptiveRenderingParams.b();
        }
    }

    @Override
    public Object constructPrimitive(com.google.crypto.tink.Key key) throws java.security.GeneralSecurityException {
        // Throws ClassCastException if the key is not an AesCmacKey; the kind byte plays no part
        // here.
        return new ChunkedAesCmacImpl((AesCmacKey) key);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, java.util.List purchases) {
        // Only kind 20 reaches Ah.b; every other value, including the lazy-value kinds, goes to
        // Ah.a.
        switch (kind) {
            case 20: Ah.b(result, purchases); return;
            default: Ah.a(result, purchases); return;
        }
    }
}
