package unnamed;

import android.net.Uri;
import android.util.Pair;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.yandex.android.beacon.SendBeaconWorkerImpl;
import com.yandex.android.net.CookieStorage;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * One runnable type for six callbacks; kind picks the target and how the stored objects are cast.
 */
public final class DispatchRunnable12 implements Runnable {
    public final byte kind;

    public final Object receiver;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean flag;

    public DispatchRunnable12(Object receiver, Object arg1, Object arg2, Object arg3, Object arg4, boolean flag, byte kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.first = arg1;
        this.second = arg2;
        this.third = arg3;
        this.fourth = arg4;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte kind = this.kind;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object receiver = this.receiver;
        // Fields are cast only here, so a mismatch between kind and arguments surfaces as
        // ClassCastException when the runnable runs, not when it is built.
        switch (kind) {
            case 0:
                // Kinds 0 and 1 take the same argument shape, for the ExoPlayer 2 and Media3
                // dispatchers respectively; fourth is the IOException and flag passes through
                // unchanged.
                MediaSourceEventListener.EventDispatcher.b((MediaSourceEventListener.EventDispatcher) receiver, (MediaSourceEventListener) first, (LoadEventInfo) second, (MediaLoadData) third, (IOException) fourth, flag);
                return;
            case 1:
                androidx.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher.f((androidx.media3.exoplayer.source.MediaSourceEventListener.EventDispatcher) receiver, (androidx.media3.exoplayer.source.MediaSourceEventListener) first, (androidx.media3.exoplayer.source.LoadEventInfo) second, (androidx.media3.exoplayer.source.MediaLoadData) third, (IOException) fourth, flag);
                return;
            case 2:
                SendBeaconWorkerImpl.c((SendBeaconWorkerImpl) receiver, (Uri) first, (Map) second, (CookieStorage) third, (JSONObject) fourth, flag);
                return;
            case 3:
                ((com.zmaticoo.sdk.video.exo.m1) receiver).a((Pair) first, (com.zmaticoo.sdk.video.exo.source.j) second, (com.zmaticoo.sdk.video.exo.source.o) third, (IOException) fourth, flag);
                return;
            case 4:
                ((yads.ol1) receiver).a((yads.pl1) first, (yads.ge1) second, (yads.tk1) third, (IOException) fourth, flag);
                return;
            // Any kind of 5 or above, or a negative kind, comes here.
            default:
                ((com.zmaticoo.sdk.video.exo.source.v) receiver).a((com.zmaticoo.sdk.video.exo.source.w) first, (com.zmaticoo.sdk.video.exo.source.j) second, (com.zmaticoo.sdk.video.exo.source.o) third, (IOException) fourth, flag);
                return;
        }
    }
}
