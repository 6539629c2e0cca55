/*
 * A Compose Function1 that passes each TypefaceRequest, with the stored FontFamilyResolverImpl, to
 * one of that class's two static helpers: action 0 selects one and any other value the other. An
 * argument that is not a TypefaceRequest fails with ClassCastException.
 */
package unnamed;

import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.TypefaceRequest;

import kotlin.jvm.functions.Function1;

public final class TypefaceRequestFunction implements Function1 {
    public final byte action;
    public final FontFamilyResolverImpl resolver;

    public TypefaceRequestFunction(FontFamilyResolverImpl fontFamilyResolverImpl, byte b) {
        this.action = b;
        this.resolver = fontFamilyResolverImpl;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (action) {
            case 0:
                return FontFamilyResolverImpl.e(this.resolver, (TypefaceRequest) obj);
            default:
                return FontFamilyResolverImpl.d(this.resolver, (TypefaceRequest) obj);
        }
    }
}
