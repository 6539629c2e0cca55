/*
 * Computes a value from a list, chosen by kind. Kind 0 returns the classifier of the first KType.
 * Other kinds return the list with an empty first and/or empty last string element left out.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

public final class TypeArgumentsSupplier implements Function0 {

    public final byte kind;

    public final java.util.ArrayList list;

    public TypeArgumentsSupplier(java.util.ArrayList arrayList, byte kind) {
        this.kind = kind;
        this.list = arrayList;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte kind = this.kind;
        int i = 0;
        java.util.ArrayList arrayList = this.list;
        switch (kind) {
            case 0:
                // Requires a non-empty list whose first element is a KType, or get or the cast
                // throws.
                return ((KType) arrayList.get(0)).getClassifier();
            default:
                if (arrayList.isEmpty()) {
                    // An empty list returns ia0.b without any trimming.
                    return ia0.b;
                }
                // The first element is skipped only when it is empty and more elements follow; a
                // lone "" is kept here.
                if (((CharSequence) ListUtils.first(arrayList)).length() != 0 || arrayList.size() <= 1) {
                    i = 0;
                } else {
                    i = 1;
                }
                // Returns a view over the original list, dropping a trailing empty string; ["",
                // "a", ""] gives subList(1, 2) = ["a"], [""] gives subList(0, 0), and ["", ""]
                // gives subList(1, 1), both empty.
                return arrayList.subList(i, ((CharSequence) ListUtils.last(arrayList)).length() == 0 ? arrayList.size() - 1 : arrayList.size());
        }
    }
}
