/*
 * Ties a click on any view to toggling one checkbox.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class CheckBoxToggleListener implements View.OnClickListener {
    public final byte eventType;
    public final AppCompatCheckBox targetCheckBox;

    public CheckBoxToggleListener(AppCompatCheckBox checkBox, byte eventType) {
        this.eventType = eventType;
        this.targetCheckBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        byte eventType = this.eventType;
        CompoundButton compoundButton = this.targetCheckBox;
        // All three branches call toggle(), so the event type never changes the outcome; a click
        // always flips the checkbox between checked and unchecked.
        switch (eventType) {
            case 0:
                compoundButton.toggle();
                return;
            case 1:
                compoundButton.toggle();
                return;
            default:
                compoundButton.toggle();
                return;
        }
    }
}
