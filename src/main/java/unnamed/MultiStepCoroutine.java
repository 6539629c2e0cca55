/*
 * Runs one of several short coroutine bodies, chosen by the kind byte, on behalf of different
 * screens: showing a consent form, refreshing the scan, benchmark, defragmenter, partition-manager
 * and Ps3 tools screens, copying a file to a Uri, starting partition creation, and resetting the
 * shared Ntfs state. The two captured objects, first and second, mean something different for each
 * kind. The create method copies them into a new instance bound to a fresh continuation. The
 * invoke method builds that copy and runs invokeSuspend on it with Unit. Every body finishes in
 * one pass, so no call here suspends or resumes at a later step.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.appodeal.consent.ConsentManager;
import com.torbera.blockdevice.BlockDevice;
import com.torbera.commons.MyApplication;
import com.torbera.commons.MyMainActivity;
import com.torbera.commons.R;
import com.torbera.filesystems.fs.ntfs.Ntfs;
import com.torbera.usbtools.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import sun.misc.Unsafe;

// Suspend lambda shared by several screens; kind selects which body runs.
public final class MultiStepCoroutine extends ArityLambda2 implements Function2 {

   /**
    * Read by create, invoke and invokeSuspend to pick a branch; create passes the same value to
    * every copy, so a copy always runs the same body as its source.
    */
   public final byte kind;
   /**
    * Not final because kinds 8 and 14 leave it null in the constructor and create then sets it to
    * the lambda's invocation argument; for every other kind it holds the first captured object.
    */
   public Object first;
   /**
    * Its type depends on kind, for example the CompletableDeferred for kind 0 or the MainActivity
    * for kind 8.
    */
   public final Object second;

   /**
    * The arity 2 given to the superclass matches Function2, whose two arguments are the receiver
    * or value and the continuation.
    */
   public MultiStepCoroutine(Object first, Object second, Continuation continuation, byte kind) {
      super(2, continuation);
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * Used only by create for kinds 8 and 14, whose first slot is filled from the value create
    * receives.
    */
   public MultiStepCoroutine(Object second, Continuation continuation, byte kind) {
      super(2, continuation);
      this.kind = kind;
      this.second = second;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      Object second = this.second;
      switch (this.kind) {
      case 0:
         return new MultiStepCoroutine((MyMainActivity) this.first, (kotlinx.coroutines.CompletableDeferred) second, continuation, (byte) 0);
      case 1:
         return new MultiStepCoroutine((BadBlocksFragment) this.first, (ProgressInfo2) second, continuation, (byte) 1);
      case 2:
         return new MultiStepCoroutine((Throwable) this.first, (BenchmarkFragment) second, continuation, (byte) 2);
      case 3:
         return new MultiStepCoroutine((DefragmenterFragment) this.first, (List) second, continuation, (byte) 3);
      case 4:
         return new MultiStepCoroutine((DefragmenterFragment) this.first, (Function1) second, continuation, (byte) 4);
      case 5:
         return new MultiStepCoroutine((Function1) this.first, (EventData) second, continuation, (byte) 5);
      case 6:
         return new MultiStepCoroutine((Uri) this.first, (File) second, continuation, (byte) 6);
      // For kind 8 the value is the partition Map passed to invoke, which becomes first while the
      // MainActivity stays in second.
      case 8: {
         MultiStepCoroutine coroutine = new MultiStepCoroutine((MainActivity) second, continuation, (byte) 8);
         coroutine.first = value;
         return coroutine;
      }
      case 9:
         return new MultiStepCoroutine((BlockDevice) this.first, (Context) second, continuation, (byte) 9);
      case 10:
         return new MultiStepCoroutine((PartitionManagerFragment) this.first, (String) second, continuation, (byte) 10);
      case 11:
         return new MultiStepCoroutine((ActivityController) this.first, (ArrayList) second, continuation, (byte) 11);
      case 12:
         return new MultiStepCoroutine((ActivityController) this.first, (Throwable) second, continuation, (byte) 12);
      case 13:
         return new MultiStepCoroutine((Ps3ToolsFragment) this.first, (Ps3GameInfo) second, continuation, (byte) 13);
      // Kind 14 works the same way, with the Outcome as value and the Ps3ToolsFragment kept in
      // second.
      case 14: {
         MultiStepCoroutine coroutine = new MultiStepCoroutine((Ps3ToolsFragment) second, continuation, (byte) 14);
         coroutine.first = value;
         return coroutine;
      }
      case 15:
         return new MultiStepCoroutine((UriBlockDevice) this.first, (DocumentFile) second, continuation, (byte) 15);
      default:
         return new MultiStepCoroutine((RandomAccessInStream) this.first, (byte[]) second, continuation, (byte) 16);
      }
   }

   @Override
   public final Object invoke(Object var1, Object var2) {
      Unit unit = Unit.INSTANCE;
      switch (this.kind) {
      case 0:
         return ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
      case 1:
         ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 2:
         ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 3:
         ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 4:
         ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 5:
         ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 6:
         return ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
      // Only kinds 8 and 14 take a data value instead of a CoroutineScope as the first argument,
      // and create stores it in first.
      case 8:
         ((MultiStepCoroutine) this.create((Map) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 9:
         return ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
      case 10:
         ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 11:
         ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 12:
         ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 13:
         ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 14:
         ((MultiStepCoroutine) this.create((Outcome) var1, (Continuation) var2)).invokeSuspend(unit);
         return unit;
      case 15:
         return ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
      default:
         return ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         int bytesRead = 0;
         // Holds the FileSystemType found by the kind 8 search; it stays null when no entry
         // matches.
         Object match = null;
         switch (this.kind) {
         // If loading or showing the form throws, the error is logged and reported, and the
         // deferred is completed with false so that code awaiting it gets an answer. In that case
         // the branch returns complete's Boolean instead of Unit.
         case 0: {
            kotlinx.coroutines.CompletableDeferred presenter = (kotlinx.coroutines.CompletableDeferred) this.second;
            CommonUtils4.throwIfFailed(result);
            Object outcome;
            try {
               ConsentManager.loadAndShowConsentFormIfRequired((MyMainActivity) this.first, new ConsentCallbacks(presenter));
               outcome = Unit.INSTANCE;
            } catch (Throwable e) {
               Log.e("AdsManager", "Error showing Appodeal consent form", e);
               CrashReporter.report(e);
               outcome = presenter.complete(Boolean.FALSE);
            }
            return outcome;
         }
         case 1: {
            CommonUtils4.throwIfFailed(result);
            // The progress text and bar are set by the fragment.
            ((BadBlocksFragment) this.first).showScanProgress((ProgressInfo2) this.second);
            return Unit.INSTANCE;
         }
         case 2: {
            CommonUtils4.throwIfFailed(result);
            ((BenchmarkFragment) this.second).handleResult((Throwable) this.first);
            return Unit.INSTANCE;
         }
         case 3: {
            Unit unit = Unit.INSTANCE;
            CommonUtils4.throwIfFailed(result);
            // A fragment with no view skips the whole update, so none of the view fields below are
            // read while the view does not exist.
            if (((DefragmenterFragment) this.first).getView() != null) {
               ((DefragmenterFragment) this.first).partitions.clear();
               ((DefragmenterFragment) this.first).partitions.addAll((Collection) (List) this.second);
               boolean empty = ((DefragmenterFragment) this.first).partitions.isEmpty();
               DefragmenterFragment fragment = (DefragmenterFragment) this.first;
               // With no partitions the empty-state text is shown (0 is View.VISIBLE), the
               // selector is hidden (8 is View.GONE) and Start is disabled.
               if (empty) {
                  View tvNoPartitions = fragment.tvNoPartitions;
                  if (tvNoPartitions == null) {
                     // The view fields are lateinit-style properties; reading one that was never
                     // assigned throws an exception naming the field, and the throw null after it
                     // is never reached.
                     Intrinsics.throwUninitializedPropertyAccessException("tvNoPartitions");
                     throw null;
                  }
                  tvNoPartitions.setVisibility(0);
                  View layoutSelection = ((DefragmenterFragment) this.first).layoutSelection;
                  if (layoutSelection == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("layoutSelection");
                     throw null;
                  }
                  layoutSelection.setVisibility(8);
                  View btnStart = ((DefragmenterFragment) this.first).btnStart;
                  if (btnStart == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("btnStart");
                     throw null;
                  }
                  btnStart.setEnabled(false);
               } else {
                  View tvNoPartitions = fragment.tvNoPartitions;
                  if (tvNoPartitions == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("tvNoPartitions");
                     throw null;
                  }
                  tvNoPartitions.setVisibility(8);
                  View btnStart = ((DefragmenterFragment) this.first).btnStart;
                  if (btnStart == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("btnStart");
                     throw null;
                  }
                  btnStart.setEnabled(true);
                  DefragmenterFragment current = (DefragmenterFragment) this.first;
                  // Restore the selection of the partition that was chosen before the reload
                  if (current.targetLba != -1L) {
                     Iterator iterator = ((List) this.second).iterator();
                     int index = 0;
                     while (true) {
                        if (!iterator.hasNext()) {
                           index = -1;
                           break;
                        }
                        // Each map must hold a Long under "lba"; a missing key makes the unboxing
                        // throw, and the outer catch rethrows it.
                        Object lba = ((Map) iterator.next()).get("lba");
                        if (((Long) lba).longValue() == current.targetLba) {
                           break;
                        }
                        index++;
                     }
                     if (index != -1) {
                        ((DefragmenterFragment) this.first).selectedIndex = index;
                     }
                     current = (DefragmenterFragment) this.first;
                     current.targetLba = -1L;
                  }
                  int size = current.partitions.size();
                  DefragmenterFragment target = (DefragmenterFragment) this.first;
                  // A single partition needs no choice, so the spinner is hidden and index 0 is
                  // forced even when the restore above picked another value.
                  if (size == 1) {
                     View layoutSelection = target.layoutSelection;
                     if (layoutSelection == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutSelection");
                        throw null;
                     }
                     layoutSelection.setVisibility(8);
                     ((DefragmenterFragment) this.first).selectedIndex = 0;
                  } else {
                     View layoutSelection = target.layoutSelection;
                     if (layoutSelection == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutSelection");
                        throw null;
                     }
                     layoutSelection.setVisibility(0);
                     DefragmenterFragment owner = (DefragmenterFragment) this.first;
                     ArrayList partitions = owner.partitions;
                     // Each label is the partition name followed by its formatted size in
                     // parentheses. Labels are built in list order, so spinner positions line up
                     // with indexes into partitions.
                     ArrayList labels = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(partitions, 10));
                     for (Map map : (ArrayList<Map>) partitions) {
                        String name = (String) map.get("name");
                        DialogHelper helper = DialogHelper.INSTANCE;
                        String sizeText = DialogHelper.formatFileSize((Long) map.get("size"));
                        labels.add(new StringBuilder(name).append(" (").append(sizeText).append(")").toString());
                     }
                     MyMainActivity activity = MyMainActivity.instance;
                     SpinnerAdapter2 adapter = new SpinnerAdapter2(labels, owner, activity, (byte) 0);
                     Spinner partitionSpinner = ((DefragmenterFragment) this.first).partitionSpinner;
                     if (partitionSpinner == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("partitionSpinner");
                        throw null;
                     }
                     partitionSpinner.setAdapter(adapter);
                     DefragmenterFragment selected = (DefragmenterFragment) this.first;
                     // The saved index is applied only after the adapter is set; with -1 the
                     // spinner keeps its default position.
                     if (selected.selectedIndex != -1) {
                        AdapterView spinner = selected.partitionSpinner;
                        if (spinner == null) {
                           Intrinsics.throwUninitializedPropertyAccessException("partitionSpinner");
                           throw null;
                        }
                        spinner.setSelection(((DefragmenterFragment) this.first).selectedIndex);
                     }
                  }
               }
            }
            return unit;
         }
         // Resets the copy-progress dialog to 0 out of 100 with the defragmenting title and
         // message, and passes the captured Function1 as the last argument of updateProgress.
         case 4: {
            CommonUtils4.throwIfFailed(result);
            ProgressDialogFragment progressDialog = ((DefragmenterFragment) this.first).getViewModel().getCopyState();
            DialogHelper helper = DialogHelper.INSTANCE;
            progressDialog.updateProgress(DialogHelper.getString2(R.string.defragmenter_defragmenting), DialogHelper.getString2(R.string.defragmenter_please_wait), new Float(0.0F), new Float(100.0F), null, null, null, null, (Function1) this.second);
            return Unit.INSTANCE;
         }
         case 5: {
            CommonUtils4.throwIfFailed(result);
            ((Function1) this.first).invoke((EventData) this.second);
            return Unit.INSTANCE;
         }
         // The Boolean from copyFileToUri becomes the coroutine's result, and invoke returns it to
         // the caller.
         case 6: {
            CommonUtils4.throwIfFailed(result);
            return Boolean.valueOf(ErasureExporter.copyFileToUri((Uri) this.first, (File) this.second));
         }
         case 8: {
            Unit unit = Unit.INSTANCE;
            Map partition = (Map) this.first;
            CommonUtils4.throwIfFailed(result);
            // A null partition map does nothing and returns Unit.
            if (partition != null) {
               try {
                  String name = (String) partition.get("name");
                  LongCounter requiredSize = new LongCounter();
                  // Never less than 40 MiB
                  if ((requiredSize.value = (Long) partition.get("size")) <= 41943040L) {
                     requiredSize.value = 41943040L;
                  }
                  // Linear search for the enum entry whose name() equals the map's "fileSystem"
                  // value. An unknown or missing value returns quietly, with no dialog.
                  Iterator iterator = FileSystemType.getEntries().iterator();
                  while (iterator.hasNext()) {
                     Object next = iterator.next();
                     if (Intrinsics.areEqual(((FileSystemType) next).name(), partition.get("fileSystem"))) {
                        match = next;
                        break;
                     }
                  }
                  FileSystemType fileSystem = (FileSystemType) match;
                  if (fileSystem == null) {
                     return unit;
                  }
                  AtomicReference instanceRef = MyApplication.instanceRef;
                  // The free space in the app's files directory must be strictly greater than the
                  // required size; when it is equal or smaller, an error alert is shown and
                  // nothing is created.
                  if (AppUtils.requireApplication().getFilesDir().getFreeSpace() <= requiredSize.value) {
                     DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.main_error),
                           DialogHelper.getString2(R.string.main_no_enough_space), DialogHelper.getString2(R.string.main_ok),
                           null, null, null, null, null, null, 8184);
                     return unit;
                  }
                  // The name, activity, size counter and file-system type all go to
                  // CreatePartitionContinuation, which is handed to pickDirectory together with
                  // the "rw" argument.
                  DialogHelper.INSTANCE.pickDirectory("rw",
                        new CreatePartitionContinuation(name, (MainActivity) this.second, requiredSize, fileSystem, null));
                  return unit;
               } catch (Throwable e) {
                  StringUtils2.logError("Error creating partition: ", e.getMessage(), "MainActivity");
                  DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.main_error),
                        StringUtils2.concat(DialogHelper.getString2(R.string.main_can_not_create_partition), "\n", e.getMessage()),
                        DialogHelper.getString2(R.string.main_ok), null, null, null, null, null, null, 8184);
               }
            }
            return unit;
         }
         case 9: {
            CommonUtils4.throwIfFailed(result);
            // A mounted volume is unmounted before the worker is closed. The close and the
            // assignment of the new device and context happen whether or not a volume was mounted.
            if (Ntfs.mounted) {
               ConcurrentHashMap openFiles = Ntfs.openFiles;
               Ntfs.unmountVolume();
            }
            ConcurrentHashMap openFiles = Ntfs.openFiles;
            Ntfs.closeWorker();
            Ntfs.device = (BlockDevice) this.first;
            Ntfs.context = (Context) this.second;
            Boolean initialised;
            // If the new device is not open, initError records the reason, the worker is reset and
            // FALSE is returned. Otherwise the flags, open-file map and caches are reset, and the
            // initialised flag that was just set is returned.
            if (!Ntfs.isDeviceOpen()) {
               Ntfs.initError = "the device was no longer available";
               Ntfs.resetWorker();
               initialised = Boolean.FALSE;
            } else {
               Ntfs.mounted = false;
               Ntfs.initialised = true;
               Ntfs.openFiles.clear();
               Ntfs.clearCaches();
               initialised = Ntfs.initialised;
            }
            return initialised;
         }
         case 10: {
            String message = (String) this.second;
            CommonUtils4.throwIfFailed(result);
            // A null loading value compares unequal to TRUE, so it counts as not loading and the
            // message is shown in an alert dialog.
            if (Intrinsics.areEqual(((PartitionManagerFragment) this.first).viewModel.loading.getValue(), Boolean.TRUE)) {
               DriveUtils.showMessage(message);
            } else {
               DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.partition_manager_error), message,
                     DialogHelper.getString2(R.string.partition_manager_ok), null, null, null, null, null, null, 8184);
            }
            return Unit.INSTANCE;
         }
         case 12: {
            CommonUtils4.throwIfFailed(result);
            ((ActivityController) this.first).viewModel.loading.setValue(Boolean.FALSE);
            DialogHelper helper = DialogHelper.INSTANCE;
            String title = DialogHelper.getString2(R.string.ps2_error);
            String message = ((Throwable) this.second).getMessage();
            DialogHelper.showAlert(helper, title, message == null ? DialogHelper.getString2(R.string.ps2_an_error_happened) : message,
                  DialogHelper.getString2(R.string.ps2_ok), null, null, null, null, null, null, 8184);
            return Unit.INSTANCE;
         }
         case 13: {
            CommonUtils4.throwIfFailed(result);
            ((Ps3ToolsFragment) this.first).showIsoInfo((Ps3GameInfo) this.second);
            return Unit.INSTANCE;
         }
         case 14: {
            CommonUtils4.throwIfFailed(result);
            ((Ps3ToolsFragment) this.second).onSourceFolderPicked((Outcome) this.first);
            return Unit.INSTANCE;
         }
         case 15: {
            CommonUtils4.throwIfFailed(result);
            // The readIsoInfo result is the coroutine's value, and invoke returns it for this
            // kind.
            return Ps3ToolsFragment.readIsoInfo((UriBlockDevice) this.first, (DocumentFile) this.second);
         }
         // Any kind that reaches this point, including 11 and 16, which create can produce, ends
         // with this IllegalStateException.
         default:
            // Kind 11 (PS2 file list with Callback2 / FILE_LIST) and the RandomAccessInStream read
            // (stream.buffer) have no creator here: moved to MultiStepCoroutineForeign.
            throw new IllegalStateException("call to 'invoke' with woken continuation");
         }
      } catch (Throwable thrown) {
         // sneakyThrow's RuntimeException return type only lets the throw statement compile; the
         // call itself throws the original Throwable unchanged.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions that the Kotlin code does not declare
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so it never fails, and the exact Throwable object is
      // rethrown as it is.
      throw (T) thrown;
   }
}
