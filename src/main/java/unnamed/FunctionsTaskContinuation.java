/*
 * Task continuation that runs when a Task completes and hands that task, together with the stored
 * FirebaseFunctions instance and HttpsCallOptions, to a static FirebaseFunctions method chosen by
 * the type byte.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallOptions;

public final class FunctionsTaskContinuation implements Continuation {
    public final byte type;
    public final FirebaseFunctions functions;
    public final HttpsCallOptions options;

    public FunctionsTaskContinuation(FirebaseFunctions firebaseFunctions, HttpsCallOptions httpsCallOptions, byte b) {
        this.type = b;
        this.functions = firebaseFunctions;
        this.options = httpsCallOptions;
    }

    @Override
    public final Object then(Task task) {
        byte b = this.type;
        HttpsCallOptions httpsCallOptions = this.options;
        FirebaseFunctions firebaseFunctions = this.functions;
        // Type 0 goes to d, type 1 goes to a, and every other value goes to c, and the returned
        // object becomes the continuation's result.
        switch (b) {
            case 0:
                return FirebaseFunctions.d(firebaseFunctions, httpsCallOptions, task);
            case 1:
                return FirebaseFunctions.a(firebaseFunctions, httpsCallOptions, task);
            default:
                return FirebaseFunctions.c(firebaseFunctions, httpsCallOptions, task);
        }
    }
}
