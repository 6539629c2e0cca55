/*
 * Checkbox listener that shows the label and spinner when checked and hides them when unchecked.
 * On uncheck it also resets the spinner and clears the input. The input field shows only while
 * checked, and only if isUnsetSize holds for the spinner's current item.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final TextView label;
    public final ArrayList items;
    public final EditText input;
    public final int defaultPosition;
    public final Spinner spinner;

    public VisibilityToggleListener(TextView textView, Spinner spinner, int i, EditText editText, ArrayList arrayList) {
        this.label = textView;
        this.spinner = spinner;
        this.defaultPosition = i;
        this.input = editText;
        this.items = arrayList;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // 0 and 8 are View.VISIBLE and View.GONE.
        int visibility = z ? 0 : 8;
        this.label.setVisibility(visibility);
        this.spinner.setVisibility(visibility);
        // Restores the spinner to defaultPosition and clears the input text and any error, so the
        // hidden field keeps no earlier value.
        if (!z) {
            int selectedItemPosition = this.spinner.getSelectedItemPosition();
            int i = this.defaultPosition;
            if (selectedItemPosition != i) {
                this.spinner.setSelection(i);
            }
            this.input.setText("");
            this.input.setError(null);
        }
        // Runs after the reset, so when unchecked the input is always hidden. When checked, it
        // shows only if isUnsetSize returns true for the selected position.
        this.input.setVisibility((z && ShowOptionsDialog.isUnsetSize(this.items, this.spinner.getSelectedItemPosition())) ? 0 : 8);
    }
}
