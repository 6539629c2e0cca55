/*
 * Compares two lists for a RecyclerView DiffUtil run: items count as the same only when they sit
 * at the same index, and their contents count as the same when the elements at those indices are
 * equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public final class ListDiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final List newList;

    public ListDiffCallback(List oldList, List newList) {
        oldList.getClass();
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final boolean areContentsTheSame(int i, int i2) {
        // Intrinsics.areEqual accepts nulls, so two null elements compare equal.
        return Intrinsics.areEqual(this.oldList.get(i), this.newList.get(i2));
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final boolean areItemsTheSame(int i, int i2) {
        // Identity is positional, so DiffUtil never pairs elements at different indices as one
        // moved item.
        return i == i2;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final int getOldListSize() {
        return this.oldList.size();
    }
}
