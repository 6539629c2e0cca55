package unnamed;

import android.media.AudioTrack;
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

// Foreign cases of DispatchRunnable7, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class DispatchRunnable7Foreign {
    // DispatchRunnable7, first commit lines 65-66
                case 0:
                    Ce.f((com.ironsource.ue) this.target, (com.ironsource.qe) this.argument);
    // DispatchRunnable7, first commit lines 89-89
                            CommonUtils3.closeFinally(bufferedReader, e);
    // DispatchRunnable7, first commit lines 99-188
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
