package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * One click listener class serving several targets. kind selects the target, and each target
 * receives the same listener function.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    public final byte kind;
    public final Function1 listener;

    public ClickDispatcher2(Function1 function1, byte kind) {
        this.kind = kind;
        this.listener = function1;
    }

    @Override
    public final void onClick(View view) {
        Function1 function1;
        // Kinds 0 and 1 ignore the clicked view and hand the listener to a newly launched job,
        // passing the same kind along so the job can tell the two apart. Kinds 2 to 9 forward the
        // listener and view directly, and every value above 9 shares the last handler.
        switch (this.kind) {
            case 0: {
                Function1 function12 = this.listener;
                kotlinx.coroutines.CoroutineDispatcher defaultSource = CoroutineDefaults.defaultSource;
                Coroutines.launch(ListFactory.createScope(Dispatchers3.context), null, null, new InvokeSuspendLambda(function12, null, (byte) 0), 3);
                return;
            }
            case 1: {
                Function1 function13 = this.listener;
                kotlinx.coroutines.CoroutineDispatcher defaultSource2 = CoroutineDefaults.defaultSource;
                Coroutines.launch(ListFactory.createScope(Dispatchers3.context), null, null, new InvokeSuspendLambda(function13, null, (byte) 1), 3);
                return;
            }
            case 2:
                function1 = this.listener;
                yads.d90.a(function1, view);
                return;
            case 3:
                function1 = this.listener;
                com.inmobi.media.lh.a(function1, view);
                return;
            case 4:
                function1 = this.listener;
                com.inmobi.media.lh.b(function1, view);
                return;
            case 5:
                function1 = this.listener;
                com.inmobi.media.lh.c(function1, view);
                return;
            case 6:
                function1 = this.listener;
                com.inmobi.media.lh.d(function1, view);
                return;
            case 7:
                function1 = this.listener;
                com.inmobi.media.lh.e(function1, view);
                return;
            case 8:
                function1 = this.listener;
                com.inmobi.media.lh.f(function1, view);
                return;
            case 9:
                function1 = this.listener;
                com.inmobi.media.lh.g(function1, view);
                return;
            default:
                function1 = this.listener;
                com.inmobi.media.lh.h(function1, view);
                return;
        }
    }
}
