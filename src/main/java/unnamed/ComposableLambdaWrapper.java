/*
 * Adapts a Compose call of the form (Composer, Integer) onto one of six static composable entry
 * points, chosen by mode. The first and second fields carry that entry's own arguments, such as a
 * lambda or provided values and a content function, and changed is forwarded as given. Each branch
 * casts the fields to the types its entry expects.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.A;

import kotlin.jvm.functions.Function2;

public final class ComposableLambdaWrapper implements Function2 {
    public final byte mode;
    public final Object first;
    public final Object second;
    public final int changed;

    /**
     * Used for the vararg-lambda case, so mode is fixed at 1 and args become the first argument.
     */
    public ComposableLambdaWrapper(Object[] args, int changed, ComposableLambdaNImpl content) {
        this.mode = 1;
        this.first = args;
        this.changed = changed;
        this.second = content;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        byte currentMode = this.mode;
        int changed = this.changed;
        Object content = this.second;
        Object obj2 = this.first;
        switch (currentMode) {
            case 0:
                Composer composer2 = (Composer) composer;
                return ComposableLambdaImpl.o((ComposableLambdaImpl) obj2, content, changed, composer2, (Integer) obj);
            case 1:
                Composer composer3 = (Composer) composer;
                return ComposableLambdaNImpl.a((Object[]) obj2, changed, (ComposableLambdaNImpl) content, composer3, (Integer) obj);
            case 2:
                Composer composer4 = (Composer) composer;
                return CompositionLocalKt.a((ProvidedValue) obj2, (Function2) content, changed, composer4, (Integer) obj);
            case 3:
                Composer composer5 = (Composer) composer;
                return CompositionLocalKt.c((ProvidedValue[]) obj2, (Function2) content, changed, composer5, (Integer) obj);
            case 4:
                Composer composer6 = (Composer) composer;
                return CompositionLocalKt.b((CompositionLocalContext) obj2, (Function2) content, changed, composer6, (Integer) obj);
            default:
                // Mode 5 and any unlisted value land here. This entry takes a primitive int, so
                // the Integer is unboxed and would throw on null.
                return A.a((A) obj2, (Function2) content, changed, (Composer) composer, ((Integer) obj).intValue());
        }
    }

    /**
     * General form: b chooses the branch in invoke, and obj and obj2 fill first and second.
     */
    public ComposableLambdaWrapper(Object obj, Object obj2, int i, byte b) {
        this.mode = b;
        this.first = obj;
        this.second = obj2;
        this.changed = i;
    }
}
