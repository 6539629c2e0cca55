package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.torbera.commons.BrowserActivity;

/**
 * kind picks the handler: 0 browser URL field, 1 partition size dialog, 2 date selector fields,
 * and any other value SearchView.
 */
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
                // Gaining focus changes nothing here; only losing focus hides the keyboard.
                if (hasFocus) {
                    return;
                }
                browserActivity.hideKeyboard(browserActivity.urlField);
                return;
            case 1:
                PartitionDialog partitionDialog = (PartitionDialog) owner;
                // The flag tracks every focus change, including gains.
                partitionDialog.pendingFlag = hasFocus;
                // The size is checked only when focus leaves an enabled size field while a custom
                // size is chosen.
                if (!hasFocus) {
                    View sizeView = partitionDialog.sizeInput;
                    if (sizeView == null) {
                        // Each view is checked for null every time it is read; throw null makes
                        // sure nothing continues past a missing view.
                        Intrinsics.throwUninitializedPropertyAccessException("etSize");
                        throw null;
                    }
                    if (sizeView.isEnabled()) {
                        CompoundButton compoundButton = partitionDialog.customSizeCheckBox;
                        if (compoundButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("chkCustomPartitionSize");
                            throw null;
                        }
                        if (compoundButton.isChecked()) {
                            EditText editText = partitionDialog.sizeInput;
                            if (editText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etSize");
                                throw null;
                            }
                            Editable text = editText.getText();
                            // A null or blank field is not parsed and takes the fallback path.
                            if (text == null || StringUtils3.isBlank(text)) {
                                // Empty input falls back to the maximum size.
                                partitionDialog.isUpdating = true;
                                // The value and the current size both get maxSize so they match
                                // before the text is redrawn.
                                partitionDialog.sizeValue.setValue(partitionDialog.maxSize);
                                partitionDialog.currentSize = partitionDialog.maxSize;
                                partitionDialog.updateSizeText();
                                partitionDialog.isUpdating = false;
                                return;
                            }
                            EditText sizeEditText = partitionDialog.sizeInput;
                            if (sizeEditText != null) {
                                // Non-blank text goes on as a plain string for onSizeInputChanged
                                // to handle.
                                partitionDialog.onSizeInputChanged(sizeEditText.getText().toString());
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("etSize");
                                throw null;
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
