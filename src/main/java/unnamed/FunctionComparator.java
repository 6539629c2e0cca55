/*
 * Adapts a two-argument Kotlin function to java.util.Comparator. Each comparison goes to one of
 * three static helpers that receive the function and both operands.
 */
package unnamed;

import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.ui.semantics.SemanticsSortKt;

import com.chartboost.sdk.impl.t3$a;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class FunctionComparator implements Comparator {
    public final byte kind;
    public final Function2 block;

    public FunctionComparator(Function2 function, byte kind) {
        this.kind = kind;
        block = function;
    }

    @Override
    public final int compare(Object first, Object second) {
        byte kind = this.kind;
        Function2 block = this.block;
        // Kinds 0 and 1 use the Compose selection and semantics helpers, and any other kind uses
        // the Chartboost one.
        switch (kind) {
            case 0:
                return SelectionRegistrarImpl.a(block, first, second);
            case 1:
                return SemanticsSortKt.a(block, first, second);
            default:
                return t3$a.a(block, first, second);
        }
    }
}
