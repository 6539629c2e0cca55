/*
 * Single adapter class that serves as many different callback types: each instance keeps a kind
 * byte and three Object slots, and each interface method casts the slots back and forwards them,
 * plus the callback's own arguments, to one existing method. Methods shared by several callers,
 * such as accept, then, a(Object) and a(x, s), switch on kind to choose the target, while the rest
 * ignore kind. The constructors store their second and third objects in tertiary and secondary, so
 * most methods pass primary, tertiary, secondary in the order they were given. write is the
 * exception that does its own work, appending output chunks into a fixed byte array.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.view.View;

import androidx.core.os.CancellationSignal;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks;
import com.google.firebase.functions.FirebaseContextProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.torbera.sevenzipjbinding.ISequentialOutStream;
import com.my.target.common.models.ImageData;
import com.my.target.nativeads.NativeAdLoader;
import com.my.target.nativeads.NativeBannerAdLoader;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.video.ad.VideoAdViewFactory;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastTreeBuilder;
import com.smaato.sdk.video.vast.model.VastScenario;
import com.smaato.sdk.video.vast.parser.ParseResult;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerCreator;
import com.startapp.sdk.ads.banner.BannerCreator;
import com.startapp.sdk.ads.banner.BannerRequest;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.bidmachine.internal.Q;
import io.bidmachine.media3.common.AdViewProvider;
import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.Timeline;
import io.bidmachine.media3.common.TrackGroup;
import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;
import io.bidmachine.media3.exoplayer.source.MediaSource;
import io.bidmachine.media3.exoplayer.source.MediaSourceEventListener;
import io.bidmachine.media3.exoplayer.source.ads.AdsMediaSource;
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector;
import io.bidmachine.util.version.Version;
import io.bidmachine.utils.lazy.LazyValue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.coroutines.Dispatchers;
import org.json.JSONObject;

public final class DispatchingCallback implements BannerRequest.Callback, Continuation, SynchronizationGuard.CriticalSection, DefaultTrackSelector.TrackInfo.Factory, SuccessContinuation, CancellationSignal.OnCancelListener, Consumer, ISequentialOutStream, com.applovin.impl.x4.a, com.my.target.p.b, LazyValue, OnSuccessListener, NonNullConsumer, ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener, com.zmaticoo.sdk.flow.components.helper.p, com.my.target.b6.b, FunctionWithThrowable, com.my.target.g3, com.zmaticoo.sdk.flow.components.banner.k, yads.fp1, com.applovin.impl.w2.a {
    /**
     * Only the switching methods read it; any value not named in a case falls to that method's
     * default branch.
     */
    public final byte kind;
    /**
     * Slots are untyped; each method casts them to what its target expects, so a slot must hold
     * that type for the method actually invoked.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Kind 10 layout used by write: producer in primary, counter in tertiary and the destination
     * array in secondary.
     */
    public DispatchingCallback(LazyValueSupplier supplier, LazyValueSupplier producer, Counter counter, byte[] buffer) {
        this.kind = (byte) 10;
        this.primary = producer;
        this.tertiary = counter;
        this.secondary = buffer;
    }

    /**
     * Byte-first overload; the third argument goes to tertiary and the String to secondary.
     */
    public DispatchingCallback(byte kind, Object primary, Object secondary, String counter) {
        this.kind = kind;
        this.primary = primary;
        this.tertiary = secondary;
        this.secondary = counter;
    }

    /**
     * Byte-last overload for any three objects; argument order maps to primary, tertiary,
     * secondary.
     */
    public DispatchingCallback(Object primary, Object tertiary, Object secondary, byte kind) {
        this.kind = kind;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
    }

    /**
     * Passes secondary before tertiary, unlike most methods here, together with the view and
     * coordinates.
     */
    @Override
    public void a(View view, float x, float y) {
        ((com.zmaticoo.sdk.flow.components.endcard.template.b) this.primary).a((String) this.secondary, (com.zmaticoo.sdk.flow.components.endcard.template.a) this.tertiary, view, x, y);
    }

    @Override
    public void accept(Object model) {
        // Kinds 8, 9, 11, 18, 19 and 20 pick their targets by number; any other kind takes the
        // com.my.target.l2 path, so a wrong kind shows up as a ClassCastException there.
        byte clickHandler = this.kind;
        Object error = this.secondary;
        Object clickReporter = this.tertiary;
        Object owner = this.primary;
        switch (clickHandler) {
            case 8:
                HlsInterstitialsAdsLoader.e((MediaItem) owner, clickReporter, (AdViewProvider) error, (HlsInterstitialsAdsLoader.Listener) model);
                return;
            case 9:
                HlsInterstitialsAdsLoader.d((AdsMediaSource) owner, clickReporter, (Timeline) error, (HlsInterstitialsAdsLoader.Listener) model);
                return;
            case 11:
                MediaSourceEventListener.EventDispatcher.c((MediaSourceEventListener.EventDispatcher) owner, (MediaSource.MediaPeriodId) clickReporter, (MediaLoadData) error, (MediaSourceEventListener) model);
                return;
            case 18:
                VastTreeBuilder.b((VastTreeBuilder) owner, (NonNullConsumer) clickReporter, (Logger) error, (ParseResult) model);
                return;
            case 19:
                VastVideoPlayerCreator.a((VastVideoPlayerCreator) owner, (Logger) clickReporter, (NonNullConsumer) error, (Either) model);
                return;
            case 20:
                VideoAdViewFactory.a((VideoAdViewFactory) owner, (VideoAdViewFactory.VideoPlayerListener) clickReporter, (VastScenario) error, (Either) model);
                return;
            default:
                com.my.target.l2.c((com.my.target.l2) owner, (com.my.target.b) clickReporter, (com.my.target.g3) error, (com.my.target.si.a) model);
                return;
        }
    }

    @Override
    public void a(com.my.target.x nativePromo, com.my.target.s banner) {
        // Kind 14 goes to NativeAdLoader; every other kind goes to NativeBannerAdLoader with the
        // same arguments.
        byte clickHandler = this.kind;
        Object error = this.secondary;
        Object clickReporter = this.tertiary;
        Object owner = this.primary;
        switch (clickHandler) {
            case 14:
                NativeAdLoader.b((NativeAdLoader) owner, (com.my.target.t) clickReporter, (com.my.target.p) error, (com.my.target.hd) nativePromo, banner);
                return;
            default:
                NativeBannerAdLoader.b((NativeBannerAdLoader) owner, (com.my.target.t) clickReporter, (com.my.target.p) error, (com.my.target.hd) nativePromo, banner);
                return;
        }
    }

    @Override
    public void a(boolean z) {
        // Forwards the boolean with the weak reference, image and listener slots to b6.b.
        com.my.target.b6.b((WeakReference) this.primary, (ImageData) this.tertiary, (com.my.target.b6.b) this.secondary, z);
    }

    @Override // io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
    public Object apply(Object activityManager) {
        // Returns whatever d0.a builds from the three slots and the given ActivityManager.
        return io.appmetrica.analytics.screenshot.impl.d0.a((io.appmetrica.analytics.screenshot.impl.g0) this.primary, (io.appmetrica.analytics.screenshot.impl.d0) this.tertiary, (io.appmetrica.analytics.screenshot.impl.n) this.secondary, (ActivityManager) activityManager);
    }

    @Override // com.startapp.sdk.ads.banner.BannerRequest.Callback
    public void onFinished(BannerCreator creator, String str) {
        // Relays the finished banner creator and string together with the request, outer callback
        // and stored string.
        BannerRequest.c((BannerRequest) this.primary, (BannerRequest.Callback) this.tertiary, (String) this.secondary, creator, str);
    }

    @Override
    public void a(Object t) {
        // Kind 12 treats t as a String for MediationServiceImpl.i; any other kind sends it to
        // MediationServiceImpl.a with a different slot layout.
        byte clickHandler = this.kind;
        Object error = this.secondary;
        Object clickReporter = this.tertiary;
        MediationServiceImpl mediationServiceImpl = (MediationServiceImpl) this.primary;
        switch (clickHandler) {
            case 12:
                MediationServiceImpl.i(mediationServiceImpl, (com.applovin.impl.c3) clickReporter, (com.applovin.impl.mediation.ads.a.a_2) error, (String) t);
                return;
            default:
                MediationServiceImpl.a(mediationServiceImpl, (com.applovin.impl.mediation.h) clickReporter, (com.applovin.impl.x4) error, (String) t);
                return;
        }
    }

    @Override // io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector.TrackInfo.Factory
    public List create(int index, TrackGroup trackGroup, int[] support) {
        // Unlike most methods, passes secondary before tertiary, so the third constructor argument
        // reaches the selector first.
        return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) this.primary, (String) this.secondary, (String) this.tertiary, index, trackGroup, support);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public Object execute() {
        // Runs as the guard's critical section and returns the scheduler's result unchanged.
        return DefaultScheduler.a((DefaultScheduler) this.primary, (TransportContext) this.tertiary, (EventInternal) this.secondary);
    }

    @Override
    public void a() {
        ((com.zmaticoo.sdk.base.common.m) this.primary).a((com.zmaticoo.sdk.flow.context.a) this.tertiary, (com.zmaticoo.sdk.flow.components.banner.l) this.secondary);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Kind 1 goes to ConfigRealtimeHttpClient, kind 2 to CrashlyticsTasks, every other kind to
        // FirebaseRemoteConfig.i; the chosen method's return value becomes the continuation's
        // result.
        byte clickHandler = this.kind;
        Object error = this.secondary;
        Object clickReporter = this.tertiary;
        Object owner = this.primary;
        switch (clickHandler) {
            case 1:
                return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) owner, (Task) clickReporter, (Task) error, task);
            case 2:
                return CrashlyticsTasks.a((TaskCompletionSource) owner, (AtomicBoolean) clickReporter, (CancellationTokenSource) error, task);
            default:
                return FirebaseRemoteConfig.i((FirebaseRemoteConfig) owner, (Task) clickReporter, (Task) error, task);
        }
    }

    @Override
    public void a(com.applovin.impl.n2 event, com.applovin.impl.v2 adEvent) {
        // Forwards both event arguments after the three slots.
        com.applovin.impl.p.a((com.applovin.impl.p) this.primary, (com.applovin.impl.sdk.l) this.tertiary, (com.applovin.impl.n) this.secondary, event, adEvent);
    }

    @Override
    public void a(JSONObject config) {
        // Hands the config to m72.a together with the latch and list slots.
        yads.m72.a((yads.m72) this.primary, (CountDownLatch) this.tertiary, (ArrayList) this.secondary, config);
    }

    @Override // com.google.android.gms.tasks.SuccessContinuation
    public Task then(Object object) {
        // The incoming value is cast to Void, so this fits only after a Task whose result is null
        // or a Void.
        return FirebaseContextProvider.c((Task) this.primary, (FirebaseContextProvider) this.tertiary, (Task) this.secondary, (Void) object);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object container) {
        // Casts the success value to ConfigContainer and forwards it with the stored task and
        // subscriber.
        RolloutsStateSubscriptionsHandler.a((RolloutsStateSubscriptionsHandler) this.primary, (Task) this.tertiary, (RolloutsStateSubscriber) this.secondary, (ConfigContainer) container);
    }

    @Override // com.torbera.sevenzipjbinding.ISequentialOutStream
    public int write(byte[] data) {
        try {
            LazyValueSupplier producer = (LazyValueSupplier) this.primary;
            Counter counter = (Counter) this.tertiary;
            byte[] buffer = (byte[]) this.secondary;
            Boolean bool = false;
            if (bool) {
                throw new CancelledException2();
            }
            if (bool) {
                kotlinx.coroutines.CoroutineDispatcher unlimitedDispatcherCopy = CoroutineDefaults.defaultSource;
                ProtocolConstants.runBlockingScoped(Dispatchers.getMain(), new ReadEvent(producer, null, (byte) 15));
            }
            // Appends at counter.position. Example: with a 10-byte buffer and position 6, a 4-byte
            // chunk gives 6 + 4 = 10, which fits, so it is copied to indexes 6 to 9 and position
            // becomes 10; a further 1-byte chunk needs 11 and is refused.
            int i = counter.position;
            if (data.length + i <= buffer.length) {
                System.arraycopy(data, 0, buffer, i, data.length);
                // Advancing position after the copy keeps the next chunk from overwriting this
                // one; the full length is returned as the bytes consumed.
                counter.position += data.length;
                return data.length;
            }
            // A chunk that does not fit is not partly copied; the needed total i + data.length
            // goes into the message passed to throwIo.
            AdapterDispatcher.throwIo(MiscHelpers.concatWithInt(i + data.length, "Output array too small: needed at least ", " bytes"));
            return 0;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override // io.bidmachine.utils.lazy.LazyValue
    public Object get_2() {
        // Builds the value by passing the three Version slots to Q.c.
        return Q.c((Version) this.primary, (Version) this.tertiary, (Version) this.secondary);
    }

    @Override // androidx.core.os.CancellationSignal.OnCancelListener
    public void onCancel() {
        // On cancellation passes both Runnables and the Transition to FragmentTransitionSupport.a.
        FragmentTransitionSupport.a((Runnable) this.primary, (Transition) this.tertiary, (Runnable) this.secondary);
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public void onConsentInfoUpdateSuccess() {
        // After the consent info update succeeds, forwards the Activity and listener to the cmp
        // handler's b.
        com.applovin.impl.privacy.cmp.a.b((com.applovin.impl.privacy.cmp.a) this.primary, (Activity) this.tertiary, (com.applovin.impl.privacy.cmp.a.a_2) this.secondary);
    }

    @Override // com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
    public void onConsentFormLoadFailure(FormError formError) {
        // Passes the stored FormError from secondary as well as the new one from this callback.
        com.applovin.impl.privacy.cmp.a.c((com.applovin.impl.privacy.cmp.a) this.primary, (com.applovin.impl.privacy.cmp.a.a_2) this.tertiary, (FormError) this.secondary, formError);
    }

    /** Rethrows any throwable without having to declare it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exc) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(th).
        throw (T) exc;
    }
}
