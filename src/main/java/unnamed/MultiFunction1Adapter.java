/*
 * Function1 wrapper around another Function1 whose byte code picks one of four behaviors. The
 * choices are a MapSaverKt.b call on a list, a name filter over a DocumentFile, a tap that runs
 * the function and returns its input, or a SnapshotKt.b call on a SnapshotIdSet.
 */
package unnamed;

import androidx.compose.runtime.saveable.MapSaverKt;
import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.documentfile.provider.DocumentFile;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MultiFunction1Adapter implements Function1 {
    public final byte type;
    public final Function1 function;

    public MultiFunction1Adapter(Function1 function1, byte b) {
        this.type = b;
        this.function = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean z;
        switch (this.type) {
            case 0:
                return MapSaverKt.b((List) obj, this.function);
            case 1:
                DocumentFile documentFile = (DocumentFile) obj;
                // Non-files give false without calling the function at all. A file whose getName
                // is null is tested with an empty string.
                if (documentFile.isFile()) {
                    String name = documentFile.getName();
                    if (((Boolean) this.function.invoke(name != null ? name : "")).booleanValue()) {
                        z = true;
                        return Boolean.valueOf(z);
                    }
                }
                z = false;
                return Boolean.valueOf(z);
            case 2:
                // The function's return value is dropped and the original argument is returned.
                this.function.invoke(obj);
                return obj;
            default:
                return SnapshotKt.b(this.function, (SnapshotIdSet) obj);
        }
    }
}
