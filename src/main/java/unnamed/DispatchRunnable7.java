package unnamed;

import android.media.AudioTrack;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;
import androidx.lifecycle.DispatchQueue;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.amazon.device.ads.DTBAdMRAIDBannerController;
import com.amazon.device.ads.DTBAdMRAIDController;
import com.amazon.device.ads.DTBMetricsProcessor;
import com.amazon.device.ads.DtbOmSdkSessionManager;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.ironsource.Ce;
import com.ironsource.De;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications;
import com.yandex.div.core.expression.variables.DivVariableController;

import io.bidmachine.media3.exoplayer.audio.AudioSink;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * kind selects which callback runs; each kind fixes the classes that target and argument are cast
 * to, and a mismatch throws ClassCastException from run.
 */
public final class DispatchRunnable7 implements Runnable {
    public final byte kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable7(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // One catch covers every case, so checked exceptions such as InterruptedException from put
        // can leave run, which declares none.
        try {
            switch (this.kind) {
                case 0:
                    Ce.f((com.ironsource.ue) this.target, (com.ironsource.qe) this.argument);
                    return;
                case 1:
                    // Forwards the process's error output line by line, then the end marker.
                    Process process = (Process) this.target;
                    // The queue gets every line of the process's error output followed by one end
                    // marker.
                    LinkedBlockingQueue linkedBlockingQueue = (LinkedBlockingQueue) this.argument;
                    Object endMarker = ChdmanRunner.exitSignal;
                    try {
                        // Error output is decoded with the platform default charset.
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                        try {
                            String readLine = bufferedReader.readLine();
                            while (readLine != null) {
                                // put waits for space if the queue has a capacity limit, which can
                                // stall reading the process output.
                                linkedBlockingQueue.put(readLine);
                                readLine = bufferedReader.readLine();
                            }
                        } catch (Throwable e) {
                            // Closes the reader with the failure attached and rethrows; the outer
                            // catch then swallows it so the end marker is still sent.
                            CommonUtils3.closeFinally(bufferedReader, e);
                            throw e;
                        }
                        // Reached only when readLine returned null at end of stream.
                        bufferedReader.close();
                    } catch (Throwable unused) {
                    }
                    // Sent after both success and failure, so a consumer waiting on the queue
                    // always sees the end.
                    linkedBlockingQueue.put(endMarker);
                    return;
                case 2:
                    ComponentActivity.b((ComponentActivity) this.target, (OnBackPressedDispatcher) this.argument);
                    return;
                case 3:
                    ConstraintTracker.a((List) this.target, (ConstraintTracker) this.argument);
                    return;
                case 4:
                    ConstraintTrackingWorker.b((ConstraintTrackingWorker) this.target, (ListenableFuture) this.argument);
                    return;
                case 5:
                    CrashlyticsCore.h((CrashlyticsCore) this.target, (Map) this.argument);
                    return;
                case 6:
                    CrashlyticsCore.c((CrashlyticsCore) this.target, (Throwable) this.argument);
                    return;
                case 7:
                    CrashlyticsCore.d((CrashlyticsCore) this.target, (String) this.argument);
                    return;
                case 8:
                    DTBAdMRAIDBannerController.h((DTBAdMRAIDBannerController) this.target, (Map) this.argument);
                    return;
                case 9:
                    DTBAdMRAIDBannerController.u((DTBAdMRAIDBannerController) this.target, (View) this.argument);
                    return;
                case 10:
                    DTBAdMRAIDController.b((DTBAdMRAIDController) this.target, (String) this.argument);
                    return;
                case 11:
                    DTBMetricsProcessor.a((DTBMetricsProcessor) this.target, (List) this.argument);
                    return;
                case 12:
                    De.c((com.ironsource.ue) this.target, (IronSourceError) this.argument);
                    return;
                case 13:
                    // Cases 13, 14 and 15 call same-named classes from three different packages;
                    // the full names keep them apart.
                    DefaultAudioSink.a((AudioTrack) this.target, (ConditionVariable) this.argument);
                    return;
                case 14:
                    io.bidmachine.media3.exoplayer.audio.DefaultAudioSink.b((AudioSink.Listener) this.target, (AudioSink.AudioTrackConfig) this.argument);
                    return;
                case 15:
                    androidx.media3.exoplayer.audio.DefaultAudioSink.b((androidx.media3.exoplayer.audio.AudioSink.Listener) this.target, (androidx.media3.exoplayer.audio.AudioSink.AudioTrackConfig) this.argument);
                    return;
                case 16:
                    DefaultFirebaseAppCheck.b((DefaultFirebaseAppCheck) this.target, (AppCheckToken) this.argument);
                    return;
                case 17:
                    DefaultFirebaseAppCheck.g((DefaultFirebaseAppCheck) this.target, (TaskCompletionSource) this.argument);
                    return;
                case 18:
                    DefaultSpecialEffectsController.c((DefaultSpecialEffectsController) this.target, (SpecialEffectsController.Operation) this.argument);
                    return;
                case 19:
                    DispatchQueue.a((DispatchQueue) this.target, (Runnable) this.argument);
                    return;
                case 20:
                    DivVariableController.b((DivVariableController) this.target, (String[]) this.argument);
                    return;
                case 21:
                    DownloadHelper.c((DownloadHelper) this.target, (IOException) this.argument);
                    return;
                case 22:
                    // Download helpers also come from three packages: cases 22 and 24 use one, 21
                    // and 23 another, and 25 and 26 a third.
                    io.bidmachine.media3.exoplayer.offline.DownloadHelper.d((io.bidmachine.media3.exoplayer.offline.DownloadHelper) this.target, (io.bidmachine.media3.exoplayer.offline.DownloadHelper.Callback) this.argument);
                    return;
                case 23:
                    DownloadHelper.f((DownloadHelper) this.target, (DownloadHelper.Callback) this.argument);
                    return;
                case 24:
                    io.bidmachine.media3.exoplayer.offline.DownloadHelper.b((io.bidmachine.media3.exoplayer.offline.DownloadHelper) this.target, (IOException) this.argument);
                    return;
                case 25:
                    androidx.media3.exoplayer.offline.DownloadHelper.c((androidx.media3.exoplayer.offline.DownloadHelper) this.target, (IOException) this.argument);
                    return;
                case 26:
                    androidx.media3.exoplayer.offline.DownloadHelper.e((androidx.media3.exoplayer.offline.DownloadHelper) this.target, (androidx.media3.exoplayer.offline.DownloadHelper.Callback) this.argument);
                    return;
                case 27:
                    DtbOmSdkSessionManager.i((DtbOmSdkSessionManager) this.target, (WebView) this.argument);
                    return;
                case 28:
                    EventListenerNotifications.f((EventListenerNotifications) this.target, (InterstitialRequestError) this.argument);
                    return;
                default:
                    // Any kind above 28, or negative, ends up here.
                    EventListenerNotifications.n((EventListenerNotifications) this.target, (Consumer) this.argument);
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so nothing is ever returned; writing throw ends the catch
            // block.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing at run time, so the original throwable leaves
        // unchanged, checked or not.
        throw (T) thrown;
    }
}
