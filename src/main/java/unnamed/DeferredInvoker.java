/*
 * A Function0 that captures a target, an argument and a flag, and on invoke forwards them to one
 * of three static methods picked by mode. Mode 0 goes to the HTTP/2 reader with Settings, mode 1
 * goes to InMobiBanner with PublisherCallbacks, and any other mode goes to the em call with an
 * XmlPullParser. The casts run only inside invoke, so a target or argument of the wrong type for
 * the mode fails with ClassCastException at that point, not at construction.
 */
package unnamed;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.PublisherCallbacks;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Settings;

import org.xmlpull.v1.XmlPullParser;

public final class DeferredInvoker implements Function0 {
    public final byte mode;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        Object argument = this.argument;
        boolean flag = this.flag;
        Object target = this.target;
        switch (mode) {
            case 0:
                return Http2Connection.ReaderRunnable.d((Http2Connection.ReaderRunnable) target, flag, (Settings) argument);
            case 1:
                return InMobiBanner.a((InMobiBanner) target, (PublisherCallbacks) argument, flag);
            default:
                return com.inmobi.media.em.a((XmlPullParser) target, flag, (com.inmobi.media.em) argument);
        }
    }

    /**
     * This constructor fixes mode to 1, so the instance always takes the InMobiBanner branch.
     */
    public DeferredInvoker(InMobiBanner target, PublisherCallbacks argument, boolean flag) {
        this.mode = 1;
        this.target = target;
        this.argument = argument;
        this.flag = flag;
    }

    /**
     * With this general constructor the caller must pair the mode with matching target and
     * argument types.
     */
    public DeferredInvoker(Object target, boolean flag, Object argument, byte mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.argument = argument;
    }
}
