package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * IntComparator over the defragmenters' item indices; kind picks the order and first and second
 * hold the tables it reads. (The other interfaces this class served were ad-SDK and player-library
 * callbacks that nothing in the app reaches; they were dropped.)
 */
public final class TypedDispatcher3 implements IntComparator {

    public final byte kind;
    public final Object first;
    public final Object second;

    /**
     * The kind byte comes last. If kind does not match the types stored in first and second, the
     * error shows up only as a ClassCastException when the callback runs.
     */
    public TypedDispatcher3(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public int compare(int i, int i2) {
        // Kind 22 orders by a ratio of two maps. Every other kind uses the current-item order
        // below.
        switch (this.kind) {
            case 22: {
                IntIntMap firstMap = (IntIntMap) this.first;
                IntIntMap secondMap = (IntIntMap) this.second;
                // A missing key reads as Integer.MAX_VALUE. Values below 1 are raised to 1, so the
                // cross-multiplication below never multiplies by zero or a negative.
                long left = firstMap.getOrDefault(i, Integer.MAX_VALUE);
                if (left < 1L) {
                    left = 1L;
                }
                long right = firstMap.getOrDefault(i2, Integer.MAX_VALUE);
                if (right < 1L) {
                    right = 1L;
                }
                // This orders by descending second/first ratio without dividing. Example: i has
                // second 6 and first 2 (ratio 3), and i2 has second 4 and first 4 (ratio 1). Then
                // compareLongs(4*2=8, 6*4=24) is negative, so i sorts first. The products are
                // long, so two int values cannot overflow them. A key missing from the second map
                // counts as 0 and sorts last.
                return Intrinsics.compare(secondMap.getOrDefault(i2, 0) * left, secondMap.getOrDefault(i, 0) * right);
            }
            default: {
                // The current item sorts first, then directories, then by stored value.
                Fat32Defragmenter fat32Defragmenter = (Fat32Defragmenter) this.first;
                IntLongMap reservation = (IntLongMap) this.second;
                int intValue = fat32Defragmenter.getCurrentItem();
                boolean firstIsCurrent = i == intValue;
                boolean secondIsCurrent = i2 == intValue;
                // Comparing the current item with itself must return 0 to keep the ordering
                // consistent.
                if (firstIsCurrent && secondIsCurrent) {
                    return 0;
                }
                if (firstIsCurrent) {
                    return -1;
                }
                if (secondIsCurrent) {
                    return 1;
                }
                DirectBitSet bitSet2 = fat32Defragmenter.itemIsDirectory;
                // itemIsDirectory must be set before sorting. The throw only ends the branch if
                // throwUninitialized returns.
                if (bitSet2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("itemIsDirectory");
                    throw null;
                }
                boolean firstIsDirectory = bitSet2.get(i);
                // The field is read and checked again for the second index.
                DirectBitSet bitSet3 = fat32Defragmenter.itemIsDirectory;
                if (bitSet3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("itemIsDirectory");
                    throw null;
                }
                // If both items are directories or neither is, they are ordered by stored value,
                // and getOrZero reads a missing entry as zero.
                if (firstIsDirectory == bitSet3.get(i2)) {
                    return Intrinsics.compare(reservation.getOrZero(i), reservation.getOrZero(i2));
                }
                // Here exactly one item is a directory, and the directory sorts first.
                if (!firstIsDirectory) {
                    return 1;
                }
                return -1;
            }
        }
    }
}
