/*
 * One Runnable type that carries up to five captured values and, when run, forwards them to one of
 * six handlers chosen by kind. The three constructors differ only in how they fill the slots. The
 * first fixes kind at 4; the other two take kind from the caller and accept index before or after
 * payload. run reads every slot and casts each to the type its case needs, so a kind paired with
 * wrongly typed values fails with ClassCastException when the task runs, not when it is built.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;

import androidx.appcompat.text.TextAppearanceSpanCompat;

import com.google.common.util.concurrent.SettableFuture;

import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.exoplayer.drm.OfflineLicenseHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunnable implements Runnable {

    public final Object extra;

    public final byte kind;

    public final int index;

    public final Object payload;

    public final Object target;

    public final Object callback;

    /**
     * Fixes kind at 4 and stores each argument in the slot case 4 reads: listener as payload,
     * sensor as callback, sampling period as index and context as extra.
     */
    public TaskRunnable(com.applovin.impl.h0 registrar, SensorEventListener listener, Sensor sensor, int samplingPeriodUs, com.applovin.impl.sdk.p context) {
        this.kind = (byte) 4;
        this.target = registrar;
        this.payload = listener;
        this.callback = sensor;
        this.index = samplingPeriodUs;
        this.extra = context;
    }

    /**
     * Fits cases 0 to 2. Payload is a byte array and callback a SettableFuture, while extra must
     * be the Format type of the chosen helper.
     */
    public TaskRunnable(Object target, int index, byte[] payload, SettableFuture callback, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
        this.callback = callback;
        this.extra = extra;
    }

    /**
     * Takes index after payload; the caller must pair kind with values whose types match that
     * case's casts.
     */
    public TaskRunnable(Object target, Object payload, int index, Object callback, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public final void run() {
        byte o = this.kind;
        int index = this.index;
        Object target = this.target;
        Object payload = this.payload;
        Object callback = this.callback;
        Object extra = this.extra;
        switch (o) {
            // Cases 0 to 2 forward to the OfflineLicenseHelper of three different player
            // libraries, each with its own Format type.
            case 0:
                OfflineLicenseHelper.a((OfflineLicenseHelper) target, index, (byte[]) payload, (SettableFuture) callback, (Format) extra);
                break;
            case 1:
                androidx.media3.exoplayer.drm.OfflineLicenseHelper.d((androidx.media3.exoplayer.drm.OfflineLicenseHelper) target, index, (byte[]) payload, (SettableFuture) callback, (androidx.media3.common.Format) extra);
                break;
            case 2:
                com.google.android.exoplayer2.drm.OfflineLicenseHelper.e((com.google.android.exoplayer2.drm.OfflineLicenseHelper) target, index, (byte[]) payload, (SettableFuture) callback, (com.google.android.exoplayer2.Format) extra);
                break;
            case 3:
                ((TextAppearanceSpanCompat.Companion) null).a((TextAppearanceSpanCompat.Companion.FontFetcher) target, (Context) payload, index, (AtomicReference) callback, (Runnable) extra);
                break;
            case 4:
                com.applovin.impl.h0.a((com.applovin.impl.h0) target, (SensorEventListener) payload, (Sensor) callback, index, (com.applovin.impl.sdk.p) extra);
                break;
            // Every kind above 4 lands here, with payload read as a String.
            default:
                com.my.target.l2.b((com.my.target.o3) target, (String) payload, index, (com.my.target.w0) callback, (com.my.target.g3) extra);
                break;
        }
    }
}
