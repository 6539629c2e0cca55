/*
 * One Kotlin Function1 that holds a single target and acts as one of three callbacks, chosen by
 * the selector byte. It can set the loading flag on a GameConverterFragment, test whether a pair's
 * purchase matches the target purchase by token, or handle a back press for an OutOfDateDialog.
 */
package unnamed;


import kotlin.jvm.internal.Intrinsics;

import androidx.activity.OnBackPressedCallback;

import com.android.billingclient.api.Purchase;
import com.torbera.data.OutOfDateDialog;


import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;



public final class MultiCaseFunction implements Function1 {
    public final Object target;
    public final byte v;

    public MultiCaseFunction(Object obj, byte b) {
        this.v = b;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(final Object obj) {
        Unit unit;
        switch (this.v) {
            case 13:
                GameConverterFragment gameConverterFragment = (GameConverterFragment) this.target;
                Boolean bool = (Boolean) obj;
                // getClass throws on a null flag, so setLoading is never reached with null.
                bool.getClass();
                gameConverterFragment.setLoading(bool);
                return Unit.INSTANCE;
            case 21:
                Purchase purchase = (Purchase) this.target;
                Pair pair = (Pair) obj;
                Objects.requireNonNull(pair);
                // Compares the token of the Purchase in the pair's second slot with the target's
                // token. This branch returns a boxed Boolean rather than Unit.
                return Intrinsics.areEqual(((Purchase) pair.getSecond()).getPurchaseToken(), purchase.getPurchaseToken());
            // Any selector other than 13 or 21 lands here.
            default:
                OutOfDateDialog outOfDateDialog = (OutOfDateDialog) this.target;
                OnBackPressedCallback onBackPressedCallback = (OnBackPressedCallback) obj;
                Objects.requireNonNull(onBackPressedCallback);
                // When a forced update is set, the whole process ends with status 0; the line
                // after System.exit runs only if that call returns. Otherwise the callback does
                // nothing more and returns Unit.
                if (outOfDateDialog.getForceUpdate()) {
                    System.exit(0);
                    KindDispatcher.throwRuntime("System.exit returned normally, while it was supposed to halt JVM.");
                    unit = null;
                } else {
                    unit = Unit.INSTANCE;
                }
                return unit;
        }
    }
}
