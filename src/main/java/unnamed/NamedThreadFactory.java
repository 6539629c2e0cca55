/*
 * ThreadFactory that holds one fixed name and a byte code that picks how each thread is built. The
 * thread is either made directly as a daemon thread, or the name and runnable go to one of several
 * library Util helpers.
 */
package unnamed;

import io.bidmachine.media3.common.util.Util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final byte type;
    public final String name;

    /**
     * This constructor fixes code 0, the plain daemon-thread branch.
     */
    public NamedThreadFactory(String str, AtomicInteger atomicInteger) {
        this.type = (byte) 0;
        this.name = str;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        switch (this.type) {
            case 0:
                // Every thread from this branch shares the same name and is marked daemon, so it
                // does not by itself keep the JVM running.
                Thread thread = new Thread(runnable, this.name);
                thread.setDaemon(true);
                return thread;
            case 1:
                return Util.b(this.name, runnable);
            case 2:
                return Util.a(this.name, runnable);
            case 3:
                return com.google.android.exoplayer2.util.Util.c(this.name, runnable);
            case 4:
                return androidx.media3.common.util.Util.e(this.name, runnable);
            case 5:
                return androidx.media3.common.util.Util.d(this.name, runnable);
            case 6:
                return com.zmaticoo.sdk.video.exo.util.i0.a(this.name, runnable);
            // Codes 1 to 6 go to the listed library helpers; code 7 and any other unlisted value
            // reach w83.a.
            default:
                return yads.w83.a(this.name, runnable);
        }
    }

    public NamedThreadFactory(String str, byte b) {
        this.type = b;
        this.name = str;
    }
}
