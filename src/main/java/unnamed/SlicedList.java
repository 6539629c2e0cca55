/*
 * Read-only random-access view over part of another list. Built from a ReadOnlyList and a range,
 * it checks the range against the source size, stores start and length, and maps get(i) to
 * source.get(start + i). subList then makes a new slice on the same source with the offsets added.
 * Kind 1, built from a plain List, uses the same get logic but leaves subList to ReadOnlyList.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SlicedList extends ReadOnlyList implements RandomAccess {
    public final byte kind;
    public final List source;

    public int _size;

    public int start;

    public SlicedList(ReadOnlyList source, int fromInclusive, int toExclusive) {
        super(0);
        this.kind = 0;
        this.source = source;
        this.start = fromInclusive;
        ReadOnlyList.Companion.getClass();
        // An invalid range throws before _size is set; a range from 2 to 5 on a 6-element source
        // gives _size 3.
        RangeChecks.checkRangeIndexes(fromInclusive, toExclusive, source.size());
        this._size = toExclusive - fromInclusive;
    }

    @Override
    public Object get(int index) {
        switch (this.kind) {
            case 0:
                ReadOnlyList.Companion.getClass();
                // The index is checked against the slice size, not the source, so index 3 on a
                // slice of size 3 fails even if the source has more elements.
                RangeChecks.checkElementIndex(index, this._size);
                return ((ReadOnlyList) this.source).get(index + this.start);
            default:
                ReadOnlyList.Companion.getClass();
                RangeChecks.checkElementIndex(index, this._size);
                int idx = this.start + index;
                return this.source.get(idx);
        }
    }

    @Override
    public int getSize() {
        switch (this.kind) {
            case 0:
                return this._size;
            default:
                return this._size;
        }
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        switch (this.kind) {
            case 0:
                ReadOnlyList.Companion.getClass();
                RangeChecks.checkRangeIndexes(fromIndex, toIndex, this._size);
                int offset = this.start;
                // Offsets are added so the new slice points straight into the source instead of
                // wrapping this one: subList(1, 2) on a slice starting at 2 covers source range 3
                // to 4.
                return new SlicedList((ReadOnlyList) this.source, fromIndex + offset, toIndex + offset);
            default:
                return super.subList(fromIndex, toIndex);
        }
    }

    public SlicedList(List source) {
        super(0);
        this.kind = 1;
        this.source = source;
    }
}
