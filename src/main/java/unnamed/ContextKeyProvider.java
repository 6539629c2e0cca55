/*
 * Deferred factory: when get is called, it passes the stored Context and key string to one of two
 * static methods, chosen by the kind byte.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.appcheck.internal.StorageHelper;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.inject.Provider;

public final class ContextKeyProvider implements Provider {
    public final byte kind;
    public final Context context;
    public final String key;

    public ContextKeyProvider(Context context, String key, byte b) {
        this.kind = b;
        this.context = context;
        this.key = key;
    }

    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        // Kind 0 selects the heartbeat controller call, and every other byte value goes to the
        // storage helper, so only 0 is special.
        switch (this.kind) {
            case 0:
                return DefaultHeartBeatController.b(this.context, this.key);
            default:
                return StorageHelper.a(this.context, this.key);
        }
    }
}
