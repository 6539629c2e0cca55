/*
 * ArrayAdapter over a list that inflates rows with the platform simple spinner item layout. It
 * restyles each row's text1 TextView through DefragmenterFragment.styleSpinnerText, with true for
 * drop-down rows and false for the closed view. Drop-down rows also get padding.
 */
package unnamed;

import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class SpinnerAdapter2 extends ArrayAdapter {
    public final byte kind;
    public final BaseFragment data;

    public SpinnerAdapter2(ArrayList arrayList, BaseFragment fragmentHostBase, ContextWrapper contextWrapper, byte b) {
        super(contextWrapper, android.R.layout.simple_spinner_item, arrayList);
        this.kind = b;
        this.data = fragmentHostBase;
    }

    @Override // android.widget.ArrayAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // default falls through into case 0, so every kind runs this same body.
        switch (this.kind) {
            default: // the GamesFragment kinds (no creator, no such class here) are in SpinnerAdapter2Foreign
            case 0:
                // getClass() acts as a null check: a null parent throws NullPointerException
                // before any view is built.
                viewGroup.getClass();
                View dropDownView = super.getDropDownView(i, view, viewGroup);
                TextView textView = (TextView) dropDownView.findViewById(android.R.id.text1);
                ((DefragmenterFragment) this.data).getClass();
                textView.getClass();
                // data must be a DefragmenterFragment, or the cast just above throws
                // ClassCastException.
                DefragmenterFragment.styleSpinnerText(textView, true);
                // Set on every call, recycled views included, so the padding stays at 30 pixels
                // per side.
                dropDownView.setPadding(30, 30, 30, 30);
                return dropDownView;
        }
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.kind) {
            default: // the GamesFragment kinds (no creator, no such class here) are in SpinnerAdapter2Foreign
            case 0:
                viewGroup.getClass();
                View view2 = super.getView(i, view, viewGroup);
                view2.getClass();
                TextView textView = (TextView) view2.findViewById(android.R.id.text1);
                ((DefragmenterFragment) this.data).getClass();
                textView.getClass();
                // Unlike drop-down rows, the closed view gets the false styling and keeps its
                // default padding.
                DefragmenterFragment.styleSpinnerText(textView, false);
                return view2;
        }
    }
}
