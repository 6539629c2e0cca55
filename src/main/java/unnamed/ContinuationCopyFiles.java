/*
 * Holds the locals of a suspending copy across its suspensions. stageCueImage keeps its context,
 * documents, files, iterator, byte counters and callbacks in these fields. On resume,
 * invokeSuspend stores the result and calls stageCueImage again with this object.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import android.content.Context;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// State of DriveUtils.stageCueImage kept between suspensions.
public final class ContinuationCopyFiles extends Continuation2 {

    public File currentFile;

    public Iterator iterator;

    public long copiedBytes;

    public long totalBytes;

    public int index;

    public Object result;

    /**
     * The step at which stageCueImage last suspended; invokeSuspend sets its top bit.
     */
    public int label;

    public Context context;

    public DocumentFile sourceDocument;

    public DocumentFile targetDocument;

    public File sourceFile;

    public Function0 callback;

    public Function1 progressCallback;

    public File targetFile;

    public Serializable pending;

    public final DriveUtils driveUtils;

    public ContinuationCopyFiles(DriveUtils driveUtils, Continuation continuation) {
        super(continuation);
        this.driveUtils = driveUtils;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        // The sign bit marks this as a resumed call. stageCueImage then gets null arguments and
        // this object.
        this.label |= Integer.MIN_VALUE;
        return this.driveUtils.stageCueImage(null, null, null, null, null, null, null, this);
    }
}
