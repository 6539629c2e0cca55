/*
 * Kotlin Function0 that captures a Context and, on invoke, returns the result of one of three
 * factory calls chosen by kind, each given that Context.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.sessions.FirebaseSessionsComponent;

import kotlin.jvm.functions.Function0;

public final class ContextSupplier implements Function0 {
    public final byte kind;
    public final Context context;

    public ContextSupplier(Context context, byte b) {
        this.kind = b;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        Context context = this.context;
        // Kind 0 uses MainModule.Companion.a, kind 1 uses MainModule.Companion.b, and any other
        // value uses q.a.
        switch (b) {
            case 0:
                return FirebaseSessionsComponent.MainModule.Companion.a(context);
            case 1:
                return FirebaseSessionsComponent.MainModule.Companion.b(context);
            default:
                return com.inmobi.media.q.a(context);
        }
    }
}
