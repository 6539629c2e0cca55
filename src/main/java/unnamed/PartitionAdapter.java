/*
 * Binds a list of partition names to RecyclerView rows and keeps the selected index, held in the
 * shared PartitionManagerViewModel, consistent when the list is replaced. updateItems diffs the
 * old list against the new one, moves the selection through that diff, keeps it only while a USB
 * device is active and being read, and then dispatches the diff. onBindViewHolder reads the same
 * index to colour, describe and animate each row, and onCreateViewHolder inflates item_partition
 * rows.
 */
package unnamed;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torbera.commons.R;

import java.util.List;
import java.util.Objects;

/**
 * Shows partition names. The selected index lives in the partition manager's view model, where -1 means
 * no selection.
 */
public final class PartitionAdapter extends RecyclerView.Adapter<PartitionViewHolder> {
    public List items = java.util.Collections.emptyList();
    public final PartitionManagerViewModel selectionState;
    public final PartitionViewUpdater listener;

    public PartitionAdapter(PartitionManagerViewModel importController, PartitionViewUpdater partitionViewUpdater) {
        this.selectionState = importController;
        this.listener = partitionViewUpdater;
    }

    public final void updateItems(List newItems) {
        PartitionManagerViewModel importController = this.selectionState;
        // The index is read before items is replaced, because it is only meaningful as a position
        // in the old list.
        int selectedIndex = importController.index;
        // this.items is still the old list at this point, so the diff maps old positions onto
        // newItems.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PartitionDiffCallback(this.items, newItems));
        diffResult.getClass();
        // The selected row's position in the new list, or -1 when its partition is gone.
        int newIndex = selectedIndex >= 0 && selectedIndex < this.items.size() ? diffResult.convertOldPositionToNew(selectedIndex) : -1;
        // items must hold the new list before dispatchUpdatesTo, so that getItemCount reports the
        // new size while RecyclerView applies the updates.
        this.items = newItems;
        DeviceHolder deviceHolder = UsbDeviceManager.activeDeviceRef.get();
        // The selection survives only when the active holder has a non-null device and
        // readingLiveData holds exactly TRUE; a null or false value clears it to -1.
        if ((deviceHolder != null ? deviceHolder.device : null) != null && Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE)) {
            // The selection follows its partition to its new position.
            importController.index = newIndex;
        } else {
            importController.index = -1;
        }
        // Dispatching after the index is set means that any rows rebound by the updates use the
        // final selection.
        diffResult.dispatchUpdatesTo(this);
        // A row whose selection was cleared here is redrawn as unselected.
        if (importController.index == -1 && newIndex != -1) {
            notifyItemChanged(newIndex);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(PartitionViewHolder partitionViewHolder, int position) {
        partitionViewHolder.getClass();
        String name = (String) this.items.get(position);
        PartitionManagerViewModel importController = this.selectionState;
        int selectedIndex = importController.index;
        // At most one row can match the single stored index, and -1 matches no row.
        boolean isSelected = position == selectedIndex;
        View view = partitionViewHolder.itemView;
        name.getClass();
        TextView textView = partitionViewHolder.textView;
        textView.setText(name);
        if (isSelected) {
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.black));
        } else {
            textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.textColorPrimary));
        }
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        // The accessibility description says whether the row is selected and includes the
        // partition name, so screen readers announce the state that the colours show.
        int descriptionRes = isSelected ? R.string.partition_manager_accessibility_item_selected : R.string.partition_manager_accessibility_item_not_selected;
        view.setContentDescription(DialogHelper.getFormattedString(descriptionRes, name));
        if (isSelected) {
            // Fades the selected row's background from colour int 0, which is fully transparent,
            // to whiteBodyColor over 300 ms, passing each frame to a ViewAnimationUpdater for this
            // view.
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), 0, Integer.valueOf(ContextCompat.getColor(view.getContext(), R.color.whiteBodyColor)));
            animator.setDuration(300L);
            animator.addUpdateListener(new ViewAnimationUpdater(view, (byte) 1));
            animator.start();
            return;
        }
        // Recycled holders may still carry a background from an earlier selected binding, so
        // unselected rows clear it.
        view.setBackground(null);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final PartitionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partition, parent, false);
        // requireNonNull throws at once if inflation produced no view.
        return new PartitionViewHolder(this, Objects.requireNonNull(view));
    }
}
