/*
 * Captures two objects and an int, then replays them into one of many static callbacks, chosen by
 * the interface method the caller uses and by the kind byte. The listener-set invoke, the
 * single-argument a, the lazy get_2 and the guarded execute each read first, second and index and
 * cast them to the types their target expects. The kind chosen at construction must therefore
 * match the call path that will use the object. A mismatch surfaces only as a ClassCastException
 * when the callback fires.
 */
package unnamed;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.zmaticoo.sdk.base.network.AdResponse;

import java.io.File;
import java.util.List;

// One callback object shared by several listener types; kind selects the target call.
public final class DeferredCall5
        implements ListenerSet.Event,
        com.google.android.exoplayer2.util.ListenerSet.Event,
        io.bidmachine.media3.common.util.ListenerSet.Event,
        SynchronizationGuard.CriticalSection,
        com.zmaticoo.sdk.video.exo.util.m,
        com.zmaticoo.sdk.base.common.executor.o,
        yads.xd1 {

    /**
     * Picks the target within each entry point; each switch has a default branch, so kinds it does
     * not list still land somewhere.
     */
    public final byte kind;
    public final Object first;
    public final Object second;
    public final int index;

    /**
     * The two general constructors hold the same fields in different parameter orders, letting
     * callers give the int before or after the two objects; both store the caller's kind
     * unchanged.
     */
    public DeferredCall5(int index, Object first, Object second, byte kind) {
        this.kind = kind;
        this.index = index;
        this.first = first;
        this.second = second;
    }

    public DeferredCall5(Object first, Object second, int index, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    /**
     * Kind 11 pairs a helper with an index and a file; get_2 reaches it through its default
     * branch, which calls the helper's a method with index and file.
     */
    public DeferredCall5(com.zmaticoo.sdk.base.common.util.h0 helper, int index, File file) {
        this.kind = 11;
        this.first = helper;
        this.index = index;
        this.second = file;
    }

    @Override
    public void a(Object component) {
        byte variant = kind;
        int item = index;
        Object b = second;
        Object a = first;
        switch (variant) {
            default:
                com.zmaticoo.sdk.video.exo.analytics.d.a(
                        (com.zmaticoo.sdk.video.exo.analytics.a) a,
                        (com.zmaticoo.sdk.video.exo.f1) b,
                        item,
                        (com.zmaticoo.sdk.video.exo.analytics.b) component);
                break;
            case 7:
                com.zmaticoo.sdk.video.exo.b0.a(
                        item,
                        (com.zmaticoo.sdk.video.exo.y1) a,
                        (com.zmaticoo.sdk.video.exo.y1) b,
                        (com.zmaticoo.sdk.video.exo.x1) component);
                break;
        }
    }

    @Override
    public Object execute() {
        // Ignores kind: this path always treats first as an Uploader and second as a
        // TransportContext and returns the result of Uploader.f, so it fits only instances built
        // with those objects.
        return Uploader.f((Uploader) first, (TransportContext) second, index);
    }

    @Override
    public Object get_2() {
        // Kinds 10 and 9 call two e.a overloads that differ only in the type of first, a List or
        // an endcard b object, each with an AdResponse and the index. Every other kind, including
        // 11, treats first as the h0 helper.
        byte variant = kind;
        Object b = second;
        int item = index;
        Object a = first;
        switch (variant) {
            case 10:
                return com.zmaticoo.sdk.flow.components.endcard.e.a(
                        (List) a,
                        (AdResponse) b, item);
            case 9:
                return com.zmaticoo.sdk.flow.components.endcard.e.a(
                        (com.zmaticoo.sdk.flow.components.endcard.b) a,
                        (AdResponse) b, item);
            default:
                return ((com.zmaticoo.sdk.base.common.util.h0) a).a(item, (File) b);
        }
    }

    @Override
    public void invoke(Object component) {
        // Kinds 0, 1 and 2 pass an event time, a media item and the index to the analytics
        // collector of three separate player stacks. Kinds 3, 4 and 5 pass the index first and
        // then two position infos. Kind 12 uses the same index-first layout for vm0.a.
        byte variant = kind;
        int item = index;
        Object b = second;
        Object a = first;
        switch (variant) {
            case 0:
                DefaultAnalyticsCollector.A(
                        (AnalyticsListener.EventTime) a,
                        (MediaItem) b,
                        item,
                        (AnalyticsListener) component);
                break;
            case 1:
                com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector.J(
                        (com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) a,
                        (com.google.android.exoplayer2.MediaItem) b,
                        item,
                        (com.google.android.exoplayer2.analytics.AnalyticsListener) component);
                break;
            case 4:
                com.google.android.exoplayer2.SimpleBasePlayer.L(
                        item,
                        (com.google.android.exoplayer2.Player.PositionInfo) a,
                        (com.google.android.exoplayer2.Player.PositionInfo) b,
                        (com.google.android.exoplayer2.Player.Listener) component);
                break;
            case 3:
                SimpleBasePlayer.H(
                        item,
                        (Player.PositionInfo) a,
                        (Player.PositionInfo) b,
                        (Player.Listener) component);
                break;
            case 5:
                io.bidmachine.media3.common.SimpleBasePlayer.D(
                        item,
                        (io.bidmachine.media3.common.Player.PositionInfo) a,
                        (io.bidmachine.media3.common.Player.PositionInfo) b,
                        (io.bidmachine.media3.common.Player.Listener) component);
                break;
            case 2:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.t(
                        (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) a,
                        (io.bidmachine.media3.common.MediaItem) b,
                        item,
                        (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) component);
                break;
            case 12:
                yads.vm0.a(
                        item,
                        (yads.pc2) a,
                        (yads.pc2) b,
                        (yads.oc2) component);
                break;
            // Kinds not matched above land here, with first cast to re, second to rk1 and the
            // listener to te.
            default:
                yads.xa0.a(
                        (yads.re) a,
                        (yads.rk1) b, item,
                        (yads.te) component);
        }
    }

}
