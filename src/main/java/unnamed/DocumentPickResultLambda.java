/*
 * Suspend lambda that reacts to a document pick. It reads a DocumentFile from an Outcome and, only
 * when the status is SUCCESS and the file is non-null, starts a file operation on the IO
 * dispatcher. The two constructors differ only in argument order and fix the mode at 0 or 1, and
 * that mode is handed on to the operation. create makes a copy for each call and stores the
 * Outcome in scope, invoke runs that copy, and invokeSuspend does the work.
 */
package unnamed;

import androidx.documentfile.provider.DocumentFile;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class DocumentPickResultLambda extends ArityLambda2 implements Function2 {
    /**
     * Holds the Outcome that create stores; invokeSuspend reads it, so it must be set before that
     * runs.
     */
    public Object scope;
    public final byte mode;
    public final Ps3ToolsFragment toolsFragment;
    public final DocumentFile documentFile;
    public final String name;

    public DocumentPickResultLambda(Ps3ToolsFragment ps3ToolsController, String str, DocumentFile documentFile, Continuation continuation) {
        super(2, continuation);
        this.mode = (byte) 0;
        this.toolsFragment = ps3ToolsController;
        this.name = str;
        this.documentFile = documentFile;
    }

    public DocumentPickResultLambda(Ps3ToolsFragment ps3ToolsController, DocumentFile documentFile, String str, Continuation continuation) {
        super(2, continuation);
        this.mode = (byte) 1;
        this.toolsFragment = ps3ToolsController;
        this.documentFile = documentFile;
        this.name = str;
    }

    /**
     * A fresh instance per call keeps each captured scope separate when the lambda is invoked more
     * than once.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.mode) {
            case 0:
                DocumentPickResultLambda result = new DocumentPickResultLambda(this.toolsFragment, this.name, this.documentFile, continuation);
                result.scope = obj;
                return result;
            default:
                DocumentPickResultLambda swappedResult = new DocumentPickResultLambda(this.toolsFragment, this.documentFile, this.name, continuation);
                swappedResult.scope = obj;
                return swappedResult;
        }
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                return ((DocumentPickResultLambda) create((Outcome) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((DocumentPickResultLambda) create((Outcome) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    public final Object invokeSuspend(Object obj) {
        Outcome outcome;
        switch (this.mode) {
            case 0:
                outcome = (Outcome) this.scope;
                // Rethrows if the coroutine was resumed with a failure, before the outcome is
                // read.
                ResultKt.throwOnFailure(obj);
                DocumentFile pickedFile = (DocumentFile) outcome.payload;
                if (outcome.getStatus() == ResultStatus.SUCCESS) {
                    // A status other than SUCCESS, or a null payload, returns Unit with nothing
                    // launched. The launch does not wait, so Unit comes back before the file work
                    // ends.
                    if (pickedFile != null) {
                        // Mode 0 joins the parts in documentFile into the picked folder; mode 1
                        // makes the ISO of documentFile there.
                        Coroutines.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, null, new FileOperationCoroutine(this.toolsFragment, this.documentFile, pickedFile, this.name, (byte) 0), 3);
                    }
                }
                return Unit.INSTANCE;
            default:
                outcome = (Outcome) this.scope;
                ResultKt.throwOnFailure(obj);
                DocumentFile pickedDocument = (DocumentFile) outcome.payload;
                if (outcome.getStatus() == ResultStatus.SUCCESS) {
                    if (pickedDocument != null) {
                        Coroutines.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, null, new FileOperationCoroutine(this.toolsFragment, this.documentFile, pickedDocument, this.name, (byte) 1), 3);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
