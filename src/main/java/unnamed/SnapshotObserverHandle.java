/*
 * Gives a disposable handle for a snapshot observer registration. Calling dispose hands the stored
 * observer to a removal call, and variant decides whether it is treated as a Function2, a
 * Function1 or a SnapshotObserver.
 */
package unnamed;

import androidx.compose.runtime.snapshots.ObserverHandle;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserver;
import androidx.compose.runtime.snapshots.tooling.SnapshotObserverKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SnapshotObserverHandle implements ObserverHandle {
    // Selects which kind of observer is removed on dispose.
    public final byte variant;
    public final Object observer;

    public SnapshotObserverHandle(Object obj, byte variant) {
        this.variant = variant;
        this.observer = obj;
    }

    @Override // androidx.compose.runtime.snapshots.ObserverHandle
    public final void dispose() {
        // 0 casts to Function2, 1 to Function1, and any other value to SnapshotObserver. A
        // mismatched type fails with ClassCastException on dispose, not at construction.
        switch (this.variant) {
            case 0:
                ((Snapshot.Companion) null).b((Function2) this.observer);
                break;
            case 1:
                ((Snapshot.Companion) null).a((Function1) this.observer);
                break;
            default:
                // The observer is passed unchanged to SnapshotObserverKt.b.
                SnapshotObserverKt.b((SnapshotObserver) this.observer);
                break;
        }
    }
}
