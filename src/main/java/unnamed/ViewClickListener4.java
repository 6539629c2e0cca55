/*
 * Handles clicks on four screens. For the bad-blocks and format fragments it passes a warning
 * string and an UpdateBannerContinuation to PurchaseTokenManager.launchInScope; for the
 * defragmenter it launches a DefragStarter in the fragment's lifecycle scope; otherwise it clears
 * focus from the format-partition dialog's volume label and hides the soft keyboard.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.torbera.blockdevice.BlockDevice;
import com.torbera.commons.R;

/**
 * One listener class shared by several of the app's views. kind picks the handler, and viewModel
 * must be the type that case casts to, or the click throws ClassCastException.
 */
public final class ViewClickListener4 implements View.OnClickListener {
    // Selects which target handles the click.
    public final byte kind;
    public final Object viewModel;

    public ViewClickListener4(Object obj, byte b) {
        this.kind = b;
        this.viewModel = obj;
    }

    @Override
    public final void onClick(View view) {
        // Only 0, 15 and 17 have their own branches; 18 and every other value fall to the dialog
        // branch, so a mismatched kind surfaces there as ClassCastException.
        switch (this.kind) {
            case 0: {
                BadBlocksFragment badBlocksFragment = (BadBlocksFragment) this.viewModel;
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                // Both the continuation tag and the last launchInScope argument are 0 here; case
                // 17 uses 1 for both, with the format string.
                PurchaseTokenManager.launchInScope(DialogHelper.getString2(R.string.bad_blocks_all_data_will_be_deleted), new UpdateBannerContinuation(badBlocksFragment, null, (byte) 0), 0);
                return;
            }
            case 15: {
                DefragmenterFragment defragmenterFragment = (DefragmenterFragment) this.viewModel;
                // The fragment's lifecycle scope is passed as the scope, the two nulls and the
                // trailing 3 as given.
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(defragmenterFragment), null, null, new DefragStarter(defragmenterFragment, null, (byte) 3), 3);
                return;
            }
            case 17: {
                FormatFragment formatFragment = (FormatFragment) this.viewModel;
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                PurchaseTokenManager.launchInScope(DialogHelper.getString2(R.string.format_all_data_will_be_deleted), new UpdateBannerContinuation(formatFragment, null, (byte) 1), 1);
                return;
            }
            case 18:
            default: {
                Object obj2 = this.viewModel;
                FormatPartitionDialog formatPartitionDialog = (FormatPartitionDialog) obj2;
                View editText = formatPartitionDialog.volumeLabelEdit;
                Object systemService = null;
                // A click before volumeLabelEdit is set throws
                // UninitializedPropertyAccessException naming etVolumeLabel, before focus is
                // touched.
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etVolumeLabel");
                    throw null;
                }
                editText.clearFocus();
                Context context2 = formatPartitionDialog.getContext();
                // A null context leaves systemService null, so focus is still cleared but the
                // keyboard step is skipped.
                if (context2 != null) {
                    systemService = context2.getSystemService("input_method");
                }
                // The instanceof test turns any other service object into null instead of a
                // ClassCastException.
                InputMethodManager inputMethodManager2 = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
                if (inputMethodManager2 != null) {
                    View editText2 = formatPartitionDialog.volumeLabelEdit;
                    // The field is read again, so the same uninitialized check is repeated.
                    if (editText2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etVolumeLabel");
                        throw null;
                    }
                    // Flags 0 asks for the keyboard to be hidden with no extra conditions.
                    inputMethodManager2.hideSoftInputFromWindow(editText2.getWindowToken(), 0);
                    return;
                }
                return;
            }
        }
    }
}
