/*
 * Reacts to focus changes according to kind: kind 0 hides the keyboard for a BrowserActivity's URL
 * field when the view loses focus, and every other kind does nothing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.torbera.commons.BrowserActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final byte kind;
    public final Object target;

    public FocusChangeListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int mode = this.kind;
        Object owner = this.target;
        switch (mode) {
            case 0:
                BrowserActivity browserActivity = (BrowserActivity) owner;
                // Gaining focus is ignored; only losing it hides the keyboard.
                if (hasFocus) {
                    return;
                }
                browserActivity.hideKeyboard(browserActivity.urlField);
                return;
        }
    }
}
