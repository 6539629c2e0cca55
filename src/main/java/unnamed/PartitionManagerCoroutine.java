/*
 * Runs one of two coroutine bodies for PartitionManagerFragment, picked by the kind byte. Kind 0
 * ends the loading state and passes the current USB reading flag to the fragment's connection
 * observer. Kind 1 refreshes the partition screen from the view model and the USB device state.
 * invoke builds a fresh instance through create, which keeps the fragment and the kind, then runs
 * that instance's invokeSuspend at once with Unit. Both bodies read the fragment, its view model
 * and static UsbDeviceManager fields, and kind 1 also writes the view model's style, pending
 * actions and change log.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.torbera.commons.R;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class PartitionManagerCoroutine extends ArityLambda2 implements Function2 {
    /**
     * Selects the body: 0 finishes loading, and invokeSuspend treats any nonzero value as the
     * refresh; create turns every nonzero kind into 1.
     */
    public final byte kind;
    /**
     * Fragment whose views, view model and adapter the bodies read and update; create passes it to
     * every new instance.
     */
    public final PartitionManagerFragment fragment;

    /**
     * Does not run the body on this object: it makes a new instance via create and calls that
     * instance's invokeSuspend directly with Unit, so the body runs on the caller's thread and its
     * return value is dropped in favour of Unit.
     */
    @Override
    public final Object invoke(Object scopeArg, Object continuationArg) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        // create ignores the scope, so it only has to pass this cast.
        CoroutineScope coroutineScope = (CoroutineScope) scopeArg;
        Continuation continuation = (Continuation) continuationArg;
        // Both cases take the same steps, and create carries the kind over to the new instance.
        switch (kind) {
            case 0:
                ((PartitionManagerCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((PartitionManagerCoroutine) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    /**
     * Each body first passes the resumed value to CommonUtils4.throwIfFailed. For kind 1 that call
     * sits outside the try, so anything it throws skips the error logging below.
     */
    @Override  // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                CommonUtils4.throwIfFailed(result);
                PartitionManagerFragment partitionManagerFragment = this.fragment;
                // Loading is cleared before the observer is called, so the observer already sees
                // loading as false.
                partitionManagerFragment.viewModel.loading.setValue(Boolean.FALSE);
                // A null reading value is treated as false.
                Boolean reading = UsbDeviceManager.readingLiveData.getValue();
                partitionManagerFragment.usbConnectedObserver.invoke(reading != null ? reading.booleanValue() : false);
                return unit;
            default:
                CommonUtils4.throwIfFailed(result);
                // The catch below takes every Throwable, including the uninitialized-property
                // errors raised here for missing views, so a missing view ends the refresh
                // part-way and the changes made before it stay.
                try {
                    UsbDeviceManager usbDeviceManager = UsbDeviceManager.INSTANCE;
                    // The device counts as ready only when the reading flag is exactly TRUE and an
                    // active device is held; a null flag counts as not ready.
                    boolean deviceReady = Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE) && UsbDeviceManager.activeDeviceRef.get() != null;
                    // The size is queried only for a ready device; otherwise it is 0, so
                    // tooLargeForMbr is false. Example: 2199023255552 bytes exceeds the limit by
                    // 512 and counts as too large, while exactly 2199023255040 does not, because
                    // the test is strict.
                    long deviceSize = deviceReady ? UsbDeviceManager.getDeviceSize() : 0L;
                    // Larger than the MBR partition table can address
                    boolean tooLargeForMbr = 2199023255040L < deviceSize;
                    View convertButton = this.fragment.btnConvert;
                    // The convert button must exist before any state is changed; if it is null,
                    // the refresh throws here, before the forced conversion below.
                    if (convertButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnConvert");
                        throw null;
                    }
                    PartitionManagerFragment owner = this.fragment;
                    // Convert stays disabled unless the device is ready, partitioned and not too
                    // large for MBR, and its table is MBR, or GPT with at most four partitions;
                    // RAW and other styles never enable it.
                    boolean canConvert = false;
                    if (deviceReady) {
                        PartitionManagerViewModel bufferedEventListener = owner.viewModel;
                        if (bufferedEventListener.isPartitioned) {
                            PartitionStyle gptStyle = PartitionStyle.PARTITION_STYLE_GPT;
                            PartitionStyle mbrStyle = PartitionStyle.PARTITION_STYLE_MBR;
                            PartitionStyle currentStyle = bufferedEventListener.partitionStyle;
                            // Example: a ready, partitioned GPT device with 5 partitions fails the
                            // count test and stays disabled, while the same device with 4
                            // partitions is enabled if it is under the size limit.
                            if ((currentStyle == mbrStyle && currentStyle == mbrStyle && !tooLargeForMbr) || (currentStyle == gptStyle && owner.countPartitions() <= 4 && !tooLargeForMbr)) {
                                canConvert = true;
                            }
                        }
                    }
                    // The button state comes from the style read before the forced switch below; a
                    // too-large device fails both branches, so convert is disabled for it either
                    // way.
                    convertButton.setEnabled(canConvert);
                    if (tooLargeForMbr) {
                        PartitionManagerViewModel importController = this.fragment.viewModel;
                        // Nothing happens once the style is GPT, so repeated refreshes do not
                        // queue the conversion again.
                        if ((importController.partitionStyle) != PartitionStyle.PARTITION_STYLE_GPT) {
                            PartitionStyle original = importController.partitionStyle;
                            PartitionStyle mbrStyle = PartitionStyle.PARTITION_STYLE_MBR;
                            PartitionStyle gptStyle = PartitionStyle.PARTITION_STYLE_GPT;
                            // Only an MBR table gets a pending CONVERT action and a change-log
                            // line. Any other non-GPT style, such as RAW, is switched below with
                            // nothing queued, so it does not enable Undo or Apply.
                            if (original == mbrStyle && original == mbrStyle) {
                                importController.pendingActions.add(new Pair(OperationType.CONVERT, gptStyle));
                                ArrayList arrayList = importController.changeLog;
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                // The log line formats a resource string with part of the GPT
                                // style name taken by StringUtils3.substringAfter, using the full
                                // name as the fallback.
                                arrayList.add(DialogHelper.getFormattedString(R.string.partition_manager_convert_partition_table_to, StringUtils3.substringAfter(gptStyle.name(), "_", gptStyle.name())));
                            }
                            // Runs for every non-GPT style. A too-large size means the device is
                            // ready, so the table label below then reads GPT.
                            this.fragment.viewModel.partitionStyle = gptStyle;
                        }
                    }
                    // Undo and Apply are enabled together, only while at least one action is
                    // pending, including one queued just above.
                    View undoButton = this.fragment.btnUndo;
                    if (undoButton != null) {
                        undoButton.setEnabled(!this.fragment.viewModel.pendingActions.isEmpty());
                        View applyButton = this.fragment.btnApply;
                        if (applyButton != null) {
                            applyButton.setEnabled(!this.fragment.viewModel.pendingActions.isEmpty());
                            TextView textView = this.fragment.tvPartitionTable;
                            if (textView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tvPartitionTableType");
                                throw null;
                            }
                            // The label stays empty when no device is ready, or when the style is
                            // none of MBR, GPT or RAW.
                            String value = "";
                            if (deviceReady) {
                                PartitionStyle style = this.fragment.viewModel.partitionStyle;
                                PartitionStyle mbrStyle = PartitionStyle.PARTITION_STYLE_MBR;
                                if (style == mbrStyle) {
                                    value = "MBR";
                                } else {
                                    PartitionStyle gptStyle = PartitionStyle.PARTITION_STYLE_GPT;
                                    if (style == gptStyle) {
                                        value = "GPT";
                                    } else if (style == PartitionStyle.PARTITION_STYLE_RAW) {
                                        value = "RAW";
                                    }
                                }
                            }
                            textView.setText(value);
                            // Each partition action button is disabled and given visibility 8,
                            // which is View.GONE, in this order: create, format, remove, rename,
                            // wipe, backup, restore. Each field is null-checked on both reads. A
                            // null field throws at that point, leaving earlier buttons already
                            // hidden and later ones unchanged.
                            View createToDisable = this.fragment.btnCreatePartition;
                            if (createToDisable != null) {
                                createToDisable.setEnabled(false);
                                View createToHide = this.fragment.btnCreatePartition;
                                if (createToHide != null) {
                                    createToHide.setVisibility(8);
                                    View formatToDisable = this.fragment.btnFormatPartition;
                                    if (formatToDisable != null) {
                                        formatToDisable.setEnabled(false);
                                        View formatToHide = this.fragment.btnFormatPartition;
                                        if (formatToHide != null) {
                                            formatToHide.setVisibility(8);
                                            View removeToDisable = this.fragment.btnRemovePartition;
                                            if (removeToDisable != null) {
                                                removeToDisable.setEnabled(false);
                                                View removeToHide = this.fragment.btnRemovePartition;
                                                if (removeToHide != null) {
                                                    removeToHide.setVisibility(8);
                                                    View renameToDisable = this.fragment.btnRenamePartition;
                                                    if (renameToDisable != null) {
                                                        renameToDisable.setEnabled(false);
                                                        View renameToHide = this.fragment.btnRenamePartition;
                                                        if (renameToHide != null) {
                                                            renameToHide.setVisibility(8);
                                                            View wipeToDisable = this.fragment.btnWipePartition;
                                                            if (wipeToDisable != null) {
                                                                wipeToDisable.setEnabled(false);
                                                                View wipeToHide = this.fragment.btnWipePartition;
                                                                if (wipeToHide != null) {
                                                                    wipeToHide.setVisibility(8);
                                                                    View backupToDisable = this.fragment.btnBackupPartition;
                                                                    if (backupToDisable != null) {
                                                                        backupToDisable.setEnabled(false);
                                                                        View backupToHide = this.fragment.btnBackupPartition;
                                                                        if (backupToHide != null) {
                                                                            backupToHide.setVisibility(8);
                                                                            View restoreToDisable = this.fragment.btnRestorePartition;
                                                                            if (restoreToDisable != null) {
                                                                                restoreToDisable.setEnabled(false);
                                                                                View restoreToHide = this.fragment.btnRestorePartition;
                                                                                if (restoreToHide != null) {
                                                                                    restoreToHide.setVisibility(8);
                                                                                    // An empty change log shows a single placeholder
                                                                                    // message; otherwise the entries are joined with a
                                                                                    // blank line between them. Example: entries A and B
                                                                                    // show as A, an empty line, then B.
                                                                                    boolean isEmpty = this.fragment.viewModel.changeLog.isEmpty();
                                                                                    TextInputEditText changesEditText = this.fragment.etChanges;
                                                                                    if (isEmpty) {
                                                                                        // The text is cleared before the placeholder is
                                                                                        // appended, so repeated refreshes do not stack
                                                                                        // placeholders.
                                                                                        if (changesEditText != null) {
                                                                                            Editable existingText = changesEditText.getText();
                                                                                            if (existingText != null) {
                                                                                                existingText.clear();
                                                                                            }
                                                                                            // The field is read again for the append, with its
                                                                                            // own null check.
                                                                                            AppCompatEditText editor = this.fragment.etChanges;
                                                                                            if (editor != null) {
                                                                                                Editable changesText = editor.getText();
                                                                                                if (changesText != null) {
                                                                                                    DialogHelper helper = DialogHelper.INSTANCE;
                                                                                                    changesText.append(DialogHelper.getString2(R.string.partition_manager_no_actions_performed_yet));
                                                                                                }
                                                                                            } else {
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("etChanges");
                                                                                                throw null;
                                                                                            }
                                                                                        } else {
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("etChanges");
                                                                                            throw null;
                                                                                        }
                                                                                    } else if (changesEditText != null) {
                                                                                        // setText replaces the whole text, so this branch
                                                                                        // needs no separate clear.
                                                                                        changesEditText.setText(ListUtils.joinToString(this.fragment.viewModel.changeLog, "\n\n", null, null, null, 62));
                                                                                    } else {
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("etChanges");
                                                                                        throw null;
                                                                                    }
                                                                                    // Unlike the views above, a null adapter is not an
                                                                                    // error: the refresh just ends here, with the label,
                                                                                    // text and buttons already updated.
                                                                                    PartitionAdapter partitionAdapter = this.fragment.partitionAdapter;
                                                                                    if (partitionAdapter != null) {
                                                                                        PartitionManagerFragment adapterOwner = this.fragment;
                                                                                        // The adapter's items are replaced with the
                                                                                        // fragment's current partition descriptions before
                                                                                        // the selection is reset.
                                                                                        partitionAdapter.updateItems(adapterOwner.describePartitions());
                                                                                        PartitionAdapter adapter = adapterOwner.partitionAdapter;
                                                                                        if (adapter != null) {
                                                                                            PartitionManagerViewModel selection = adapter.selectionState;
                                                                                            // The selection is cleared by setting index -1, and
                                                                                            // the previously selected row is notified so it
                                                                                            // redraws unselected. The adapter field is read a
                                                                                            // second time and must still be non-null.
                                                                                            int previousIndex = selection.index;
                                                                                            selection.index = -1;
                                                                                            adapter.notifyItemChanged(previousIndex);
                                                                                            return unit;
                                                                                        }
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("partitionAdapter");
                                                                                        throw null;
                                                                                    }
                                                                                    return unit;
                                                                                }
                                                                                Intrinsics.throwUninitializedPropertyAccessException("btnRestorePartition");
                                                                                throw null;
                                                                            }
                                                                            Intrinsics.throwUninitializedPropertyAccessException("btnRestorePartition");
                                                                            throw null;
                                                                        }
                                                                        Intrinsics.throwUninitializedPropertyAccessException("btnBackupPartition");
                                                                        throw null;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException("btnBackupPartition");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("btnWipePartition");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("btnWipePartition");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("btnRenamePartition");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("btnRenamePartition");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("btnRemovePartition");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("btnRemovePartition");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("btnFormatPartition");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("btnFormatPartition");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("btnCreatePartition");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("btnCreatePartition");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("btnApply");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnUndo");
                    throw null;
                } catch (Throwable t) {
                    MiscUtils.logErrorAndRethrow("Error updating UI: ", t.getMessage(), "PartitionManagerFragment", t, t);
                    return unit;
                }
        }
    }

    /**
     * Arity 2 matches the two-argument invoke; the continuation goes to the base class.
     */
    public PartitionManagerCoroutine(PartitionManagerFragment partitionManagerFragment, Continuation continuation, byte kind) {
        super(2, continuation);
        this.kind = kind;
        this.fragment = partitionManagerFragment;
    }

    /**
     * Makes the fresh instance that invoke runs. The value argument is ignored; kind 0 stays 0 and
     * any other kind becomes 1.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        byte kind = this.kind;
        PartitionManagerFragment partitionManagerFragment = this.fragment;
        switch (kind) {
            case 0:
                return new PartitionManagerCoroutine(partitionManagerFragment, continuation, (byte) 0);
            default:
                return new PartitionManagerCoroutine(partitionManagerFragment, continuation, (byte) 1);
        }
    }
}
