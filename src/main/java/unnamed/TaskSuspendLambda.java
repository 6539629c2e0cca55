/*
 * Coroutine lambda whose behaviour is chosen by kind, which is fixed by the constructor used. Kind
 * 0 takes the copy-state progress dialog from the controller's view model and shows the file name
 * with a one-based index out of the set's size. Kind 1 checks a typed answer against an expected
 * number: a match runs the first callback, otherwise an alert is shown and the second callback
 * runs. invoke builds a fresh instance through create and runs invokeSuspend on it.
 */
package unnamed;

import com.torbera.commons.R;

import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

public final class TaskSuspendLambda extends ArityLambda2 implements Function2 {
    public final byte kind;
    /**
     * For kind 0, the zero-based item index; for kind 1, the expected answer.
     */
    public final int number;
    public final Object first;
    public final Object second;
    /**
     * For kind 0, the controller; for kind 1, the answer string that create puts on the copy.
     */
    public Object receiver;

    public TaskSuspendLambda(ActivityController activityController, String path, int index, Set set, Continuation continuation) {
        super(2, continuation);
        this.kind = 0;
        this.receiver = activityController;
        this.first = path;
        this.number = index;
        this.second = set;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((TaskSuspendLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((TaskSuspendLambda) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override // unnamed.ArityLambda2
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores the scope argument and copies only the captured values.
                return new TaskSuspendLambda((ActivityController) this.receiver, (String) this.first, this.number, (Set) this.second, continuation);
            default:
                Function0 onMatch = (Function0) this.first;
                Function0 onMismatch = (Function0) this.second;
                TaskSuspendLambda taskSuspendLambda = new TaskSuspendLambda(this.number, onMatch, onMismatch, continuation);
                // Kind 1 stores the answer passed to invoke as the receiver of the copy.
                taskSuspendLambda.receiver = obj;
                return taskSuspendLambda;
        }
    }

    @Override // unnamed.ArityLambda2
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0: {
                // Rethrows if the resumed value holds a failure.
                ResultKt.throwOnFailure(obj);
                ProgressDialogFragment progressDialog = ((ActivityController) this.receiver).viewModel.getCopyState();
                String title = DialogHelper.getString2(R.string.ps2_defragmenting);
                String path = (String) this.first;
                // Example: path "/a/b/img.iso", index 2 and a set of 5 pass "img.iso", 3.0 and
                // 5.0, then 100.0 twice. A path with no slash is shown whole.
                progressDialog.updateProgress(title, StringsKt.substringAfterLast(path, "/", path), new Float(this.number + 1.0f), new Float(((Set) this.second).size()), new Float(100.0f), new Float(100.0f), null);
                return Unit.INSTANCE;
            }
            default: {
                String answer = (String) this.receiver;
                ResultKt.throwOnFailure(obj);
                // Surrounding whitespace is trimmed first. " 12 " matches an expected 12, but
                // "12a" yields null and counts as wrong.
                Integer value = StringsKt.toIntOrNull(StringsKt.trim((CharSequence) answer).toString());
                if (value == null || value.intValue() != this.number) {
                    DialogHelper.showAlert(DialogHelper.INSTANCE, DialogHelper.getString2(R.string.common_incorrect), DialogHelper.getString2(R.string.common_parental_gate_failed), DialogHelper.getString2(R.string.common_ok), null, null, null, null, null, null, 8184);
                    ((Function0) this.second).invoke();
                } else {
                    ((Function0) this.first).invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public TaskSuspendLambda(int expected, Function0 onMatch, Function0 onMismatch, Continuation continuation) {
        super(2, continuation);
        this.kind = 1;
        this.number = expected;
        this.first = onMatch;
        this.second = onMismatch;
    }
}
