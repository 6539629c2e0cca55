/*
 * A suspend lambda that pushes a progress update into a fragment, but only when that fragment is a
 * ProgressDialogFragment. It passes along a title, a message, current and total values, a Long and
 * a callback. create copies every captured field into a fresh instance bound to the given
 * continuation, and invoke runs that copy's invokeSuspend at once and returns Unit. Both id values
 * run the same code, and a fragment of any other type is left untouched.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FragmentCoroutine extends SuspendLambdaBase implements Function2 {
    /**
     * Expected to be 0 or 1; create reproduces 0 for id 0 and writes 1 for anything else, so any
     * other value becomes 1 in the copy.
     */
    public final byte id;
    public final Function1 onProgress;
    public final Long progress;
    public final Float progressCurrent;
    public final Float progressTotal;
    public final String progressTitle;
    public final String progressMessage;
    public final Fragment fragment;

    public FragmentCoroutine(Fragment fragment, String str, String str2, Float f, Float f2, Long l, Function1 function1, Continuation continuation, byte b) {
        // The 2 passed to the superclass matches the two parameters that invoke receives: the
        // scope and the continuation.
        super(2, continuation);
        this.id = b;
        this.fragment = fragment;
        this.progressTitle = str;
        this.progressMessage = str2;
        this.progressCurrent = f;
        this.progressTotal = f2;
        this.progress = l;
        this.onProgress = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.id) {
            case 0:
                Fragment fragment = this.fragment;
                String str = this.progressTitle;
                String str2 = this.progressMessage;
                Float f = this.progressCurrent;
                Float f2 = this.progressTotal;
                Long l = this.progress;
                Function1 function1 = this.onProgress;
                return new FragmentCoroutine(fragment, str, str2, f, f2, l, function1, continuation, (byte) 0);
            default:
                Fragment fragment2 = this.fragment;
                String str3 = this.progressTitle;
                String str4 = this.progressMessage;
                Float f3 = this.progressCurrent;
                Float f4 = this.progressTotal;
                Long l2 = this.progress;
                Function1 function12 = this.onProgress;
                // The copy keeps the same fragment, strings, numbers and callback references, so
                // both instances update the same dialog.
                return new FragmentCoroutine(fragment2, str3, str4, f3, f4, l2, function12, continuation, (byte) 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.a;
        switch (this.id) {
            case 0:
                ((FragmentCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
                // The body has no suspension point, so invokeSuspend on the fresh copy finishes
                // before this returns; its own return value is dropped in favour of Unit.
                return unit;
            default:
                ((FragmentCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Function1 function1;
        Unit unit = Unit.a;
        Fragment fragment = this.fragment;
        switch (this.id) {
            case 0:
                // The incoming result is handed to tg.C before the fragment is touched.
                tg.C(obj);
                // A fragment of any other type skips the update, and so does null, because
                // instanceof is false for null.
                if (fragment instanceof ProgressDialogFragment) {
                    ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) fragment;
                    String str2 = this.progressTitle;
                    String str3 = this.progressMessage;
                    Float f = this.progressCurrent;
                    Float f2 = this.progressTotal;
                    Long l = this.progress;
                    function1 = this.onProgress;
                    // The fifth, sixth and eighth arguments are always null here, so only the
                    // title, message, current, total, the Long and the callback are supplied.
                    progressDialogFragment.updateProgress(str2, str3, f, f2, null, null, l, null, function1);
                } else if (fragment instanceof ProgressDialogFragment) {
                    ProgressDialogFragment progressDialogFragment2 = (ProgressDialogFragment) fragment;
                    String str5 = this.progressTitle;
                    String str6 = this.progressMessage;
                    Float f3 = this.progressCurrent;
                    Float f4 = this.progressTotal;
                    Long l2 = this.progress;
                    function1 = this.onProgress;
                    progressDialogFragment2.updateProgress(str5, str6, f3, f4, null, null, l2, null, function1);
                }
                // Returns Unit whether or not an update was made.
                return unit;
            default:
                tg.C(obj);
                // The id 1 branch performs exactly the same update as id 0.
                if (fragment instanceof ProgressDialogFragment) {
                    ProgressDialogFragment progressDialogFragment3 = (ProgressDialogFragment) fragment;
                    String str8 = this.progressTitle;
                    String str9 = this.progressMessage;
                    Float f5 = this.progressCurrent;
                    Float f6 = this.progressTotal;
                    Long l3 = this.progress;
                    function1 = this.onProgress;
                    progressDialogFragment3.updateProgress(str8, str9, f5, f6, null, null, l3, null, function1);
                } else if (fragment instanceof ProgressDialogFragment) {
                    ProgressDialogFragment progressDialogFragment22 = (ProgressDialogFragment) fragment;
                    String str11 = this.progressTitle;
                    String str12 = this.progressMessage;
                    Float f7 = this.progressCurrent;
                    Float f8 = this.progressTotal;
                    Long l4 = this.progress;
                    function1 = this.onProgress;
                    progressDialogFragment22.updateProgress(str11, str12, f7, f8, null, null, l4, null, function1);
                }
                return unit;
        }
    }
}
