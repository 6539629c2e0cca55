/*
 * Holds one partition list row: it caches the row's TextView and installs a touch listener and a
 * click handler tied to this holder and its adapter.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbera.commons.R;

public final class PartitionViewHolder extends RecyclerView.ViewHolder {

    public final View itemView;

    public final TextView textView;

    public PartitionViewHolder(PartitionAdapter adapter, View itemView) {
        super(itemView);
        this.itemView = itemView;

        View view = itemView.findViewById(R.id.tv_partition_item);
        // getClass() throws NullPointerException if the row lacks that id, and the cast fails if
        // the view is not a TextView.
        view.getClass();
        textView = (TextView) view;
        itemView.setOnTouchListener(new TouchListener2((byte) 4));
        itemView.setOnClickListener(new ClickHandler(this, adapter, (byte) 9));
    }
}
