/*
 * Immutable pair of an item id and its fragmentation count, compared, hashed and printed by both
 * fields.
 */
package unnamed;

public final class FragmentationInfo {
    public final int itemId;
    public final int fragmentationCount;

    public FragmentationInfo(int i, int i2) {
        this.itemId = i;
        this.fragmentationCount = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FragmentationInfo)) {
            return false;
        }
        FragmentationInfo fragmentationInfo = (FragmentationInfo) obj;
        if (this.itemId != fragmentationInfo.itemId) {
            return false;
        }
        return this.fragmentationCount == fragmentationInfo.fragmentationCount;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so this is itemId * 31 + fragmentationCount;
        // itemId 2 with count 5 gives 67.
        return Integer.hashCode(this.fragmentationCount) + (Integer.hashCode(this.itemId) * 31);
    }

    @Override
    public final String toString() {
        // Labels and values are passed in alternating order to the shared formatter, closing with
        // a parenthesis.
        return BufferMessageFormatter.concatLabeledInts("FragmentationInfo(itemId=", this.itemId, ", fragmentationCount=", this.fragmentationCount, ")");
    }
}
