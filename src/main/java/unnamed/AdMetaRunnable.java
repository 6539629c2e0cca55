/*
 * Wraps a call that passes an AdMetaInfo to an i2 listener so it can run later as a Runnable; the
 * kind byte picks which static i2 method receives the pair.
 */
package unnamed;

import com.inmobi.ads.AdMetaInfo;

public final class AdMetaRunnable implements Runnable {
    public final byte kind;
    public final com.inmobi.media.i2 listener;
    public final AdMetaInfo info;

    public AdMetaRunnable(final com.inmobi.media.i2 listener, final AdMetaInfo info, final byte kind) {
        this.kind = kind;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public final void run() {
        // Kind 0 calls i2.b, and every other kind value falls to the default branch and calls
        // i2.a, both with the stored listener and info.
        switch (this.kind) {
            default: {
                com.inmobi.media.i2.a(this.listener, this.info);
                return;
            }
            case 0: {
                com.inmobi.media.i2.b(this.listener, this.info);
                return;
            }
        }
    }
}
