package unnamed;

// Foreign (ad-SDK / library) cases moved verbatim out of FocusChangeListener.java; stays out of the build.
class FocusChangeListenerForeign {
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.search.SearchView;
            case 2:
                DateSelector.b((EditText[]) owner, view, hasFocus);
                return;
            default:
                SearchView.f((SearchView) owner, view, hasFocus);
                return;
    // FocusChangeListener (moved by CORE): kind 1, the decompiled version's partition-size field focus (pendingFlag, private size state): no creator; this version's PartitionDialog sets its own focus listener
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
