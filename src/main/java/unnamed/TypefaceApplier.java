/*
 * A Consumer that hands the accepted value, together with the stored target, to one of five
 * handlers chosen by kind: kinds 0 to 2 pass a Typeface to the AppCompat button, edit-text or
 * text-view helper, kind 3 gives a Throwable to an InitializationExceptionHandler, and any other
 * kind passes an m5 to a.e1.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Consumer;
import androidx.work.InitializationExceptionHandler;

public final class TypefaceApplier implements Consumer {
    public final byte kind;
    public final Object target;

    public TypefaceApplier(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // Both the target and the value are cast per kind, so a wrongly typed value throws
        // ClassCastException here.
        switch (this.kind) {
            case 0:
                AppCompatButton.a((AppCompatButton) this.target, (Typeface) value);
                return;
            case 1:
                AppCompatEditText.a((AppCompatEditText) this.target, (Typeface) value);
                return;
            case 2:
                AppCompatTextView.a((AppCompatTextView) this.target, (Typeface) value);
                return;
            case 3:
                ((InitializationExceptionHandler) this.target).handleException((Throwable) value);
                return;
            default:
                com.applovin.impl.sdk.ad.a.e1((com.applovin.impl.sdk.ad.a) this.target, (com.applovin.impl.m5) value);
                return;
        }
    }
}
