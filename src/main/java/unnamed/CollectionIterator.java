/*
 * Walks the slots of a MapStore and yields an entry view (kind 0), a key (kind 1) or a value (any
 * other kind). The constructor and each successful next call skipRemovedSlots, so index always
 * rests on a live slot or on length, and hasNext only has to compare it with length. The
 * constructor captures modCount, and next and remove compare against it, so a structural change
 * made outside this iterator throws a concurrent-modification error. remove deletes through the
 * store and then re-syncs the captured count.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class CollectionIterator implements Iterator, KMappedMarker {
    public final byte kind;
    public final MapStore collection;
    public int expectedModCount;
    public int index = 0;
    /**
     * Slot handed out by the last next; -1 means there is nothing to remove yet, or it was already
     * removed.
     */
    public int lastReturned;

    public CollectionIterator(MapStore mapStore, byte b) {
        this.kind = b;
        this.collection = mapStore;
        this.lastReturned = -1;
        this.expectedModCount = mapStore.modCount;
        // Skipping removed slots before the first hasNext keeps hasNext a plain bound check.
        skipRemovedSlots();
    }

    public final void checkForComodification() {
        if (this.collection.modCount == this.expectedModCount) {
            return;
        }
        CastChecker.throwConcurrentModification();
    }

    public final void skipRemovedSlots() {
        while (true) {
            int i = this.index;
            MapStore mapStore = this.collection;
            // A negative presence value marks a removed slot; with presenceArray {-1, -1, 4} and
            // length 3, index moves from 0 to 2 and stops.
            if (i < mapStore.length && mapStore.presenceArray[i] < 0) {
                this.index = i + 1;
            } else {
                return;
            }
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.collection.length;
    }

    @Override // java.util.Iterator
    public final Object next() {
        Object obj = null;
        switch (this.kind) {
            case 0:
                checkForComodification();
                int i = this.index;
                MapStore mapStore = this.collection;
                if (i < mapStore.length) {
                    this.index = i + 1;
                    this.lastReturned = i;
                    // The view is built from the store and the slot number.
                    obj = new MapEntryView(mapStore, i);
                    skipRemovedSlots();
                } else {
                    ThrowHelper.throwNoSuchElement();
                }
                break;
            case 1:
                checkForComodification();
                int i2 = this.index;
                MapStore mapStore2 = this.collection;
                if (i2 < mapStore2.length) {
                    this.index = i2 + 1;
                    this.lastReturned = i2;
                    obj = mapStore2.keysArray[i2];
                    skipRemovedSlots();
                } else {
                    ThrowHelper.throwNoSuchElement();
                }
                break;
            default:
                checkForComodification();
                int i3 = this.index;
                MapStore mapStore3 = this.collection;
                if (i3 < mapStore3.length) {
                    this.index = i3 + 1;
                    this.lastReturned = i3;
                    Object[] objArr = mapStore3.valuesArray;
                    // getClass serves as a null check, so a store without a values array throws
                    // NullPointerException instead of returning a value.
                    objArr.getClass();
                    obj = objArr[this.lastReturned];
                    skipRemovedSlots();
                } else {
                    ThrowHelper.throwNoSuchElement();
                }
                break;
        }
        return obj;
    }

    @Override // java.util.Iterator
    public final void remove() {
        checkForComodification();
        if (this.lastReturned != -1) {
            MapStore mapStore = this.collection;
            mapStore.checkIsMutable();
            mapStore.removeEntryAt(this.lastReturned);
            // Clearing it makes a second remove without an intervening next fail.
            this.lastReturned = -1;
            // The store's own removal may change modCount, so the count is re-captured to keep the
            // next check from failing.
            this.expectedModCount = mapStore.modCount;
            return;
        }
        // Reached when remove comes before any next, or twice in a row.
        Logger2.illegalState("Call next() before removing element from the iterator.");
    }
}
