/*
 * Handles clicks for the partition manager's buttons, with the byte given at construction choosing
 * one behaviour per instance: create, format, remove, rename, wipe, back up, restore, apply
 * pending changes, launch a coroutine, or convert the partition table. Most branches read the
 * selected row index from the fragment's adapter and the matching PartitionItem from the view
 * model's list. They then open a dialog whose callback object carries the fragment and index
 * onward. Device geometry comes from the shared active-device reference. Every branch except the
 * coroutine launch catches any Throwable and logs it, so those clicks never throw out of onClick.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.torbera.blockdevice.BlockDevice;
import com.torbera.commons.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

public final class PartitionActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 through 8 have their own branches, and any other
     * value falls to the table conversion branch.
     */
    public final byte action;
    /**
     * The adapter, view model, convert button and message display are read from this fragment on
     * every click; if the adapter or button is still unset, the branch fails and the catch logs
     * it.
     */
    public final PartitionManagerFragment fragment;

    public PartitionActionListener(PartitionManagerFragment fragment, byte b) {
        this.action = b;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Every branch reads the fragment's current state at click time, so the same listener
        // follows changes in selection and partition list.
        switch (action) {
            case 0: {
                try {
                    PartitionAdapter adapter = fragment.partitionAdapter;
                    PartitionManagerViewModel viewModel = fragment.viewModel;
                    // Either throwUninitialized throws or the throw null does, so the branch never
                    // continues with a null adapter.
                    if (adapter == null) {
                        LateinitChecks.throwUninitialized("partitionAdapter");
                        throw null;
                    }
                    // -1 means no row is selected, and the size check also skips an index left
                    // over from a longer list; with no valid selection the click does nothing.
                    int selected = adapter.selectionState.index;
                    if (selected != -1 && selected < viewModel.partitions.size()) {
                        PartitionItem entry = viewModel.partitions.get(selected);
                        // MBR tables are limited to four partitions, so creating is refused once
                        // the fragment counts four or more, e.g. 4 existing partitions shows the
                        // limit message and opens no dialog.
                        if (viewModel.partitionStyle == PartitionStyle.PARTITION_STYLE_MBR
                                && fragment.getPartitionCount() >= 4) {
                            fragment.showMessage(DialogHelper.getString2(R.string.partition_manager_mbr_partition_tables_are_limited_to_4_partitions));
                            return;
                        }
                        // The active device is fetched again for each value it supplies, so a
                        // device that goes away in between only makes that one value fall back.
                        AtomicReference currentDevice = UsbDeviceManager.activeDeviceRef;
                        // Sector size stays 512 bytes when there is no device or no block device.
                        int sectorSize = 512;
                        DeviceHolder device = (DeviceHolder) currentDevice.get();
                        if (device != null) {
                            BlockDevice blockDevice = device.device;
                            if (blockDevice != null) {
                                sectorSize = blockDevice.getBlockSize();
                            }
                        }
                        // The size limit starts at the selected row's block count and is trimmed
                        // only if the row would reach into the disk's last 33 sectors.
                        long startSector = entry.getStartSector();
                        long maxSectors = entry.getBlockCount();
                        long endSector = startSector + maxSectors;
                        DeviceHolder deviceForTotal = (DeviceHolder) currentDevice.get();
                        BlockDevice totalDevice;
                        long totalSectors;
                        if (deviceForTotal != null && (totalDevice = deviceForTotal.device) != null) {
                            totalSectors = totalDevice.getBlockCount();
                        } else {
                            totalSectors = 0L;
                        }
                        // The last 33 sectors of the disk stay free
                        if (endSector > totalSectors - 33L) {
                            long deviceSectors = 0L;
                            DeviceHolder deviceForLimit = (DeviceHolder) currentDevice.get();
                            if (deviceForLimit != null) {
                                BlockDevice limitDevice = deviceForLimit.device;
                                if (limitDevice != null) {
                                    deviceSectors = limitDevice.getBlockCount();
                                }
                            }
                            // Caps the size so the row ends 33 sectors before the disk end, e.g.
                            // 10000 total sectors with start 9000 and 1000 blocks ends at 10000,
                            // above 9967, so max_sectors becomes 10000 - 9000 - 33 = 967; start
                            // 2048 with 1000 blocks ends at 3048 and keeps 1000.
                            maxSectors = deviceSectors - startSector - 33L;
                        }
                        // Without a fragment manager there is nowhere to show the dialog, so the
                        // click is dropped with no message.
                        FragmentManager manager = BaseFragment.getActivityFragmentManager();
                        if (manager != null) {
                            PartitionDialog dialog = new PartitionDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("sector_size", sectorSize);
                            bundle.putLong("max_sectors", maxSectors);
                            dialog.setArguments(bundle);
                            // The dialog's result callback runs a VolumeMountTask with the chosen
                            // parameters, this fragment and the captured start sector, using the
                            // continuation the dialog passes in.
                            dialog.setDialogListener((params, cont) -> new VolumeMountTask(params, fragment, startSector).run(cont));
                            dialog.show(manager, null);
                            return;
                        }
                    }
                } catch (Throwable e) {
                    // Failures, including an unset adapter, are only logged under the fragment's
                    // tag; the user sees no message.
                    LogUtils.logError("Error creating partition: ", e.getMessage(), "PartitionManagerFragment", e, e);
                }
                return;
            }
            case 1: {
                try {
                    PartitionAdapter adapter = fragment.partitionAdapter;
                    PartitionManagerViewModel viewModel = fragment.viewModel;
                    if (adapter == null) {
                        LateinitChecks.throwUninitialized("partitionAdapter");
                        throw null;
                    }
                    int selected = adapter.selectionState.index;
                    if (selected != -1 && selected < viewModel.partitions.size()) {
                        PartitionItem entry = viewModel.partitions.get(selected);
                        // A null file system marks unallocated space, which has nothing to format.
                        if (entry.getFileSystem() == null) {
                            fragment.showMessage(DialogHelper.getString2(R.string.partition_manager_cannot_format_unallocated_space_please_create_a_partition_first));
                            return;
                        }
                        FragmentManager manager = BaseFragment.getActivityFragmentManager();
                        if (manager != null) {
                            String name = entry.getName();
                            long sectorCount = entry.getBlockCount();
                            AtomicReference currentDevice = UsbDeviceManager.activeDeviceRef;
                            DeviceHolder device = (DeviceHolder) currentDevice.get();
                            BlockDevice blockDevice;
                            int bytesPerSector;
                            if (device != null && (blockDevice = device.device) != null) {
                                bytesPerSector = blockDevice.getBlockSize();
                            } else {
                                bytesPerSector = 512;
                            }
                            // Row size in bytes is block count times sector size, e.g. 2048 blocks
                            // at 512 bytes gives 1048576; the int sector size is widened, so the
                            // product is computed as a long.
                            long sizeBytes = sectorCount * bytesPerSector;
                            int sectorSize = 512;
                            DeviceHolder deviceForSectorSize = (DeviceHolder) currentDevice.get();
                            if (deviceForSectorSize != null) {
                                BlockDevice sectorDevice = deviceForSectorSize.device;
                                if (sectorDevice != null) {
                                    sectorSize = sectorDevice.getBlockSize();
                                }
                            }
                            // Kind 2 of PartitionIndexAction is used as the format callback for
                            // the selected index; the backup and restore branches below use kinds
                            // 0 and 1.
                            PartitionIndexAction onFormat = new PartitionIndexAction(fragment, selected, null, (byte) 2);
                            // Every FileSystemType entry, copied into an array, is offered
                            // alongside the row name, byte size and sector size.
                            FormatPartitionDialog.newInstance(name, sizeBytes, sectorSize,
                                    FileSystemType.ENTRIES.toArray(new FileSystemType[0]), false, onFormat)
                                    .show(manager, null);
                            return;
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.logError("Error formatting partition: ", e.getMessage(), "PartitionManagerFragment", e, e);
                }
                return;
            }
            case 2: {
                try {
                    PartitionAdapter adapter = fragment.partitionAdapter;
                    if (adapter == null) {
                        LateinitChecks.throwUninitialized("partitionAdapter");
                        throw null;
                    }
                    int selected = adapter.selectionState.index;
                    if (selected != -1 && selected < fragment.viewModel.partitions.size()) {
                        // This branch only asks for confirmation; RemovePartitionAction, holding
                        // the fragment and index, is given to the dialog as its confirm action.
                        DialogHelper.showConfirmDialog(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.partition_manager_remove_partition),
                                DialogHelper.getString2(R.string.partition_manager_are_you_sure_you_want_to_remove_this_partition_this_will_delete_all_data_on_it),
                                DialogHelper.getString2(R.string.partition_manager_delete), DialogHelper.getString2(R.string.partition_manager_cancel),
                                new RemovePartitionAction(fragment, selected, null), null, null, null, null, 8160);
                    }
                } catch (Throwable e) {
                    LogUtils.logError("Error removing partition: ", e.getMessage(), "PartitionManagerFragment", e, e);
                }
                return;
            }
            case 3: {
                try {
                    PartitionAdapter adapter = fragment.partitionAdapter;
                    PartitionManagerViewModel viewModel = fragment.viewModel;
                    if (adapter == null) {
                        LateinitChecks.throwUninitialized("partitionAdapter");
                        throw null;
                    }
                    int selected = adapter.selectionState.index;
                    if (selected != -1 && selected < viewModel.partitions.size()) {
                        String name = viewModel.partitions.get(selected).getName();
                        // The current name pre-fills the input and is also handed to
                        // RenamePartitionAction with the index.
                        DialogHelper.showInputDialog(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.partition_manager_rename), name,
                                DialogHelper.getString2(R.string.partition_manager_enter_new_name), 0,
                                DialogHelper.getString2(R.string.partition_manager_ok), null,
                                DialogHelper.getString2(R.string.partition_manager_cancel),
                                new RenamePartitionAction(name, fragment, selected, null), null, 1624);
                    }
                } catch (Throwable e) {
                    LogUtils.logError("Error renaming partition: ", e.getMessage(), "PartitionManagerFragment", e, e);
                }
                return;
            }
            case 4: {
                try {
                    PartitionAdapter adapter = fragment.partitionAdapter;
                    PartitionManagerViewModel viewModel = fragment.viewModel;
                    if (adapter == null) {
                        LateinitChecks.throwUninitialized("partitionAdapter");
                        throw null;
                    }
                    int selected = adapter.selectionState.index;
                    if (selected != -1 && selected < viewModel.partitions.size()) {
                        // Only unallocated space on the whole disk
                        boolean wholeDiskUnallocated = viewModel.partitions.get(selected).getFileSystem() == null
                                && viewModel.partitions.size() == 1;
                        // wholeDiskUnallocated is true only when the list has a single row with no
                        // file system, e.g. a blank disk; WipePartitionAction gets it with the
                        // index.
                        DialogHelper.showConfirmDialog(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.partition_manager_wipe_partition),
                                DialogHelper.getString2(R.string.partition_manager_are_you_sure_you_want_to_wipe_this_partition_this_will_delete_all_data_on_it),
                                DialogHelper.getString2(R.string.partition_manager_wipe), DialogHelper.getString2(R.string.partition_manager_cancel),
                                new WipePartitionAction(fragment, selected, wholeDiskUnallocated, null), null, null, null, null, 8160);
                    }
                } catch (Throwable e) {
                    LogUtils.logError("Error wiping partition: ", e.getMessage(), "PartitionManagerFragment", e, e);
                }
                return;
            }
            case 5: {
                try {
                    PartitionAdapter adapter = fragment.partitionAdapter;
                    PartitionManagerViewModel viewModel = fragment.viewModel;
                    if (adapter == null) {
                        LateinitChecks.throwUninitialized("partitionAdapter");
                        throw null;
                    }
                    int selected = adapter.selectionState.index;
                    if (selected != -1 && selected < viewModel.partitions.size()) {
                        // Like the format branch, backing up unallocated space is refused with a
                        // message.
                        if (viewModel.partitions.get(selected).getFileSystem() == null) {
                            fragment.showMessage(DialogHelper.getString2(R.string.partition_manager_cannot_backup_unallocated_space_please_create_a_partition_first));
                            return;
                        }
                        // The picked file goes to kind 0 of PartitionIndexAction, bound to the
                        // selected index.
                        DialogHelper.INSTANCE.selectBackupFile("rw", new PartitionIndexAction(fragment, selected, null, (byte) 0));
                    }
                } catch (Throwable e) {
                    LogUtils.logError("Error backing up partition: ", e.getMessage(), "PartitionManagerFragment", e, e);
                }
                return;
            }
            case 6: {
                try {
                    PartitionAdapter adapter = fragment.partitionAdapter;
                    if (adapter == null) {
                        LateinitChecks.throwUninitialized("partitionAdapter");
                        throw null;
                    }
                    int selected = adapter.selectionState.index;
                    if (selected != -1 && selected < fragment.viewModel.partitions.size()) {
                        // Unlike backup, restore has no unallocated check, so any valid selection
                        // opens the file picker with the kind 1 callback.
                        DialogHelper.INSTANCE.selectRestoreFile("rw", new PartitionIndexAction(fragment, selected, null, (byte) 1));
                    }
                } catch (Throwable e) {
                    LogUtils.logError("Error restoring partition: ", e.getMessage(), "PartitionManagerFragment", e, e);
                }
                return;
            }
            case 7: {
                PartitionManagerViewModel viewModel = fragment.viewModel;
                try {
                    // With no pending actions the click does nothing.
                    if (!viewModel.pendingActions.isEmpty()) {
                        // Counts pending create and format operations, capped at 3
                        IntHolder dataOperations = new IntHolder();
                        // Each pending action is a pair whose first element is its OperationType;
                        // only CREATE and FORMAT add one, e.g. CREATE, FORMAT and one other type
                        // count 2.
                        for (Pair pair : viewModel.pendingActions) {
                            Object type = pair.getFirst();
                            dataOperations.value += (type != OperationType.CREATE && type != OperationType.FORMAT ? 0 : 1);
                        }
                        // The confirmation level is the count capped at 3: 2 operations give 2, 5
                        // give 3 and also write 3 back into the holder passed to
                        // ApplyChangesAction, and none gives 0.
                        int confirmLevel = 3;
                        int count = dataOperations.value;
                        if (count > 3) {
                            dataOperations.value = 3;
                        } else {
                            confirmLevel = count;
                        }
                        ConfirmDialogs.showApplyConfirmation(
                                DialogHelper.getString2(R.string.partition_manager_are_you_sure_you_want_to_apply_all_changes_this_operation_cannot_be_undone),
                                new ApplyChangesAction(fragment, dataOperations, null), confirmLevel);
                    }
                } catch (Throwable e) {
                    LogUtils.logError("Error applying changes: ", e.getMessage(), "PartitionManagerFragment", e, e);
                    // Unlike the other branches, a failure here is also shown to the user with the
                    // exception message.
                    fragment.showMessage(DialogHelper.getString2(R.string.partition_manager_failed_to_apply_changes, new Object[]{e.getMessage()}));
                }
                return;
            }
            case 8:
                // This branch has no try block of its own; it launches PartitionFragmentTask kind
                // 2 in the application scope.
                Coroutines.launch(AppUtils.getAppScope(), null, null, new PartitionFragmentTask(fragment, null, (byte) 2), 3);
                return;
            default: {
                try {
                    // Reached for any action value not matched above.
                    PartitionStyle currentStyle = fragment.viewModel.partitionStyle;
                    PartitionStyle targetStyle = PartitionStyle.PARTITION_STYLE_GPT;
                    // Converting GPT with more than four partitions is refused with the MBR limit
                    // message only while the convert button is disabled; an enabled button goes on
                    // to the confirmation.
                    if (currentStyle == targetStyle && fragment.getPartitionCount() > 4) {
                        View convertButton = fragment.btnConvert;
                        if (convertButton == null) {
                            LateinitChecks.throwUninitialized("btnConvert");
                            throw null;
                        }
                        if (!convertButton.isEnabled()) {
                            fragment.showMessage(DialogHelper.getString2(R.string.partition_manager_cannot_convert_gpt_to_mbr_mbr_supports_maximum_4_partitions));
                            return;
                        }
                    }
                    View convertButton = fragment.btnConvert;
                    if (convertButton == null) {
                        LateinitChecks.throwUninitialized("btnConvert");
                        throw null;
                    }
                    // In every other case a disabled button ends the click with no message.
                    if (convertButton.isEnabled()) {
                        PartitionStyle style = fragment.viewModel.partitionStyle;
                        // The target is GPT only when the current style is MBR; GPT or a missing
                        // style targets MBR.
                        if (style != PartitionStyle.PARTITION_STYLE_MBR) {
                            targetStyle = PartitionStyle.PARTITION_STYLE_MBR;
                        }
                        String title = DialogHelper.getString2(R.string.partition_manager_convert_partition_table);
                        PartitionStyle fromStyle = fragment.viewModel.partitionStyle;
                        String fromStyleName;
                        String fromName;
                        // Style names are cut to the text after the last underscore, e.g.
                        // PARTITION_STYLE_GPT becomes GPT; a null style puts null in the message.
                        if (fromStyle != null && (fromStyleName = fromStyle.name()) != null) {
                            fromName = StringUtils.substringAfterLast(fromStyleName, "_", fromStyleName);
                        } else {
                            fromName = null;
                        }
                        String targetStyleName = targetStyle.name();
                        String toName = StringUtils.substringAfterLast(targetStyleName, "_", targetStyleName);
                        // ConvertTableAction kind 0, holding the fragment and target style, is the
                        // confirm action.
                        DialogHelper.showConfirmDialog(DialogHelper.INSTANCE, title,
                                DialogHelper.getString2(R.string.partition_manager_convert_from_to, new Object[]{fromName, toName}),
                                DialogHelper.getString2(R.string.partition_manager_convert), DialogHelper.getString2(R.string.partition_manager_cancel),
                                new ConvertTableAction(fragment, targetStyle, null, (byte) 0), null, null, null, null, 8160);
                    }
                } catch (Throwable e) {
                    LogUtils.logError("Error converting partition table: ", e.getMessage(), "PartitionManagerFragment", e, e);
                }
                return;
            }
        }
    }
}
