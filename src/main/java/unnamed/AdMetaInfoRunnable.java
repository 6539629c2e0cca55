/*
 * Runnable that carries an xa manager and an AdMetaInfo and, when run, hands both to one of two
 * static xa methods picked by a byte code fixed at construction.
 */
package unnamed;

import com.inmobi.ads.AdMetaInfo;

public final class AdMetaInfoRunnable implements Runnable {
    public final byte type;
    public final com.inmobi.media.xa manager;
    public final AdMetaInfo adMetaInfo;

    public AdMetaInfoRunnable(com.inmobi.media.xa manager, AdMetaInfo adMetaInfo, byte b) {
        this.type = b;
        this.manager = manager;
        this.adMetaInfo = adMetaInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Code 0 calls xa.b; every other value, such as 1 or 7, falls through to xa.a.
        switch (this.type) {
            case 0:
                com.inmobi.media.xa.b(this.manager, this.adMetaInfo);
                return;
            default:
                com.inmobi.media.xa.a(this.manager, this.adMetaInfo);
                return;
        }
    }
}
