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

// Foreign case of MultiStepCoroutine, moved out verbatim: kind 7, kotlinx.coroutines' runInterruptible
// (InterruptibleFuture). The app calls kotlinx.coroutines.runInterruptible. Stays out of the build.
final class MultiStepCoroutineForeign {
    Object foreignCases(Object value, Continuation continuation, Object result) {
        Object second = null;
    // cases of MultiStepCoroutine's switch, moved out verbatim
        switch (index) {
         case 7: {
            CommonUtils4.throwIfFailed(result);
            CoroutineContext coroutineContext = ((CoroutineScope) this.first).getCoroutineContext();
            Function0 block = (Function0) this.second;
            try {
               // The block may throw InterruptedException without declaring it; this lets the catch below compile
               if (false) {
                  throw (InterruptedException) null;
               }
               InterruptibleFuture future = new InterruptibleFuture();
               // The cancel handler is registered on the caller's Job before the block runs, and
               // the future keeps the returned handle.
               future.disposable = BlockInflater.registerCancelHandler(BlockInflater.requireJob(coroutineContext), true, future);
               while (true) {
                  Unsafe unsafe = UnsafeHolder.UNSAFE;
                  long stateOffset = InterruptibleFuture.STATE_OFFSET;
                  int state = unsafe.getIntVolatile(future, stateOffset);
                  if (state != 0) {
                     if (state != 2 && state != 3) {
                        InterruptibleFuture.throwIllegalState(state);
                        throw null;
                     }
                  } else if (!unsafe.compareAndSwapInt(future, stateOffset, state, 0)) {
                     continue;
                  }
                  try {
                     return block.invoke();
                  } finally {
                     future.markDisposed();
                  }
               }
            } catch (InterruptedException e) {
               throw (CancellationException) new CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e);
            }
         }
        }
    }
    // cases of MultiStepCoroutine's switch, moved out verbatim
        switch (index) {
      case 7:
         return ((MultiStepCoroutine) this.create((CoroutineScope) var1, (Continuation) var2)).invokeSuspend(unit);
        }
    }
    // cases of MultiStepCoroutine's switch, moved out verbatim
        switch (index) {
      case 7: {
         MultiStepCoroutine coroutine = new MultiStepCoroutine((Function0) second, continuation, (byte) 7);
         coroutine.first = value;
         return coroutine;
      }
        }
    }
    // lost first-commit lines of MultiStepCoroutine, recovered (foreign blocks)
    // MultiStepCoroutine, first commit lines 195-195
            Presenter presenter = (Presenter) this.second;
    // MultiStepCoroutine, first commit lines 279-279
                     ImageFileUtils.throwUninitialized("tvNoPartitions");
    // MultiStepCoroutine, first commit lines 285-285
                     ImageFileUtils.throwUninitialized("layoutSelection");
    // MultiStepCoroutine, first commit lines 291-291
                     ImageFileUtils.throwUninitialized("btnStart");
    // MultiStepCoroutine, first commit lines 298-298
                     ImageFileUtils.throwUninitialized("tvNoPartitions");
    // MultiStepCoroutine, first commit lines 304-304
                     ImageFileUtils.throwUninitialized("btnStart");
    // MultiStepCoroutine, first commit lines 337-337
                        ImageFileUtils.throwUninitialized("layoutSelection");
    // MultiStepCoroutine, first commit lines 345-345
                        ImageFileUtils.throwUninitialized("layoutSelection");
    // MultiStepCoroutine, first commit lines 362-362
                        ImageFileUtils.throwUninitialized("partitionSpinner");
    // MultiStepCoroutine, first commit lines 371-371
                           ImageFileUtils.throwUninitialized("partitionSpinner");
    // MultiStepCoroutine, first commit lines 401-408
               // Mode "wt" truncates the document, so a shorter export leaves none of the old
               // bytes at the end.
               OutputStream stream = AppContextHolder.getContext().getContentResolver().openOutputStream((Uri) this.first, "wt");
               File source = (File) this.second;
               // A null stream yields false without reading the source file.
               if (stream == null) {
                  CommonUtils3.closeFinally(stream, null);
                  return Boolean.FALSE;
    // MultiStepCoroutine, first commit lines 411-418
                  FileInputStream input = new FileInputStream(source);
                  try {
                     // A failure while copying closes the input, with the error attached, and the
                     // outer catch closes the output. Both closes happen before the error reaches
                     // the logging catch, which returns false.
                     ImageFileUtils.copyTo(input, stream, 8192);
                  } catch (Throwable e) {
                     CommonUtils3.closeFinally(input, e);
    // MultiStepCoroutine, first commit lines 421-423
                  input.close();
               } catch (Throwable e) {
                  CommonUtils3.closeFinally(stream, e);
    // MultiStepCoroutine, first commit lines 426-431
               // True is returned only after both streams have closed without error.
               stream.close();
               return Boolean.TRUE;
            } catch (Throwable e) {
               Log.e("ErasureExporter", "Saving to the chosen document failed", e);
               return Boolean.FALSE;
    // MultiStepCoroutine, first commit lines 485-485
                  Iterator iterator = FileSystemType.entries.iterator();
    // MultiStepCoroutine, first commit lines 488-488
                     if (ImageFileUtils.areEqual(((FileSystemType) next).name(), partition.get("fileSystem"))) {
    // MultiStepCoroutine, first commit lines 500-500
                  if (AppContextHolder.getContext().getFilesDir().getFreeSpace() <= requiredSize.value) {
    // MultiStepCoroutine, first commit lines 509-509
               } catch (Throwable e) {
    // MultiStepCoroutine, first commit lines 655-659
            Unit unit = Unit.INSTANCE;
            Outcome outcome = (Outcome) this.first;
            CommonUtils4.throwIfFailed(result);
            DocumentFile picked = (DocumentFile) outcome.payload;
            // The flow continues only on SUCCESS with a picked file. The ISO name falls back to
    // MultiStepCoroutine, first commit lines 683-685
               return SharedUtils.readIsoParamSfo(accessor, device.getFileName());
            } finally {
               accessor.close();
    // MultiStepCoroutine, first commit lines 690-690
            CommonUtils4.throwIfFailed(result);
    // MultiStepCoroutine.invokeSuspend kind 11 (no creator; Callback2, ActivityController.FILE_LIST and this
    // PdfPreviewRenderer argument order are another version's), moved verbatim
    void kind11(Object result) {
      switch (0) {
         case 11: {
            CommonUtils4.throwIfFailed(result);
            ActivityController controller = (ActivityController) this.first;
            ArrayList files = (ArrayList) this.second;
            Callback2 callback = new Callback2(controller, (byte) 3);
            List fileList = ActivityController.FILE_LIST;
            // Labels are built in the order of `files`, so a position in the dialog indexes the
            // same DocumentFile.
            ArrayList labels = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(files, 10));
            for (DocumentFile file : (ArrayList<DocumentFile>) files) {
               String name = file.getName();
               DialogHelper helper = DialogHelper.INSTANCE;
               labels.add(name + " (" + DialogHelper.formatFileSize(Long.valueOf(file.length())) + ")");
            }
            String[] items = (String[]) labels.toArray(new String[0]);
            DialogHelper helper = DialogHelper.INSTANCE;
            DialogHelper.showItemsDialog(DialogHelper.getString2(R.string.ps2_select_a_file), items,
                  DialogHelper.getString2(R.string.ps2_ok), DialogHelper.getString2(R.string.ps2_cancel),
                  new PdfPreviewRenderer(callback, files, null, (byte) 2), null, 196);
            return Unit.INSTANCE;
         }
         default: {
            byte[] target = (byte[]) this.second;
            CommonUtils4.throwIfFailed(result);
            RandomAccessInStream stream = (RandomAccessInStream) this.first;
            long position = stream.position;
            Integer count;
            // At or past the end, the result is 0 and nothing is read.
            if (position >= stream.length) {
               count = new Integer(0);
            } else {
               // The shared buffer's source offset is set to this stream's position before each
               // read, so a read always starts where the stream left off.
               stream.buffer.source.offset = position;
               long remaining = stream.length - position;
               if (remaining <= 0L) {
                  count = new Integer(0);
               } else {
                  // At most min(target.length, remaining) bytes are read. For example, with length
                  // 100, position 90 and a 32-byte target, toRead is 10. A 10-byte array is read,
                  // copied into target[0..9], and position moves to 100.
                  int toRead = (int) Math.min(target.length, remaining);
                  byte[] chunk;
                  if (toRead == target.length) {
                     chunk = target;
                  } else {
                     chunk = new byte[toRead];
                  }
                  int bytesRead = 0;
                  int read = stream.buffer.read(chunk);
                  // A read of 0 or less leaves position unchanged and reports 0. Only the first
                  // `read` bytes of target are written.
                  if (read > 0) {
                     if (chunk != target) {
                        System.arraycopy(chunk, 0, target, 0, read);
                     }
                     stream.position += (long) read;
                     bytesRead = read;
                  }
                  count = new Integer(bytesRead);
               }
            }
            return count;
         }
      }
    }
}
