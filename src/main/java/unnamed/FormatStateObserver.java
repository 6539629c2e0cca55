/*
 * Reacts to two Boolean streams for the format screen, the stream picked by kind. With kind 0 the
 * value switches the form on or off. A change is copied into the shared ImportController loading
 * flag and enables the format button. It also trims the host's file-system choices by device size,
 * while false restores every choice and resets the form. Any other kind treats the value as a busy
 * flag: it swaps the form for a progress container and places or removes the tagged
 * ProgressDialogFragment in the child fragment manager. All state lives in the host fragment and
 * the shared controller.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public final class FormatStateObserver implements Observer {

    /**
     * Selects the handler in onChanged: 0 runs the form on/off branch and returns, and any other
     * value falls through to the busy-flag code after the switch.
     */
    public final byte kind;

    /**
     * Fragment whose views and file-system list are read and replaced; its lateinit views must be
     * set before a value arrives, or the checks below throw UninitializedPropertyAccessException.
     */
    public final FormatFragment host;

    public FormatStateObserver(FormatFragment host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onChanged(Object obj) {
        byte o = this.kind;
        FormatFragment formatFragment = this.host;
        switch (o) {
            case 0:
                // FAT16 is the pick for small devices, and FAT32 is both the default and the type
                // dropped from the smallest and largest devices.
                FileSystemType fileSystemType = FileSystemType.FAT16;
                FileSystemType fileSystemType2 = FileSystemType.FAT32;
                Boolean bool = (Boolean) obj;
                // Unboxing throws NullPointerException if the observed value is null.
                boolean enabled = bool;
                // The shared ImportController is created on first use, so its loading flag can be
                // compared even if nothing else has made it yet.
                ImportController controller = ImportController.instance;
                if (controller == null) {
                    controller = new ImportController();
                    ImportController.instance = controller;
                }
                // Only a change of value does anything. A repeated true or false leaves the
                // spinners alone, which matters because the filtering below removes entries
                // cumulatively and the false branch clears the label.
                if (!Intrinsics.areEqual(controller.loading.getValue(), bool)) {
                    ImportController controller2 = ImportController.instance;
                    if (controller2 == null) {
                        controller2 = new ImportController();
                        ImportController.instance = controller2;
                    }
                    // The new state is stored before the UI work, so the next duplicate check
                    // compares against it.
                    controller2.loading.setValue(bool);
                    if (formatFragment.formatButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnFormat");
                        throw null;
                    }
                    formatFragment.formatButton.setEnabled(enabled);
                    if (enabled) {
                        UsbDeviceManager d = UsbDeviceManager.INSTANCE;
                        // Each of the three size checks reads the size again and filters the list
                        // left by the step before. Below 33554432 bytes (32 MiB) FAT32 is dropped
                        // and FAT16 preselected; a 16 MiB device ends with FAT32 gone and FAT16
                        // selected.
                        if (UsbDeviceManager.getDeviceSize() < 33554432L) {
                            FileSystemType[] arr = formatFragment.fileSystems;
                            List elt = new ArrayList();
                            // Copies every type except FAT32 into a new array in the original
                            // order.
                            for (FileSystemType item : arr) {
                                if (item != fileSystemType2) {
                                    elt.add(item);
                                }
                            }
                            FileSystemType[] list = (FileSystemType[]) elt.toArray(new FileSystemType[0]);
                            formatFragment.fileSystems = list;
                            // A fresh adapter is built so the spinner shows the shortened array;
                            // both the field and the spinner's adapter are replaced.
                            FileSystemTypeAdapter adapter = formatFragment.createAdapter(formatFragment.fileSystems);
                            formatFragment.fileSystemAdapter = adapter;
                            if (formatFragment.fileSystemSpinner == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("spinnerFileSystem");
                                throw null;
                            }
                            formatFragment.fileSystemSpinner.setAdapter(formatFragment.fileSystemAdapter);
                            if (formatFragment.fileSystemSpinner == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("spinnerFileSystem");
                                throw null;
                            }
                            // The selection is found by position in the new array, because
                            // removing an entry shifts the indices of the entries after it.
                            formatFragment.fileSystemSpinner.setSelection(ArrayUtils.indexOf(formatFragment.fileSystems, fileSystemType));
                        }
                        UsbDeviceManager d2 = UsbDeviceManager.INSTANCE;
                        // Above 2147483648 bytes (2 GiB) FAT16 is dropped and FAT32 preselected. A
                        // 1 GiB device matches neither this check nor the previous one, so it
                        // keeps the full list.
                        if (UsbDeviceManager.getDeviceSize() > 2147483648L) {
                            FileSystemType[] arr3 = formatFragment.fileSystems;
                            List elt2 = new ArrayList();
                            for (FileSystemType item : arr3) {
                                if (item != fileSystemType) {
                                    elt2.add(item);
                                }
                            }
                            formatFragment.fileSystems = (FileSystemType[]) elt2.toArray(new FileSystemType[0]);
                            formatFragment.fileSystemAdapter = formatFragment.createAdapter(formatFragment.fileSystems);
                            if (formatFragment.fileSystemSpinner == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("spinnerFileSystem");
                                throw null;
                            }
                            formatFragment.fileSystemSpinner.setAdapter(formatFragment.fileSystemAdapter);
                            if (formatFragment.fileSystemSpinner == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("spinnerFileSystem");
                                throw null;
                            }
                            formatFragment.fileSystemSpinner.setSelection(ArrayUtils.indexOf(formatFragment.fileSystems, fileSystemType2));
                        }
                        UsbDeviceManager d3 = UsbDeviceManager.INSTANCE;
                        // Above 2199023255040 bytes (2^41 minus 512) FAT32 is dropped too and
                        // exFAT preselected. A 4 TiB device passes both this and the 2 GiB check,
                        // so it loses FAT16 and then FAT32.
                        if (UsbDeviceManager.getDeviceSize() > 2199023255040L) {
                            FileSystemType[] arr5 = formatFragment.fileSystems;
                            List elt3 = new ArrayList();
                            for (FileSystemType item : arr5) {
                                if (item != fileSystemType2) {
                                    elt3.add(item);
                                }
                            }
                            formatFragment.fileSystems = (FileSystemType[]) elt3.toArray(new FileSystemType[0]);
                            formatFragment.fileSystemAdapter = formatFragment.createAdapter(formatFragment.fileSystems);
                            if (formatFragment.fileSystemSpinner == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("spinnerFileSystem");
                                throw null;
                            }
                            formatFragment.fileSystemSpinner.setAdapter(formatFragment.fileSystemAdapter);
                            if (formatFragment.fileSystemSpinner == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("spinnerFileSystem");
                                throw null;
                            }
                            formatFragment.fileSystemSpinner.setSelection(ArrayUtils.indexOf(formatFragment.fileSystems, FileSystemType.EXFAT));
                            if (formatFragment.partitionTableSpinner == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("spinnerPartitionTable");
                                throw null;
                            }
                            // The partition table spinner is fixed at its second entry and
                            // disabled, so it cannot be changed while this device is present.
                            formatFragment.partitionTableSpinner.setSelection(1);
                            if (formatFragment.partitionTableSpinner == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("spinnerPartitionTable");
                                throw null;
                            }
                            formatFragment.partitionTableSpinner.setEnabled(false);
                        }
                    } else {
                        // Rebuilding from FileSystemType.ALL undoes every removal above. Every
                        // control then returns to its default: FAT32 selected, first partition
                        // table entry and editable, empty unfocused label, hidden warning, and a
                        // disabled format button.
                        List list3 = FileSystemType.ALL;
                        formatFragment.fileSystems = (FileSystemType[]) list3.toArray(new FileSystemType[0]);
                        formatFragment.fileSystemAdapter = formatFragment.createAdapter(formatFragment.fileSystems);
                        if (formatFragment.fileSystemSpinner == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("spinnerFileSystem");
                            throw null;
                        }
                        formatFragment.fileSystemSpinner.setAdapter(formatFragment.fileSystemAdapter);
                        if (formatFragment.fileSystemSpinner == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("spinnerFileSystem");
                            throw null;
                        }
                        formatFragment.fileSystemSpinner.setSelection(ArrayUtils.indexOf(formatFragment.fileSystems, fileSystemType2));
                        if (formatFragment.partitionTableSpinner == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("spinnerPartitionTable");
                            throw null;
                        }
                        formatFragment.partitionTableSpinner.setSelection(0);
                        if (formatFragment.partitionTableSpinner == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("spinnerPartitionTable");
                            throw null;
                        }
                        formatFragment.partitionTableSpinner.setEnabled(true);
                        if (formatFragment.labelEdit == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etLabel");
                            throw null;
                        }
                        formatFragment.labelEdit.setText("");
                        if (formatFragment.labelEdit == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etLabel");
                            throw null;
                        }
                        formatFragment.labelEdit.clearFocus();
                        if (formatFragment.warningText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvWarning");
                            throw null;
                        }
                        // 8 is View.GONE, so the hidden warning takes no space in the layout.
                        formatFragment.warningText.setVisibility(8);
                        if (formatFragment.formatButton == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnFormat");
                            throw null;
                        }
                        formatFragment.formatButton.setEnabled(false);
                    }
                }
                return;
        }
        // Every kind except 0 reaches here. True swaps the form for the progress container, and
        // false swaps it back.
        Boolean bool2 = (Boolean) obj;
        if (bool2.booleanValue()) {
            if (formatFragment.mainView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainView");
                throw null;
            }
            // 8 (View.GONE) hides the form, and 0 (View.VISIBLE) shows the progress container.
            formatFragment.mainView.setVisibility(8);
            if (formatFragment.progressView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressView");
                throw null;
            }
            formatFragment.progressView.setVisibility(0);
            // The child fragment manager may be null. Then no fragment is looked up and no
            // transaction is made, although the views have already been swapped.
            FragmentManager fragmentManager = BaseFragment.findChildFragmentManager();
            Fragment fragment = null;
            if (fragmentManager != null) {
                formatFragment.deviceMonitor.getCopyState();
                // The class name is the tag used both here and when adding below, so this finds a
                // progress fragment left from an earlier run.
                fragment = fragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName());
            }
            FragmentManager fragmentManager2 = BaseFragment.findChildFragmentManager();
            if (fragmentManager2 != null) {
                // One transaction removes old copies and adds the current one, so the container
                // never holds two progress fragments between steps.
                FragmentTransaction removeFragment = fragmentManager2.beginTransaction();
                removeFragment.getClass();
                if (fragment != null) {
                    removeFragment.remove(fragment);
                }
                // Also drop the progress fragment when it is still attached to this manager under another instance
                if (formatFragment.deviceMonitor.getCopyState() != fragment
                        && formatFragment.deviceMonitor.getCopyState().isAdded()
                        && formatFragment.deviceMonitor.getCopyState().getParentFragmentManager() == BaseFragment.findChildFragmentManager()) {
                    // The removal before the add below matters because FragmentManager refuses to
                    // add a fragment that is already added.
                    removeFragment.remove(formatFragment.deviceMonitor.getCopyState());
                }
                if (formatFragment.progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressView");
                    throw null;
                }
                // The progress view's id names the container the fragment goes into, so that view
                // must already be in the layout.
                int viewId = formatFragment.progressView.getId();
                ProgressDialogFragment progressFragment = formatFragment.deviceMonitor.getCopyState();
                formatFragment.deviceMonitor.getCopyState();
                removeFragment.add(viewId, progressFragment, ProgressDialogFragment.class.getName());
                // Runs the transaction synchronously and does not throw if the host's state was
                // already saved, so the fragment is in place before onChanged returns.
                removeFragment.commitNowAllowingStateLoss();
            }
        } else {
            if (formatFragment.mainView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainView");
                throw null;
            }
            formatFragment.mainView.setVisibility(0);
            if (formatFragment.progressView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressView");
                throw null;
            }
            formatFragment.progressView.setVisibility(8);
            // The reset happens whether or not a fragment manager is found below.
            formatFragment.deviceMonitor.getCopyState().reset();
            FragmentManager fragmentManager3 = BaseFragment.findChildFragmentManager();
            Fragment fragment2 = null;
            if (fragmentManager3 != null) {
                formatFragment.deviceMonitor.getCopyState();
                fragment2 = fragmentManager3.findFragmentByTag(ProgressDialogFragment.class.getName());
            }
            // Only a fragment found under the tag is removed; unlike the true branch, the
            // deviceMonitor's own instance is not checked separately.
            if (fragment2 != null) {
                FragmentManager manager = BaseFragment.findChildFragmentManager();
                if (manager != null) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.getClass();
                    transaction.remove(fragment2);
                    transaction.commitNowAllowingStateLoss();
                }
            }
        }
    }
}
