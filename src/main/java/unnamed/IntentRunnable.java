/*
 * Runnable that passes a stored intent and context to one of two static helpers, chosen by which
 * constructor was used: context-then-intent sets kind 0, and intent-then-context sets kind 1.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.smaato.sdk.core.util.Intents;

public final class IntentRunnable implements Runnable {

    public final byte kind;
    public final Context context;
    public final Intent intent;

    public IntentRunnable(Context context, Intent intent) {
        this.kind = 0;
        this.context = context;
        this.intent = intent;
    }

    public IntentRunnable(Intent intent, Context context) {
        this.kind = 1;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        // Kind 0 calls Intents.a with the context first; kind 1 calls ik.a with the intent first.
        switch (this.kind) {
            case 0:
                Intents.a(this.context, this.intent);
                return;
            default:
                com.inmobi.media.ik.a(this.intent, this.context);
        }
    }
}
