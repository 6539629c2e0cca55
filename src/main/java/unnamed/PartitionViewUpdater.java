/*
 * Reacts to three kinds of observed value for the partition manager screen, chosen by the kind
 * byte fixed at construction. Kind 0 takes a Boolean and launches a LoadingChangedJob for it on a
 * scope built from Dispatchers.Main. Kind 1 takes a Boolean and swaps between the main layout and
 * the copy progress layout, adding or removing the view model's ProgressDialogFragment in the
 * child fragment manager. Any other kind takes an Integer selection index and sets which of the
 * seven partition action buttons are shown and enabled. Every branch reads view fields of the
 * fragment, which must be set before invoke runs.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torbera.blockdevice.BlockDevice;
import com.torbera.commons.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;

/**
 * One instance serves one kind for its whole life, so two behaviours over the same fragment need
 * two instances.
 */
public final class PartitionViewUpdater implements Function1 {
    /**
     * 0 selects the loading branch and 1 the copy-state branch. Any other value, not only 2,
     * selects the button branch.
     */
    public final byte kind;
    /**
     * All three branches read and change views and state held by this fragment; the updater keeps
     * nothing of its own.
     */
    public final PartitionManagerFragment fragment;

    public PartitionViewUpdater(PartitionManagerFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Always returns Unit.INSTANCE. The argument is cast according to kind, so a value of the
     * wrong type raises ClassCastException, and a null Boolean or Integer raises
     * NullPointerException when unboxed.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                PartitionManagerFragment partitionManagerFragment = this.fragment;
                boolean isLoading = (Boolean) obj;
                kotlinx.coroutines.CoroutineDispatcher defaultSource = CoroutineDefaults.defaultSource;
                // The job gets the fragment and the flag, and invoke does not wait for it to run.
                Coroutines.launch(ListFactory.createScope(Dispatchers.getMain()), null, null, new LoadingChangedJob(partitionManagerFragment, isLoading, null), 3);
                return Unit.INSTANCE;
            }
            case 1: {
                PartitionManagerFragment partitionManagerFragment2 = this.fragment;
                boolean shouldShowCopyState = (Boolean) obj;
                // Both branches below need mainView, so an unset mainView throws whichever value
                // arrives.
                View view = partitionManagerFragment2.mainView;
                // True switches to the copy progress screen and hosts the view model's
                // ProgressDialogFragment. False returns to the main layout and removes the hosted
                // fragment.
                if (shouldShowCopyState) {
                    if (view == null) {
                        // throwUninitializedPropertyAccessException always throws, so this and
                        // every matching throw null below is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("mainView");
                        throw null;
                    }
                    // 8 is View.GONE, so the main layout takes no space; the progress view is then
                    // made VISIBLE with 0.
                    view.setVisibility(8);
                    View view2 = partitionManagerFragment2.progressView;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    }
                    view2.setVisibility(0);
                    // Any ProgressDialogFragment already hosted is found by its class name, which is
                    // also the tag used when adding it below. With no child manager, the views are
                    // still switched but no fragment is hosted.
                    FragmentManager findChildFragmentManager = BaseFragment.findChildFragmentManager();
                    Fragment findFragmentByTag;
                    if (findChildFragmentManager != null) {
                        // This getCopyState result is discarded; the lookup goes by the class-name
                        // tag, not by the view model's instance.
                        partitionManagerFragment2.viewModel.getCopyState();
                        findFragmentByTag = findChildFragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName());
                    } else {
                        findFragmentByTag = null;
                    }
                    // The child manager is looked up again. If it is null now, no transaction runs
                    // and nothing is added to the progress container.
                    FragmentManager findChildFragmentManager2 = BaseFragment.findChildFragmentManager();
                    if (findChildFragmentManager2 != null) {
                        FragmentTransaction beginTransaction = findChildFragmentManager2.beginTransaction();
                        if (findFragmentByTag != null) {
                            // Whatever already sits under the tag is removed first, so the add
                            // below does not leave two fragments with that tag.
                            beginTransaction.remove(findFragmentByTag);
                        }
                        // The view model's fragment is also removed when it is a different
                        // instance from the tagged one but is already added to this same child
                        // manager. Adding a fragment that is already added fails, so this keeps
                        // the add valid. When it is the tagged instance, the removal above already
                        // covered it.
                        if (partitionManagerFragment2.viewModel.getCopyState() != findFragmentByTag && partitionManagerFragment2.viewModel.getCopyState().isAdded() && partitionManagerFragment2.viewModel.getCopyState().getParentFragmentManager() == BaseFragment.findChildFragmentManager()) {
                            beginTransaction.remove(partitionManagerFragment2.viewModel.getCopyState());
                        }
                        View view3 = partitionManagerFragment2.progressView;
                        if (view3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressView");
                            throw null;
                        }
                        // The fragment is placed in the container whose id is progressView's id; a
                        // view with no id reports View.NO_ID here.
                        int containerId = view3.getId();
                        ProgressDialogFragment copyState = partitionManagerFragment2.viewModel.getCopyState();
                        partitionManagerFragment2.viewModel.getCopyState();
                        // The class-name tag matches the lookups in both branches, so this
                        // instance can be found and removed later.
                        beginTransaction.add(containerId, copyState, ProgressDialogFragment.class.getName());
                        // Applies the transaction synchronously and does not throw if the manager
                        // has already saved its state; the change may then be missing after state
                        // is restored.
                        beginTransaction.commitNowAllowingStateLoss();
                    }
                } else {
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainView");
                        throw null;
                    }
                    // The reverse of the true branch: 0 makes the main layout VISIBLE and 8 makes
                    // the progress view GONE.
                    view.setVisibility(0);
                    View view2 = partitionManagerFragment2.progressView;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    }
                    view2.setVisibility(8);
                    // The view model's fragment is reset before any removal. This happens even
                    // when no child manager is found and nothing is removed.
                    partitionManagerFragment2.viewModel.getCopyState().reset();
                    FragmentManager findChildFragmentManager3 = BaseFragment.findChildFragmentManager();
                    Fragment findFragmentByTag2;
                    if (findChildFragmentManager3 != null) {
                        partitionManagerFragment2.viewModel.getCopyState();
                        findFragmentByTag2 = findChildFragmentManager3.findFragmentByTag(ProgressDialogFragment.class.getName());
                    } else {
                        findFragmentByTag2 = null;
                    }
                    // Only the fragment found under the tag is removed, and the view model's
                    // instance is not checked on its own as in the true branch. No transaction
                    // begins when nothing is tagged.
                    if (findFragmentByTag2 != null) {
                        FragmentManager findChildFragmentManager4 = BaseFragment.findChildFragmentManager();
                        if (findChildFragmentManager4 != null) {
                            FragmentTransaction beginTransaction2 = findChildFragmentManager4.beginTransaction();
                            beginTransaction2.remove(findFragmentByTag2);
                            // Committed synchronously, so a following lookup by tag no longer
                            // finds it.
                            beginTransaction2.commitNowAllowingStateLoss();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                PartitionManagerFragment partitionManagerFragment3 = this.fragment;
                // The selected row index. -1, or any value outside the partition list, leaves
                // every action button disabled and hidden.
                int intValue = (Integer) obj;
                Unit unit = Unit.INSTANCE;
                View btnCreatePartition = partitionManagerFragment3.btnCreatePartition;
                if (btnCreatePartition == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCreatePartition");
                    throw null;
                }
                // Every button is first disabled and hidden. The checks below then reveal only the
                // ones that apply, so any path that skips them ends with no actions offered.
                btnCreatePartition.setEnabled(false);
                View btnCreatePartition2 = partitionManagerFragment3.btnCreatePartition;
                if (btnCreatePartition2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnCreatePartition");
                    throw null;
                }
                // Each button gets both setEnabled(false) and GONE, so it stays inert even if
                // later made visible without being enabled.
                btnCreatePartition2.setVisibility(8);
                View btnFormatPartition = partitionManagerFragment3.btnFormatPartition;
                if (btnFormatPartition == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnFormatPartition");
                    throw null;
                }
                btnFormatPartition.setEnabled(false);
                View btnFormatPartition2 = partitionManagerFragment3.btnFormatPartition;
                if (btnFormatPartition2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnFormatPartition");
                    throw null;
                }
                btnFormatPartition2.setVisibility(8);
                View btnRemovePartition = partitionManagerFragment3.btnRemovePartition;
                if (btnRemovePartition == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRemovePartition");
                    throw null;
                }
                btnRemovePartition.setEnabled(false);
                View btnRemovePartition2 = partitionManagerFragment3.btnRemovePartition;
                if (btnRemovePartition2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRemovePartition");
                    throw null;
                }
                btnRemovePartition2.setVisibility(8);
                View btnRenamePartition = partitionManagerFragment3.btnRenamePartition;
                if (btnRenamePartition == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRenamePartition");
                    throw null;
                }
                btnRenamePartition.setEnabled(false);
                View btnRenamePartition2 = partitionManagerFragment3.btnRenamePartition;
                if (btnRenamePartition2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRenamePartition");
                    throw null;
                }
                btnRenamePartition2.setVisibility(8);
                View btnWipePartition = partitionManagerFragment3.btnWipePartition;
                if (btnWipePartition == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnWipePartition");
                    throw null;
                }
                btnWipePartition.setEnabled(false);
                View btnWipePartition2 = partitionManagerFragment3.btnWipePartition;
                if (btnWipePartition2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnWipePartition");
                    throw null;
                }
                btnWipePartition2.setVisibility(8);
                View btnBackupPartition = partitionManagerFragment3.btnBackupPartition;
                if (btnBackupPartition == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnBackupPartition");
                    throw null;
                }
                btnBackupPartition.setEnabled(false);
                View btnBackupPartition2 = partitionManagerFragment3.btnBackupPartition;
                if (btnBackupPartition2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnBackupPartition");
                    throw null;
                }
                btnBackupPartition2.setVisibility(8);
                View btnRestorePartition = partitionManagerFragment3.btnRestorePartition;
                if (btnRestorePartition == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRestorePartition");
                    throw null;
                }
                btnRestorePartition.setEnabled(false);
                View btnRestorePartition2 = partitionManagerFragment3.btnRestorePartition;
                if (btnRestorePartition2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRestorePartition");
                    throw null;
                }
                btnRestorePartition2.setVisibility(8);
                // Actions are offered only when readingLiveData holds exactly Boolean.TRUE, the
                // list is not empty and the index lies in 0..size-1. A null live value counts as
                // false in areEqual. For example, with three partitions, index 3 fails the size
                // test and -1 fails the first index test.
                if (Intrinsics.areEqual(UsbDeviceManager.readingLiveData.getValue(), Boolean.TRUE) && !partitionManagerFragment3.viewModel.partitions.isEmpty() && intValue != -1 && intValue >= 0
                        && intValue < partitionManagerFragment3.viewModel.partitions.size()) {
                    PartitionItem sortKeyed = partitionManagerFragment3.viewModel.partitions.get(intValue);
                    // A null file system type sends the entry to the unallocated branch.
                    // getFileSystem is read again for the rename check, so both reads decide on
                    // the same value only if it does not change in between.
                    FileSystemType fsType = sortKeyed.getFileSystem();
                    // canCreate starts true and is cleared only by the size test in the
                    // unallocated branch; the existing-partition branch never reads it.
                    boolean canCreate = true;
                    if (fsType != null) {
                        // An existing partition: offer the actions that work on a file system
                        View btnFormatPartition3 = partitionManagerFragment3.btnFormatPartition;
                        if (btnFormatPartition3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnFormatPartition");
                            throw null;
                        }
                        // Format, remove, wipe, backup and restore become enabled and VISIBLE,
                        // while create stays disabled and GONE.
                        btnFormatPartition3.setEnabled(true);
                        View btnFormatPartition4 = partitionManagerFragment3.btnFormatPartition;
                        if (btnFormatPartition4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnFormatPartition");
                            throw null;
                        }
                        btnFormatPartition4.setVisibility(0);
                        View btnCreatePartition3 = partitionManagerFragment3.btnCreatePartition;
                        if (btnCreatePartition3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnCreatePartition");
                            throw null;
                        }
                        // Create is shown only by the unallocated branch below.
                        btnCreatePartition3.setEnabled(false);
                        View btnCreatePartition4 = partitionManagerFragment3.btnCreatePartition;
                        if (btnCreatePartition4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnCreatePartition");
                            throw null;
                        }
                        btnCreatePartition4.setVisibility(8);
                        View btnRemovePartition3 = partitionManagerFragment3.btnRemovePartition;
                        if (btnRemovePartition3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRemovePartition");
                            throw null;
                        }
                        btnRemovePartition3.setEnabled(true);
                        View btnRemovePartition4 = partitionManagerFragment3.btnRemovePartition;
                        if (btnRemovePartition4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRemovePartition");
                            throw null;
                        }
                        btnRemovePartition4.setVisibility(0);
                        // Rename is shown for every existing partition but enabled only for the
                        // nine listed types. An EXT4 partition can be renamed, while a type
                        // outside the list gets a greyed button instead of none.
                        boolean canRename = ListUtils.contains(ListFactory.listOf(new FileSystemType[]{FileSystemType.FAT12, FileSystemType.FAT16, FileSystemType.FAT32, FileSystemType.EXFAT,
                                FileSystemType.NTFS, FileSystemType.EXT, FileSystemType.EXT2, FileSystemType.EXT3, FileSystemType.EXT4}), sortKeyed.getFileSystem());
                        View btnRenamePartition3 = partitionManagerFragment3.btnRenamePartition;
                        if (btnRenamePartition3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRenamePartition");
                            throw null;
                        }
                        btnRenamePartition3.setEnabled(canRename);
                        View btnRenamePartition4 = partitionManagerFragment3.btnRenamePartition;
                        if (btnRenamePartition4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRenamePartition");
                            throw null;
                        }
                        btnRenamePartition4.setVisibility(0);
                        View btnWipePartition3 = partitionManagerFragment3.btnWipePartition;
                        if (btnWipePartition3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnWipePartition");
                            throw null;
                        }
                        btnWipePartition3.setEnabled(true);
                        View btnWipePartition4 = partitionManagerFragment3.btnWipePartition;
                        if (btnWipePartition4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnWipePartition");
                            throw null;
                        }
                        btnWipePartition4.setVisibility(0);
                        View btnBackupPartition3 = partitionManagerFragment3.btnBackupPartition;
                        if (btnBackupPartition3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnBackupPartition");
                            throw null;
                        }
                        btnBackupPartition3.setEnabled(true);
                        View btnBackupPartition4 = partitionManagerFragment3.btnBackupPartition;
                        if (btnBackupPartition4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnBackupPartition");
                            throw null;
                        }
                        btnBackupPartition4.setVisibility(0);
                        View btnRestorePartition3 = partitionManagerFragment3.btnRestorePartition;
                        if (btnRestorePartition3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRestorePartition");
                            throw null;
                        }
                        btnRestorePartition3.setEnabled(true);
                        View btnRestorePartition4 = partitionManagerFragment3.btnRestorePartition;
                        if (btnRestorePartition4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRestorePartition");
                            throw null;
                        }
                        btnRestorePartition4.setVisibility(0);
                    } else {
                        // Unallocated space: a partition needs at least 32 MiB
                        DeviceHolder deviceHolder = UsbDeviceManager.activeDeviceRef.get();
                        BlockDevice device;
                        int blockSize;
                        // The block size comes from the active device when both the holder and its
                        // device exist; otherwise 512 bytes is used, so the size test still runs
                        // with no device present.
                        if (deviceHolder != null && (device = deviceHolder.device) != null) {
                            blockSize = device.getBlockSize();
                        } else {
                            blockSize = 512;
                        }
                        // 33554432 is 32 × 1024 × 1024. With 512-byte blocks, 65536 sectors give
                        // exactly 33554432 and pass, while 65535 give 33553920 and fail. With
                        // 4096-byte blocks, 8192 sectors are enough.
                        if (sortKeyed.getSectorCount() * blockSize < 33554432L) {
                            canCreate = false;
                        }
                        View btnCreatePartition5 = partitionManagerFragment3.btnCreatePartition;
                        if (btnCreatePartition5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnCreatePartition");
                            throw null;
                        }
                        // Create and wipe share the size rule: both become VISIBLE, but each is
                        // enabled only when canCreate is true.
                        btnCreatePartition5.setEnabled(canCreate);
                        View btnCreatePartition6 = partitionManagerFragment3.btnCreatePartition;
                        if (btnCreatePartition6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnCreatePartition");
                            throw null;
                        }
                        btnCreatePartition6.setVisibility(0);
                        View btnWipePartition5 = partitionManagerFragment3.btnWipePartition;
                        if (btnWipePartition5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnWipePartition");
                            throw null;
                        }
                        // Here wipe follows canCreate, unlike the existing-partition branch where
                        // it is always enabled.
                        btnWipePartition5.setEnabled(canCreate);
                        View btnWipePartition6 = partitionManagerFragment3.btnWipePartition;
                        if (btnWipePartition6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnWipePartition");
                            throw null;
                        }
                        btnWipePartition6.setVisibility(0);
                        View btnFormatPartition5 = partitionManagerFragment3.btnFormatPartition;
                        if (btnFormatPartition5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnFormatPartition");
                            throw null;
                        }
                        // Format, remove, rename, backup and restore are disabled and GONE, since
                        // there is no file system for them to act on.
                        btnFormatPartition5.setEnabled(false);
                        View btnFormatPartition6 = partitionManagerFragment3.btnFormatPartition;
                        if (btnFormatPartition6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnFormatPartition");
                            throw null;
                        }
                        btnFormatPartition6.setVisibility(8);
                        View btnRemovePartition5 = partitionManagerFragment3.btnRemovePartition;
                        if (btnRemovePartition5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRemovePartition");
                            throw null;
                        }
                        btnRemovePartition5.setEnabled(false);
                        View btnRemovePartition6 = partitionManagerFragment3.btnRemovePartition;
                        if (btnRemovePartition6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRemovePartition");
                            throw null;
                        }
                        btnRemovePartition6.setVisibility(8);
                        View btnRenamePartition5 = partitionManagerFragment3.btnRenamePartition;
                        if (btnRenamePartition5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRenamePartition");
                            throw null;
                        }
                        btnRenamePartition5.setEnabled(false);
                        View btnRenamePartition6 = partitionManagerFragment3.btnRenamePartition;
                        if (btnRenamePartition6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRenamePartition");
                            throw null;
                        }
                        btnRenamePartition6.setVisibility(8);
                        View btnBackupPartition5 = partitionManagerFragment3.btnBackupPartition;
                        if (btnBackupPartition5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnBackupPartition");
                            throw null;
                        }
                        btnBackupPartition5.setEnabled(false);
                        View btnBackupPartition6 = partitionManagerFragment3.btnBackupPartition;
                        if (btnBackupPartition6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnBackupPartition");
                            throw null;
                        }
                        btnBackupPartition6.setVisibility(8);
                        View btnRestorePartition5 = partitionManagerFragment3.btnRestorePartition;
                        if (btnRestorePartition5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRestorePartition");
                            throw null;
                        }
                        btnRestorePartition5.setEnabled(false);
                        View btnRestorePartition6 = partitionManagerFragment3.btnRestorePartition;
                        if (btnRestorePartition6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("btnRestorePartition");
                            throw null;
                        }
                        btnRestorePartition6.setVisibility(8);
                        // Too-small space is turned down outright. A message names the 32 MiB
                        // minimum, the selection is cleared, and every button, including the
                        // create and wipe buttons just shown, is disabled and hidden again.
                        if (!canCreate) {
                            partitionManagerFragment3.showMessage(DialogHelper.getString2(R.string.partition_manager_unallocated_space_must_be_at_least_32mb_to_create_a_partition));
                            PartitionAdapter partitionAdapter = partitionManagerFragment3.partitionAdapter;
                            if (partitionAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("partitionAdapter");
                                throw null;
                            }
                            // Clear the selection and redraw the previously selected row
                            PartitionManagerViewModel importController = partitionAdapter.selectionState;
                            // The old index must be read before it is overwritten, or
                            // notifyItemChanged would get -1 instead of the row to redraw.
                            int i = importController.index;
                            // -1 marks no row as selected.
                            importController.index = -1;
                            partitionAdapter.notifyItemChanged(i);
                            View btnCreatePartition7 = partitionManagerFragment3.btnCreatePartition;
                            if (btnCreatePartition7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnCreatePartition");
                                throw null;
                            }
                            // After this second pass, the same state holds as when no valid
                            // selection exists.
                            btnCreatePartition7.setEnabled(false);
                            View btnCreatePartition8 = partitionManagerFragment3.btnCreatePartition;
                            if (btnCreatePartition8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnCreatePartition");
                                throw null;
                            }
                            btnCreatePartition8.setVisibility(8);
                            View btnFormatPartition7 = partitionManagerFragment3.btnFormatPartition;
                            if (btnFormatPartition7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnFormatPartition");
                                throw null;
                            }
                            btnFormatPartition7.setEnabled(false);
                            View btnFormatPartition8 = partitionManagerFragment3.btnFormatPartition;
                            if (btnFormatPartition8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnFormatPartition");
                                throw null;
                            }
                            btnFormatPartition8.setVisibility(8);
                            View btnRemovePartition7 = partitionManagerFragment3.btnRemovePartition;
                            if (btnRemovePartition7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnRemovePartition");
                                throw null;
                            }
                            btnRemovePartition7.setEnabled(false);
                            View btnRemovePartition8 = partitionManagerFragment3.btnRemovePartition;
                            if (btnRemovePartition8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnRemovePartition");
                                throw null;
                            }
                            btnRemovePartition8.setVisibility(8);
                            View btnRenamePartition7 = partitionManagerFragment3.btnRenamePartition;
                            if (btnRenamePartition7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnRenamePartition");
                                throw null;
                            }
                            btnRenamePartition7.setEnabled(false);
                            View btnRenamePartition8 = partitionManagerFragment3.btnRenamePartition;
                            if (btnRenamePartition8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnRenamePartition");
                                throw null;
                            }
                            btnRenamePartition8.setVisibility(8);
                            View btnWipePartition7 = partitionManagerFragment3.btnWipePartition;
                            if (btnWipePartition7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnWipePartition");
                                throw null;
                            }
                            btnWipePartition7.setEnabled(false);
                            View btnWipePartition8 = partitionManagerFragment3.btnWipePartition;
                            if (btnWipePartition8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnWipePartition");
                                throw null;
                            }
                            btnWipePartition8.setVisibility(8);
                            View btnBackupPartition7 = partitionManagerFragment3.btnBackupPartition;
                            if (btnBackupPartition7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnBackupPartition");
                                throw null;
                            }
                            btnBackupPartition7.setEnabled(false);
                            View btnBackupPartition8 = partitionManagerFragment3.btnBackupPartition;
                            if (btnBackupPartition8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnBackupPartition");
                                throw null;
                            }
                            btnBackupPartition8.setVisibility(8);
                            View btnRestorePartition7 = partitionManagerFragment3.btnRestorePartition;
                            if (btnRestorePartition7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnRestorePartition");
                                throw null;
                            }
                            btnRestorePartition7.setEnabled(false);
                            View btnRestorePartition8 = partitionManagerFragment3.btnRestorePartition;
                            if (btnRestorePartition8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnRestorePartition");
                                throw null;
                            }
                            btnRestorePartition8.setVisibility(8);
                        }
                    }
                }
                // This is the Unit.INSTANCE taken at the top of the branch, the same value the
                // other branches return.
                return unit;
            }
        }
    }
}
