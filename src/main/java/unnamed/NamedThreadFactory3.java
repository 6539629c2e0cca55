/*
 * Creates each new thread by passing the stored string, the daemon flag and the runnable to one of
 * three static helpers picked by the mode byte. Mode 0 uses Util.b, mode 1 uses _UtilJvmKt.a from
 * OkHttp, and any other value uses a third helper with the same arguments. The factory keeps no
 * counter or other state beyond its three fields.
 */
package unnamed;

import com.applovin.shadow.okhttp3.internal.Util;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal._UtilJvmKt;

public final class NamedThreadFactory3 implements ThreadFactory {
    public final byte mode;
    public final String prefix;
    public final boolean daemon;

    public NamedThreadFactory3(String str, boolean z, byte b) {
        this.mode = b;
        this.prefix = str;
        this.daemon = z;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.mode) {
            case 0: {
                String str = this.prefix;
                boolean z = this.daemon;
                return Util.b(str, z, runnable);
            }
            case 1: {
                String str2 = this.prefix;
                boolean z2 = this.daemon;
                return _UtilJvmKt.a(str2, z2, runnable);
            }
            default: {
                String str3 = this.prefix;
                boolean z3 = this.daemon;
                return com.zmaticoo.sdk.okhttp3.internal.d.a(str3, z3, runnable);
            }
        }
    }
}
