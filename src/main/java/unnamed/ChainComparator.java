/*
 * Supplies four int orderings over item indices, each read from a table owned by an
 * ExfatDefragmenter. The orderings are: by the first cluster of each item's chain in
 * finalTargetLayoutChains, by chain length descending, by chain length ascending, or by start
 * cluster. The byte kind fixed at construction picks one. Every comparison re-reads the table
 * field from the defragmenter, so the tables must be set before sorting begins.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ChainComparator implements IntComparator {
    public final byte kind;
    /**
     * The tables are read through this reference at compare time, not copied at construction, so
     * the comparator always sees the defragmenter's current tables.
     */
    public final ExfatDefragmenter target;

    public ChainComparator(ExfatDefragmenter target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int compare(int a, int b) {
        byte kind = this.kind;
        ExfatDefragmenter target = this.target;
        switch (kind) {
            case 0:
                {
                    ClusterChainMap chainMap = target.finalTargetLayoutChains;
                    // An unset table throws UninitializedPropertyAccessException naming the field;
                    // the throw null after it only ends the branch.
                    if (chainMap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("finalTargetLayoutChains");
                        throw null;
                    }
                    long[] firstChain = chainMap.get(a);
                    chainMap = target.finalTargetLayoutChains;
                    if (chainMap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("finalTargetLayoutChains");
                        throw null;
                    }
                    long[] secondChain = chainMap.get(b);
                    // An item with no chain, or an empty one, sorts after all others. For example,
                    // a first cluster of 5 against a missing chain compares 5 with Long.MAX_VALUE,
                    // so the item with the chain comes first.
                    long firstStart = (firstChain != null && firstChain.length != 0) ? firstChain[0] : Long.MAX_VALUE;
                    long secondStart = (secondChain != null && secondChain.length != 0) ? secondChain[0] : Long.MAX_VALUE;
                    return Intrinsics.compare(firstStart, secondStart);
                }
            case 1:
                {
                    IntIntMap chainTable = target.itemChainLength;
                    if (chainTable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("itemChainLength");
                        throw null;
                    }
                    Integer lengthB = chainTable.get(b);
                    // A missing length counts as 0, so such items sort with the shortest chains.
                    int valB = (lengthB != null) ? lengthB.intValue() : 0;
                    chainTable = target.itemChainLength;
                    if (chainTable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("itemChainLength");
                        throw null;
                    }
                    Integer lengthA = chainTable.get(a);
                    int valA = (lengthA != null) ? lengthA.intValue() : 0;
                    // The operands are swapped, so longer chains come first. With length 7 for a
                    // and 3 for b, this compares 3 with 7, returns negative and places a before b.
                    return Intrinsics.compare(valB, valA);
                }
            case 2:
                {
                    IntIntMap chainTable = target.itemChainLength;
                    if (chainTable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("itemChainLength");
                        throw null;
                    }
                    Integer lengthA = chainTable.get(a);
                    int valA = (lengthA != null) ? lengthA.intValue() : 0;
                    chainTable = target.itemChainLength;
                    if (chainTable == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("itemChainLength");
                        throw null;
                    }
                    Integer lengthB = chainTable.get(b);
                    int valB = (lengthB != null) ? lengthB.intValue() : 0;
                    // This is the same lookup as kind 1 in natural order, so shorter chains come
                    // first.
                    return Intrinsics.compare(valA, valB);
                }
            default:
                {
                    IntLongMap startMap = target.itemStartCluster;
                    if (startMap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("itemStartCluster");
                        throw null;
                    }
                    // Ascending by start cluster. The value is read as a plain long, a missing item
                    // reading as 0.
                    long startA = startMap.getOrZero(a);
                    startMap = target.itemStartCluster;
                    if (startMap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("itemStartCluster");
                        throw null;
                    }
                    long startB = startMap.getOrZero(b);
                    return Intrinsics.compare(startA, startB);
                }
        }
    }
}
