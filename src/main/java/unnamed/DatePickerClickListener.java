package unnamed;

import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;

/**
 * Click listener that routes a click to one of three actions on the date picker; a byte fixed at
 * construction chooses the action.
 */
public final class DatePickerClickListener implements View.OnClickListener {

    public final MaterialDatePicker picker;
    public final byte kind;

    public DatePickerClickListener(MaterialDatePicker picker, byte kind) {
        this.kind = kind;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        byte kind = this.kind;
        MaterialDatePicker picker = this.picker;
        // Code 0 calls the static x with the picker and view, 1 calls the positive-button handler,
        // and any other value calls the negative-button handler.
        switch(kind) {
            case 0:
                MaterialDatePicker.x(picker, view);
                return;
            case 1:
                picker.onPositiveButtonClick(view);
                return;
            default:
                picker.onNegativeButtonClick(view);
        }
    }
}
