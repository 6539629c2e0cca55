/*
 * Keeps the locals of a suspended BackupFragment.createBackup call. When resumed, it calls
 * createBackup again with itself as the continuation, so the saved fields carry over.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import androidx.documentfile.provider.DocumentFile;

public final  class DocumentFileContinuation extends Continuation2 {
    public DocumentFile documentFile;
    public Object result;
    public Outcome cursor;
    public Closeable2 dataSource;
    public int state;
    public final BackupFragment owner;

    @Override
    public final Object invokeSuspend( Object result) {
        this.result = result;
        // OR-ing with Integer.MIN_VALUE sets only the top bit of state and keeps its lower 31 bits
        // as they were.
        this.state |= Integer.MIN_VALUE;
        return this.owner.createBackup(null, this);
    }

    public DocumentFileContinuation(BackupFragment owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }
}
