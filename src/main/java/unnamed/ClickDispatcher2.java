package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Dispatchers;

/**
 * Click listener that hands its listener function to a new job (kinds 0 and 1).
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
        // Kinds 0 and 1 ignore the clicked view and hand the listener to a newly launched job,
        // passing the same kind along so the job can tell the two apart.
        switch (this.kind) {
            case 0: {
                Function1 function12 = this.listener;
                kotlinx.coroutines.CoroutineDispatcher defaultSource = CoroutineDefaults.defaultSource;
                Coroutines.launch(ListFactory.createScope(Dispatchers.getMain()), null, null, new InvokeSuspendLambda(function12, null, (byte) 0), 3);
                return;
            }
            case 1:
            default: {
                Function1 function13 = this.listener;
                kotlinx.coroutines.CoroutineDispatcher defaultSource2 = CoroutineDefaults.defaultSource;
                Coroutines.launch(ListFactory.createScope(Dispatchers.getMain()), null, null, new InvokeSuspendLambda(function13, null, (byte) 1), 3);
                return;
            }
        }
    }
}
