/*
 * Single callback object that implements several listener and task interfaces and forwards its
 * stored target, extras and timestamp to a matching static helper. then and execute each call one
 * fixed helper, while invoke picks among four helpers by mode; no other method reads mode. Each
 * method casts target and extras to the types its helper expects, so an instance works only
 * through the interface its constructor values were built for.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;

public final class TimedEventDispatcher implements Continuation, ListenerSet.Event, io.bidmachine.media3.common.util.ListenerSet.Event,
        androidx.media3.common.util.ListenerSet.Event, SynchronizationGuard.CriticalSection,
        com.zmaticoo.sdk.video.exo.util.m, yads.xd1 {
    /**
     * Used only by invoke: 1, 2 and 3 pick the listener helpers of the three analytics collectors,
     * and 0 or any other value falls to the default branch.
     */
    public final byte mode;
    public final Object target;
    public final long timestamp;
    /**
     * Typed per use: a HashMap for the config-fetch constructor and a TransportContext in execute,
     * and passed uncast to the listener helpers.
     */
    public final Object extras;

    /**
     * Config-fetch form, used as a task continuation by then; mode is set to 0.
     */
    public TimedEventDispatcher(ConfigFetchHandler configFetchHandler, long j, HashMap hashMap) {
        this.mode = 0;
        this.target = configFetchHandler;
        this.timestamp = j;
        this.extras = hashMap;
    }

    @Override
    public final void a(Object obj) {
        com.zmaticoo.sdk.video.exo.analytics.b bVar = (com.zmaticoo.sdk.video.exo.analytics.b) obj;
        com.zmaticoo.sdk.video.exo.analytics.d.a((com.zmaticoo.sdk.video.exo.analytics.a) this.target, this.extras, this.timestamp, bVar);
    }

    @Override
    public final Object execute() {
        return Uploader.g((Uploader) this.target, (TransportContext) this.extras, this.timestamp);
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.mode) {
            case 1:
                DefaultAnalyticsCollector.O((AnalyticsListener.EventTime) this.target, this.extras, this.timestamp, (AnalyticsListener) obj);
                return;
            case 2:
                io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector.s0((io.bidmachine.media3.exoplayer.analytics.AnalyticsListener.EventTime) this.target, this.extras, this.timestamp, (io.bidmachine.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            case 3:
                androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector.u((androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime) this.target, this.extras, this.timestamp, (androidx.media3.exoplayer.analytics.AnalyticsListener) obj);
                return;
            default:
                yads.xa0.a((yads.re) this.target, this.extras, this.timestamp, (yads.te) obj);
                return;
        }
    }

    @Override
    public final Object then(Task task) {
        ConfigFetchHandler configFetchHandler = (ConfigFetchHandler) this.target;
        HashMap hashMap = (HashMap) this.extras;
        return ConfigFetchHandler.e(configFetchHandler, this.timestamp, hashMap, task);
    }

    /**
     * Generic form. Note the argument order obj, obj2, j, with b selecting the invoke branch.
     */
    public TimedEventDispatcher(Object obj, Object obj2, long j, byte b) {
        this.mode = b;
        this.target = obj;
        this.extras = obj2;
        this.timestamp = j;
    }
}
