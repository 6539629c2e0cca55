/*
 * Click listener that forwards the stored picker and the clicked view to one of two static
 * MaterialTimePicker methods, chosen by the byte set at construction.
 */
package unnamed;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

public final class TimePickerClickListener implements View.OnClickListener {
    public final byte switchingField;
    public final MaterialTimePicker picker;

    public TimePickerClickListener(MaterialTimePicker materialTimePicker, byte b) {
        this.switchingField = b;
        this.picker = materialTimePicker;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.switchingField;
        MaterialTimePicker materialTimePicker = this.picker;
        // 0 selects y; any other value selects z.
        switch (b) {
            case (byte) 0:
                MaterialTimePicker.y(materialTimePicker, view);
                return;
            default:
                MaterialTimePicker.z(materialTimePicker, view);
                return;
        }
    }
}
