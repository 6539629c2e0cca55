/*
 * Routes clicks from three kinds of views through one listener. Case 0 clears focus from a
 * partition dialog's two inputs and hides the soft keyboard. Case 8 opens a URL and then either
 * closes the update dialog or ends the process. Every other case toggles the selected row of a
 * partition list. The row selection lives in the adapter's view model, so the adapter, that model
 * and the listener stay in step.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torbera.data.OutOfDateDialog;

import java.util.List;

/**
 * A single listener serves several of the app's views. caseId picks the branch, and target and argument
 * are cast to that branch's types, so a mismatched pair throws ClassCastException when clicked.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Only 0 and 8 have their own branches; 9 and every other value, negatives included, run the
     * list-row branch.
     */
    public final byte caseId;
    public final Object target;
    public final Object argument;

    public ClickHandler(Object obj, Object obj2, byte b) {
        this.caseId = b;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.caseId) {
            case 0:
                PartitionDialog partitionDialog = (PartitionDialog) this.target;
                View view = (View) this.argument;
                View view2 = partitionDialog.volumeLabelInput;
                // A null field means the dialog's inputs were never assigned, so the Kotlin
                // runtime throws here instead of going on.
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etVolumeLabel");
                    throw null;
                }
                view2.clearFocus();
                View view3 = partitionDialog.sizeInput;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etSize");
                    throw null;
                }
                view3.clearFocus();
                Context it = partitionDialog.getContext();
                // With no context the keyboard is left as it is, but both inputs have still lost
                // focus.
                Object systemService = it != null ? it.getSystemService("input_method") : null;
                InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                if (inputMethodManager != null) {
                    // The token comes from the view passed as argument, so that view must be
                    // attached to the keyboard's window.
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return;
                }
                return;
            case 8:
                String url = (String) this.target;
                OutOfDateDialog context = (OutOfDateDialog) this.argument;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
                intent.addFlags(268435456);
                context.startActivity(intent);
                // A non-forced update only finishes the dialog activity; a forced one stops the
                // whole process after the viewer is started.
                if (!context.getForceUpdate()) {
                    context.finish();
                    return;
                } else {
                    System.exit(0);
                    // Runs only if System.exit returns, and throws when it does.
                    KindDispatcher.throwRuntime("System.exit returned normally, while it was supposed to halt JVM.");
                    return;
                }
            case 9:
            default:
                PartitionViewHolder holder2 = (PartitionViewHolder) this.target;
                PartitionAdapter adapter2 = (PartitionAdapter) this.argument;
                PartitionManagerViewModel importController = adapter2.selectionState;
                int bindingAdapterPosition2 = holder2.getBindingAdapterPosition();
                // -1 is RecyclerView's NO_POSITION; a holder that is not bound to a row is
                // ignored.
                if (bindingAdapterPosition2 != -1) {
                    DeviceHolder deviceHolder2 = UsbDeviceManager.activeDeviceRef.get();
                    // Selection changes only while a device is held and readingLiveData is TRUE;
                    // otherwise the tap does nothing.
                    if ((deviceHolder2 != null ? deviceHolder2.device : null) != null && Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE)) {
                        PartitionViewUpdater partitionViewUpdater2 = adapter2.listener;
                        int i3 = importController.index;
                        // Tapping the selected row clears the selection. Example: index 3, tap row
                        // 3: index becomes -1, row 3 is redrawn and the listener gets -1.
                        if (i3 == bindingAdapterPosition2) {
                            importController.index = -1;
                            adapter2.notifyItemChanged(i3);
                            partitionViewUpdater2.invoke(-1);
                            return;
                        }
                        // Otherwise the new row is selected, and both the old and new rows are
                        // redrawn. Example: index 3, tap row 5: rows 3 and 5 are redrawn and the
                        // listener gets 5.
                        importController.index = bindingAdapterPosition2;
                        adapter2.notifyItemChanged(i3);
                        adapter2.notifyItemChanged(importController.index);
                        partitionViewUpdater2.invoke(Integer.valueOf(bindingAdapterPosition2));
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
