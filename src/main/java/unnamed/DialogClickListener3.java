/*
 * Handles clicks in the format-partition dialog with one of two actions chosen by kind, each run
 * after invoking the listener. Kind 0 launches FormatDialogTask kind 0 on the IO dispatcher and
 * dismisses the dialog. Any other kind reads the chosen file system, volume size, cluster size and
 * label. It rejects sizes the FAT checks disallow with a message and leaves the dialog open;
 * otherwise it launches a SuspendTask carrying those choices and dismisses. A failure while
 * gathering or launching prints its stack trace, launches FormatDialogTask kind 1 instead and
 * dismisses.
 */
package unnamed;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.AdapterView;

import com.torbera.commons.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlinx.coroutines.Dispatchers;

public final class DialogClickListener3 implements View.OnClickListener {
    public final byte kind;
    public final FormatPartitionDialog dialog;
    public final SwitchTaskFunction listener;

    public DialogClickListener3(SwitchTaskFunction switchTaskFunction, FormatPartitionDialog formatPartitionDialog, byte kind) {
        this.kind = kind;
        this.listener = switchTaskFunction;
        this.dialog = formatPartitionDialog;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Used only by the second kind; it stays 0 unless the cluster spinner yields a value.
        int clusterSize = 0;
        FormatPartitionDialog formatPartitionDialog = this.dialog;
        SwitchTaskFunction switchTaskFunction = this.listener;
        switch (this.kind) {
            case 0:
                {
                    int i = FormatPartitionDialog.dialogCode;
                    switchTaskFunction.invoke();
                    try {
                        kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher2 = CoroutineDefaults.defaultSource;
                        Coroutines.launch(ListFactory.createScope(Dispatchers.getIO()), null, null, new FormatDialogTask(formatPartitionDialog, null, (byte) 0), 3);
                    } finally {
                        // This runs in finally, so the dialog closes even when launching throws.
                        formatPartitionDialog.dismiss();
                    }
                    return;
                }
            default:
                {
                    int i = FormatPartitionDialog.dialogCode;
                    switchTaskFunction.invoke();
                    Throwable th;
                    // Both try blocks below either break out of this labelled block or fall out of
                    // it with th set, reaching the shared failure path; every successful or
                    // rejected path returns inside it.
                    failed:
                    {
                        FileSystemType fileSystemType2;
                        long volumeSize;
                        try {
                            AdapterView spinnerFileSystemType = formatPartitionDialog.fileSystemSpinner;
                            // An unassigned spinner throws here, and the catch routes that to the
                            // failure path.
                            if (spinnerFileSystemType == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("spinnerFileSystemType");
                                throw null;
                            }
                            fileSystemType2 = (FileSystemType) spinnerFileSystemType.getSelectedItem();
                            if (fileSystemType2 == null) {
                                fileSystemType2 = FileSystemType.EXFAT;
                            }
                            volumeSize = formatPartitionDialog.getVolumeSize();
                        } catch (Throwable th2) {
                            th = th2;
                            break failed;
                        }
                        try {
                            // 33554432 is 32 × 1024 × 1024 bytes. Each size check is skipped once
                            // labelEdited is true, and a failed check shows its message and
                            // returns without dismissing, so the user can change the choice.
                            if (volumeSize < 33554432L && fileSystemType2 == FileSystemType.FAT32 && !formatPartitionDialog.labelEdited) {
                                DialogHelper dialogHelper3 = DialogHelper.INSTANCE;
                                DriveUtils.showMessage(DialogHelper.getString2(R.string.dialogs_fat32_is_not_supported_for_devices_less_than_32mb));
                                return;
                            }
                            // 2199023255040 equals (2^32 − 1) × 512 bytes, which is 512 short of
                            // 2^41.
                            if (formatPartitionDialog.getVolumeSize() > 2199023255040L && fileSystemType2 == FileSystemType.FAT32 && !formatPartitionDialog.labelEdited) {
                                DialogHelper dialogHelper2 = DialogHelper.INSTANCE;
                                DriveUtils.showMessage(DialogHelper.getString2(R.string.dialogs_fat32_is_not_supported_for_devices_larger_than_2tb));
                                return;
                            }
                            // 2147483648 is 2^31 bytes, so FAT16 is rejected for any larger
                            // volume.
                            if (formatPartitionDialog.getVolumeSize() > 2147483648L && fileSystemType2 == FileSystemType.FAT16 && !formatPartitionDialog.labelEdited) {
                                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                                DriveUtils.showMessage(DialogHelper.getString2(R.string.dialogs_fat16_is_not_supported_for_devices_larger_than_2gb));
                                return;
                            }
                            try {
                                ArrayList arrayList2 = formatPartitionDialog.clusterSizes;
                                AdapterView spinnerClusterSize = formatPartitionDialog.clusterSizeSpinner;
                                if (spinnerClusterSize == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("spinnerClusterSize");
                                    throw null;
                                }
                                // A null result leaves clusterSize at 0.
                                Integer num = (Integer) ListUtils.getOrNull(spinnerClusterSize.getSelectedItemPosition(), arrayList2);
                                if (num != null) {
                                    clusterSize = num;
                                }
                            } catch (Throwable ignored) {
                                // The cluster size stays 0 when it cannot be read.
                            }
                            String str = formatPartitionDialog.volumeLabelLive.getValue();
                            // A missing label becomes an empty string rather than null in the map.
                            if (str == null) {
                                str = "";
                            }
                            Pair[] pairArr = new Pair[3];
                            pairArr[0] = new Pair("volumeLabel", str);
                            pairArr[1] = new Pair("fileSystem", fileSystemType2);
                            Integer clusterSizeValue = clusterSize;
                            pairArr[2] = new Pair("clusterSize", clusterSizeValue);
                            // The linked map keeps the order volumeLabel, fileSystem, clusterSize,
                            // e.g. {volumeLabel=, fileSystem=EXFAT, clusterSize=0} for an empty
                            // label, no file system selected and no cluster size.
                            LinkedHashMap linkedHashMap = MapsKt.linkedMapOf(pairArr);
                            kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher2 = CoroutineDefaults.defaultSource;
                            Coroutines.launch(ListFactory.createScope(Dispatchers.getIO()), null, null, new SuspendTask(formatPartitionDialog, linkedHashMap, null, (byte) 14), 3);
                            formatPartitionDialog.dismiss();
                            return;
                        } catch (Throwable th3) {
                            th = th3;
                        }
                    }
                    // Any throwable from gathering the choices or from the launch lands here; the
                    // fallback task is launched and the dialog is closed.
                    th.printStackTrace();
                    kotlinx.coroutines.CoroutineDispatcher coroutineDispatcher2 = CoroutineDefaults.defaultSource;
                    Coroutines.launch(ListFactory.createScope(Dispatchers.getIO()), null, null, new FormatDialogTask(formatPartitionDialog, null, (byte) 1), 3);
                    formatPartitionDialog.dismiss();
                    return;
                }
        }
    }
}
