/*
 * Runnable that calls one of three m1 methods with the same pair, source and callback, chosen by
 * the mode byte given at construction. All fields are final, so an instance makes the same call
 * each time it runs.
 */
package unnamed;

import android.util.Pair;

import com.zmaticoo.sdk.video.exo.m1;
import com.zmaticoo.sdk.video.exo.source.j;
import com.zmaticoo.sdk.video.exo.source.o;

public final class DispatchRunnable14 implements Runnable {
    public final byte mode;
    public final m1 target;
    public final Pair pair;
    public final j source;
    public final o callback;

    public DispatchRunnable14(m1 target, Pair pair, j source, o callback, byte mode) {
        this.mode = mode;
        this.target = target;
        this.pair = pair;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        o callback = this.callback;
        j source = this.source;
        Pair pair = this.pair;
        m1 target = this.target;
        // Mode 0 calls a and 1 calls b; every other value, not only 2, calls c.
        switch (mode) {
            case 0:
                target.a(pair, source, callback);
                break;
            case 1:
                target.b(pair, source, callback);
                break;
            default:
                target.c(pair, source, callback);
                break;
        }
    }
}
